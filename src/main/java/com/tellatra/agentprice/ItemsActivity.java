/*
 * Shows the user's saved products from the local Sugar database, or, when started by a plain-text
 * share, downloads the shared page and stores it as a product. A normal launch lists rows with
 * liked = "1" (tracked) or liked = "0" (history). The two ImageButtons switch between these lists,
 * and onRestart rebuilds the one that was last shown. A share launch takes the last web URL from
 * the shared text and fetches that page with Jsoup in myGetDocument, off the UI thread. It saves a
 * new MyProducts row unless the product id is already stored, then opens ProductActivity and
 * closes this screen. The flags isList, history and db_zero, and the fields productId and
 * checkProduct, carry state between onCreate, the click handlers, onRestart and the background
 * task.
 */
package com.tellatra.agentprice;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.orm.SugarRecord;
import com.tellatra.agentprice.adapter.LazyAdapterItems;
import com.tellatra.agentprice.model.MyProducts;
import com.tellatra.agentprice.model.MyProductsMob;
import com.tellatra.agentprice.utils.MyTextUtils;
import com.tellatra.agentprice.utils.MyTimeUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Screen that hosts both the product lists and the share handling. Its fields are written in one
 * callback and read in another, so the order of the lifecycle calls matters.
 */
public class ItemsActivity extends AppCompatActivity {

    /**
     * Single tag shared by every Log.d call here, including the static myExtractLinks and both
     * nested tasks.
     */
    static final String LOG_TAG = "LOG_TAG";

    /**
     * Кнопка отслеживаемых товаров
     */
    private ImageButton imageButtonTrack;

    /**
     * Кнопка всех товаров в истории
     */
    private ImageButton imageButtonHistory;

    /**
     * String для Firebase
     */
    public String token;

    /**
     * Время добавления товара
     */
    public String additionTime;

    /**
     * Время обновления цены
     */
    public String updateDate;

    /**
     * productsList - лист всех продуктов,
     * adapter - адаптер списка
     */
    ArrayList<HashMap<String, String>> productsList;
    /**
     * Replaced by a new LazyAdapterItems every time the shown list changes; the existing adapter
     * is never updated in place.
     */
    LazyAdapterItems adapter;
    /**
     * Rows must contain a TextView with id productId, because the click listener reads the product
     * id from that view and not from the row position.
     */
    ListView list;

    /**
     * Адресс для кнопки Перейти к Али
     */
    public String uri_product;

    /**
     * Set to true only on a non-share launch. onRestart finishes the activity while this is still
     * false, so an instance started by a share never shows a list after it comes back.
     */
    public boolean isList = false;
    /**
     * True while the history list (liked = "0") is shown and false for the tracked list (liked =
     * "1"). onRestart reads it to rebuild the same list.
     */
    public boolean history = false;
    /**
     * True when the MyProducts table was empty at onCreate. Both list buttons then call toAli
     * instead of querying. Only onCreate assigns it, so the flag does not change after rows are
     * added until the activity is created again.
     */
    public boolean db_zero = true;


    /**
     * Result of the liked = "1" query, which is re-run each time the tracked list is shown.
     */
    private List<MyProducts> dataTrack;

    /**
     * Result of the liked = "0" query, which is re-run each time the history list is shown.
     */
    private List<MyProducts> dataHistory;
    private List<MyProductsMob> dataHistoryMob;

    private List<MyProductsMob> dataLikedMob;

    /**
     * Match for the shared product's id. It is assigned only when the table has rows, so on an
     * empty table it keeps its earlier value, which is null for a fresh instance.
     */
    private List<MyProducts> tmp;
    /**
     * Holds the read-back of a freshly saved product, which is used to confirm that the save
     * produced a row that can be found by product_id.
     */
    private List<MyProducts> tmp1;

    /**
     * Строитель диалога да / нет
     */
    AlertDialog.Builder builder;
    /**
     * Sent as the TAG_ON_ITEM extra. The list click sets it to "1", while the share flow opens
     * ProductActivity without this extra.
     */
    public String onItem = "2";


    /**
     * Ссылка из сообщения "Поделиться"
     */
    public String aliShareMessageUrl;
    public String send_ali_product;


    /**
     * Shared by both tasks. onPreExecute stores a new dialog here and onPostExecute dismisses
     * whatever the field points to at that moment.
     */
    private ProgressDialog pDialog;
    // Текст если у вас не установлено офф приложение Али
    public String my_message = "У Вас не установлено официальное приложение Алиэкспресс. " +
            "Рекомендуем установить сейчас, так как при покупке в приложени вы сможете" +
            " получать скидки до 30%.";

    /**
     * ID товара
     */
    public String productId;

    /**
     * myProducts - модель продуктов из базы данных,
     * checkProduct - продукт, найденный в базе данных
     */
    private MyProducts myProducts;
    private MyProductsMob myProductsMob;
    /**
     * Non-null after myGetDocument only if the product row already existed or was saved and read
     * back. onPostExecute uses this to choose between opening ProductActivity and showing the
     * failure toast.
     */
    private MyProducts checkProduct;

    /**
     * Extra key for the product id. It is sent both from a list click and after a successful
     * share.
     */
    static final String TAG_PRODUCT_ID = "productId";
    /**
     * Extra key for onItem, sent only from a list click.
     */
    static final String TAG_ON_ITEM = "onItem";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Chooses between the share flow and the list flow from the intent action. The list click
        // listener is attached in both cases.
        Log.d(LOG_TAG, "ItemsActivity - onCreate");

        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_items);

        // Used by toAli in two ways: URL-encoded inside the app deep link, and as the plain
        // fallback address opened in a browser.
        uri_product = "http://price-tracker.example/app/goo.php";

        imageButtonTrack = (ImageButton) findViewById(R.id.imageButtonTrack);
        imageButtonHistory = (ImageButton) findViewById(R.id.imageButtonHistory);

        // Read once here and stored unchanged in every MyProducts row this screen creates. Only
        // whether it is null is logged, never its value.
        token = FirebaseInstanceId.getInstance().getToken();
        Log.d(LOG_TAG, "ItemsActivity - onCreate - token received: " + (token != null));

        // Captured when the screen is created. A product saved by the share flow gets this time as
        // its addition time, not the moment of saving.
        additionTime = MyTimeUtils.getDateAndTime();
        Log.d(LOG_TAG, "ItemsActivity - onCreate - additionTime = " + additionTime);
        // This field is only logged. doInBackground declares its own local updateDate, which
        // shadows the field and stores an empty string in new rows.
        updateDate = MyTimeUtils.getDate();
        Log.d(LOG_TAG, "ItemsActivity - onCreate - updateDate = " + updateDate);

        productsList = new ArrayList<HashMap<String, String>>();
        list = (ListView) findViewById(R.id.list);

        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        // Only ACTION_SEND with a non-null MIME type enters the share branch. A send with a type
        // other than text/plain, or without EXTRA_TEXT, starts no task and leaves isList false and
        // the list empty.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            Log.d(LOG_TAG, "ItemsActivity - onCreate - Совершен переход по кнопке Поделиться. ");
            if ("text/plain".equals(type)) {
                String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
                if (sharedText != null) {
                    Log.d(LOG_TAG, "ItemsActivity - onCreate - sharedText = " + sharedText);
                    aliShareMessageUrl = myExtractLinks(sharedText);
                    // myExtractLinks keeps the last URL in the text; for text that contains two
                    // URLs, the later one becomes the page to fetch. If nothing matches, an empty
                    // string is passed on as the address.
                    Log.d(LOG_TAG, "ItemsActivity - onCreate - aliShareMessageUrl = " + aliShareMessageUrl);

                    // The download runs off the UI thread. onPostExecute closes this activity
                    // whether or not the product was loaded.
                    new myGetDocument().execute();
                }
            }

        } else {
            // Handle other intents, such as being started from the home screen
            isList = true;
            // Marks a list launch, with the tracked list as the starting view, so onRestart
            // refreshes the list instead of finishing.
            history = false;
            // Counts rows of every liked value, so a database that holds only history rows still
            // opens on the tracked list, which may then be empty.
            long count = MyProducts.count(MyProducts.class);
            Log.d(LOG_TAG, "ItemsActivity - onCreate - count = " + count);
            if (count > 0) {
                // Показываем все продукты
                db_zero = false;
                Log.d(LOG_TAG, "ItemsActivity - onCreate - Показываем все продукты из БД. ");
                // SugarRecord.find takes a where clause with ? placeholders followed by its
                // arguments; the liked column is compared with the string "1".
                dataTrack = SugarRecord.find(MyProducts.class, "liked = ?", "1");
                // Disables the button for the list that is already shown. The history button keeps
                // its default clickable state.
                imageButtonTrack.setClickable(false);

                // updating listview
                adapter = new LazyAdapterItems(this, dataTrack);
                // Attaching the adapter here is what fills the list; the share branch never
                // attaches one.
                list.setAdapter(adapter);

            } else {
                // Запускаем Помощи

                db_zero = true;
                // With no stored products the help screen opens first. Every
                // startActivityForResult here uses request code 100.
                Intent in = new Intent(getApplicationContext(), HelpActivity.class);

                startActivityForResult(in, 100);

            }
        }

        // on selecting single product
        // launching product screen
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // Passes the row's product id text to ProductActivity along with onItem = "1", so that
            // screen can tell it was opened from the list.
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // getting values from selected ListItem
                String productId = ((TextView) view.findViewById(R.id.productId)).getText()
                        .toString();

                onItem = "1";

                // Starting new intent
                Intent in = new Intent(getApplicationContext(),
                        ProductActivity.class);
                // sending pid to next activity
                in.putExtra(TAG_PRODUCT_ID, productId);

                in.putExtra(TAG_ON_ITEM, onItem);

                // starting new activity and expecting some response back
                startActivityForResult(in, 100);
            }
        });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu resource, so the options menu has no items.
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The settings item is consumed without any action; other items go to the default
        // handling.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Метод для нажатия Отслеживаемые по кнопке
     *
     * @param view Отслеживаемые
     */

    public void onClickButtonTrackView(View view) {

        // After an empty-database start, the tracked button opens the store instead of showing a
        // list.
        if (db_zero == true) {
            toAli(view); // переход к Али

        } else {
            history = false;
            // The list is queried again on every press, so rows saved or changed since the last
            // query are shown.
            dataTrack = SugarRecord.find(MyProducts.class, "liked = ?", "1");
            // The two buttons are toggled so that only the one for the other list responds.
            imageButtonTrack.setClickable(false);
            imageButtonHistory.setClickable(true);

            // updating listview
            adapter = new LazyAdapterItems(this, dataTrack);
            list.setAdapter(adapter);

        }
    }

    /**
     * Метод для нажатия Все товары по кнопке
     *
     * @param view Все продукты
     */
    public void onClickButtonHistoryView(View view) {

        // Same empty-database rule as the tracked button: the history button goes to the store.
        if (db_zero == true) {
            toAli(view); // переход к Али

        } else {
            history = true;
            // History means rows whose liked flag is "0", which includes every product the share
            // flow saves.
            dataHistory = SugarRecord.find(MyProducts.class, "liked = ?", "0");
            // Mirrors the tracked handler: the history button is disabled while its list is shown
            // and the tracked button is enabled.
            imageButtonHistory.setClickable(false);
            imageButtonTrack.setClickable(true);

            // updating listview
            adapter = new LazyAdapterItems(this, dataHistory);
            list.setAdapter(adapter);
        }
    }

    /**
     * Метод для нажатия Помощи по кнопке.
     *
     * @param view
     */
    public void onClickButtonHelpView(View view) {
        // Opens help without changing any flags; onRestart rebuilds the current list after the
        // user returns.
        Intent in = new Intent(getApplicationContext(), HelpActivity.class);
        startActivityForResult(in, 100);
    }


    /*
    *
    * Методы для закладки "Поделиться"
    * myExtractLinks - возвращает последнюю ссылку из строки
    *
    * */
    public static String myExtractLinks(String text) {

        // Starts empty, so text without any URL gives an empty string rather than null.
        String links = "";

        Log.d(LOG_TAG, "ItemsActivity - myExtractLinks");

        // Patterns.WEB_URL also matches bare domain names without a scheme, so the returned value
        // may not begin with http.
        Matcher m = Patterns.WEB_URL.matcher(text);

        // Each find overwrites links, so only the final match in the text is returned.
        while (m.find()) {
            links = m.group();
        }

        return links;
    }

    /**
     * Переходим к Али по нажатию на кнопку перейти к али
     *
     * @param view
     */
    public void toAli(View view) {

        // Checks for the store's app by package name. If it is installed, a deep link is tried;
        // otherwise a dialog offers two browser pages.
        if (appInstalledOrNot("com.alibaba.aliexpresshd") == true) {
            Log.d(LOG_TAG, "- ItemsActivity - CheckApplication - Приложение установленно!");

            try {
                // uri_product is percent-encoded so that it survives as the url parameter of the
                // custom-scheme link. "UTF8" is an accepted Java alias for UTF-8, so the catch
                // below exists only because the signature declares the exception.
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("aliexpress://goto?url=" + URLEncoder.encode(uri_product, "UTF8")));
                // NEW_TASK starts the target outside this activity's task, so going back does not
                // return into the store app's screens.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // If nothing resolves the custom scheme, the same intent is pointed at the plain
                // address so that any browser can handle it.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    intent.setData(Uri.parse(uri_product));
                    startActivity(intent);
                }

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        } else {
            Log.d(LOG_TAG, "- ItemsActivity - CheckApplication - Приложение Не установленно!");

            // Both buttons open a browser: the positive one opens a fixed web page, and the
            // negative one opens uri_product. Either choice therefore leaves the app.
            builder = new AlertDialog.Builder(this);
            builder.setTitle("Установите официальное приложение");
            builder.setMessage(my_message)
                    .setPositiveButton("Да, спасибо", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://price-tracker.example/app/goad.php"));

                            startActivity(browserIntent);

                        }
                    })
                    .setNegativeButton("Нет, позже", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(uri_product));
                            startActivity(browserIntent);
                        }
                    });
            // The dialog is created and shown on the UI thread, because toAli runs from click
            // handlers.
            AlertDialog alertDialog1 = builder.create();
            alertDialog1.show();
        }

    }

    /**
     * Проверка на наличие приложения
     *
     * @param packageName Название приложения
     */
    private boolean appInstalledOrNot(String packageName) {
        // getPackageInfo throws NameNotFoundException when the package is absent, and that
        // exception is the only signal this method uses. GET_ACTIVITIES only adds detail to a
        // result that is ignored.
        PackageManager packageManager = getPackageManager();
        boolean app_installed = false;
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }

        return app_installed;
    }

    @Override
    protected void onRestart() {
        // Runs when the user comes back from ProductActivity, HelpActivity or a browser. The list
        // is rebuilt so that changes made meanwhile appear.
        super.onRestart();

        Log.d(LOG_TAG, "ItemsActivity - onRestart ");

        // Only a launch through the share branch leaves isList false, so such an instance closes
        // when it comes back to the foreground.
        if (isList == true) {

            // Rebuilds whichever list the history flag says was last shown, with the same button
            // states as the matching click handler.
            if (history == true) {
                dataHistory = SugarRecord.find(MyProducts.class, "liked = ?", "0");
                imageButtonHistory.setClickable(false);
                imageButtonTrack.setClickable(true);

                // updating listview
                adapter = new LazyAdapterItems(this, dataHistory);
                list.setAdapter(adapter);
            } else {

                // This is also the path after the first-run help screen, when the tracked list is
                // shown for the first time.
                dataTrack = SugarRecord.find(MyProducts.class, "liked = ?", "1");
                imageButtonTrack.setClickable(false);
                imageButtonHistory.setClickable(true);

                // updating listview
                adapter = new LazyAdapterItems(this, dataTrack);
                list.setAdapter(adapter);

            }

        } else {

            // Закрываем программу
            finish();
        }

    }

    /**
     * Background Async Task to Create new product
     */
    class myGetDocument extends AsyncTask<String, String, String> {

        /**
         * Before starting background thread Show Progress Dialog
         */
        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground. The dialog can be cancelled, but
            // cancelling only hides it while the download keeps running.
            Log.d(LOG_TAG, "- myGetDocument - onPreExecute -");
            super.onPreExecute();
            pDialog = new ProgressDialog(ItemsActivity.this);
            pDialog.setMessage("Загрузка. Подождите, пожалуйста...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        /**
         * Creating product
         */
        @Override
        protected String doInBackground(String... args) {
            // Scrapes the desktop product page. It returns nothing and reports through the fields
            // productId and checkProduct, which onPostExecute reads.
            Log.d(LOG_TAG, "- myGetDocument - doInBackground -");
            try {
                Document doc = null;

                Log.d(LOG_TAG, "myGetDocument - doInBackground - 1");
                Log.d(LOG_TAG, "myGetDocument - doInBackground - aliShareMessageUrl = " + aliShareMessageUrl);

                // The desktop user agent asks the server for the full page layout that the
                // selectors below are written for. Network errors, HTTP error statuses and
                // malformed or empty addresses go to the outer catch.
                doc = Jsoup.connect(aliShareMessageUrl).userAgent("Mozilla/5.0").get();
                if (doc != null) {
                    // Any failure while reading the page lands in the inner catch and skips the
                    // save, leaving checkProduct null. This includes a NullPointerException when
                    // first() finds no element.
                    try {
                        Log.d(LOG_TAG, "myGetDocument - doInBackground - 2");
                        Log.d(LOG_TAG, "myGetDocument - doInBackground -------------------------------------------------------------------------------");

                        //Заголовок элементы
                        String productTitle = doc.title();
                        Log.d(LOG_TAG, "myGetDocument - doInBackground productTitle = " + productTitle);

                        // select(...).text() returns an empty string when nothing matches, so
                        // optional fields that are absent become empty strings instead of errors.
                        String sellerSince = doc.select("span[class='store-time'] em").text();
                        Log.d(LOG_TAG, "myGetDocument - doInBackground store-time1 = " + sellerSince);

                        // Despite its name, productPriceDiscount comes from the j-sku-price span.
                        // It passes through getProductPrice and then cleaningProductPrice from
                        // MyTextUtils.
                        String productPriceDiscount = doc.select("span[id='j-sku-price'][class='p-price']").text();
                        productPriceDiscount = MyTextUtils.getProductPrice(productPriceDiscount);

                        Log.d(LOG_TAG, "myGetDocument - doInBackground p-price = " + productPriceDiscount);

                        productPriceDiscount = MyTextUtils.cleaningProductPrice(productPriceDiscount);
                        Log.d(LOG_TAG, "myGetDocument - doInBackground p-price_1 = " + productPriceDiscount);

                        // productPrice comes from the j-sku-discount-price span. When that span is
                        // missing, the j-sku-price text stands in, so an item without a discount
                        // still gets a price.
                        String productPrice = doc.select("span[id='j-sku-discount-price'][class='p-price'][itemprop='price']").text();

                        // Избавление от пустого значения
                        if (productPrice.isEmpty()) {
                            productPrice = productPriceDiscount;
                        }

                        productPrice = MyTextUtils.getProductPrice(productPrice);

                        Log.d(LOG_TAG, "myGetDocument - doInBackground discount-p-price - productPrice = " + productPrice);

                        productPrice = MyTextUtils.cleaningProductPrice(productPrice);
                        Log.d(LOG_TAG, "myGetDocument - doInBackground discount-p-price - productPrice_1 = " + productPrice);

                        // Unlike the other fields, this one is required: if no p-symbol span
                        // exists, first() returns null and the whole scrape stops in the inner
                        // catch.
                        String currency = doc.select("span[class='p-symbol']").first().text();
                        Log.d(LOG_TAG, "myGetDocument - doInBackground p-symbol = " + currency);

                        String numberOfOrders = doc.select("span[class='order-num'][id='j-order-num']").text();
                        Log.d(LOG_TAG, "myGetDocument - doInBackground order-num = " + numberOfOrders);
                        String feedbackScore = doc.select("span[class='rantings-num']").text();
                        Log.d(LOG_TAG, "myGetDocument - doInBackground rantings-num = " + feedbackScore);
                        String rank_num = doc.select("span[class='rank-num']").text();
                        Log.d(LOG_TAG, "myGetDocument - doInBackground rank-num = " + rank_num);
                        String productRating = doc.select("span[itemprop='ratingValue']").text();
                        Log.d(LOG_TAG, "myGetDocument - doInBackground productRating = " + productRating);
                        String stars5Count = doc.select("span[class='r-num fb-star-list-href'][data='5 Stars']").text();
                        Log.d(LOG_TAG, "myGetDocument - doInBackground Stars_5 = " + stars5Count);
                        String stars4Count = doc.select("span[class='r-num fb-star-list-href'][data='4 Stars']").text();
                        Log.d(LOG_TAG, "myGetDocument - doInBackground Stars_4 = " + stars4Count);
                        String stars3Count = doc.select("span[class='r-num fb-star-list-href'][data='3 Stars']").text();
                        Log.d(LOG_TAG, "myGetDocument - doInBackground Stars_3 = " + stars3Count);
                        String stars2Count = doc.select("span[class='r-num fb-star-list-href'][data='2 Stars']").text();
                        Log.d(LOG_TAG, "myGetDocument - doInBackground Stars_2 = " + stars2Count);
                        String stars1Count = doc.select("span[class='r-num fb-star-list-href'][data='1 Stars']").text();
                        Log.d(LOG_TAG, "myGetDocument - doInBackground Stars_1 = " + stars1Count);

                        String store_number = doc.select("span[class='store-number']").text();
                        Log.d(LOG_TAG, "myGetDocument - doInBackground store_number = " + store_number);

                        // Начало обработки
                        feedbackScore = MyTextUtils.removeFirstAndLastCharacter(feedbackScore);

                        // The shop-name span's HTML is parsed again as its own document, and its
                        // first anchor supplies both the store address and the seller title.
                        Elements shop_link = doc.select("span[class='shop-name']");
                        Log.d(LOG_TAG, "myGetDocument - doInBackground shop_link = " + shop_link);

                        Document doc_span = Jsoup.parse(shop_link.toString());
                        Log.d(LOG_TAG, "myGetDocument - doInBackground doc_span = " + doc_span);

                        Element link = doc_span.select("a").first();
                        Log.d(LOG_TAG, "myGetDocument - doInBackground link = " + link);
                        // link is null when the span holds no anchor, and this attr call then
                        // throws into the inner catch, so nothing is saved.
                        String storeUrl = link.attr("href");
                        Log.d(LOG_TAG, "myGetDocument - doInBackground storeUrl = " + storeUrl);
                        storeUrl = MyTextUtils.cleaningStoreUrl(storeUrl);
                        Log.d(LOG_TAG, "myGetDocument - doInBackground storeUrl_1 = " + storeUrl);

                        String sellerTitle = link.text();
                        Log.d(LOG_TAG, "myGetDocument - doInBackground sellerTitle = " + sellerTitle);

                        // The image comes from the og:image meta tag's content attribute. It is an
                        // empty string if the tag is missing.
                        String productImageLink = doc.select("meta[property='og:image']").attr("content");
                        Log.d(LOG_TAG, "myGetDocument - doInBackground productImageLink = " + productImageLink);

                        // baseUri is the address jsoup ended at after following redirects, so a
                        // shortened shared link yields the full product address here.
                        String productUrl = doc.baseUri();
                        Log.d(LOG_TAG, "myGetDocument - doInBackground productUrl = " + productUrl);
                        productUrl = MyTextUtils.cleaningProductUrl(productUrl);
                        Log.d(LOG_TAG, "myGetDocument - doInBackground productUrl_1 = " + productUrl);

                        // Written to the field, not to a local, because onPostExecute sends this
                        // id to ProductActivity.
                        productId = MyTextUtils.getProductId(productUrl);
                        Log.d(LOG_TAG, "myGetDocument - doInBackground - productId = " + productId);

                        // productId и storeId


                        String sellerId = MyTextUtils.getStoreId(storeUrl);
                        Log.d(LOG_TAG, "myGetDocument - doInBackground sellerId = " + sellerId);

                        // Builds the mobile page address from the id. An empty id still produces a
                        // string, which is stored in smallProductUrl.
                        String smallProductUrl = "https://m.aliexpress.com/item/" + productId + ".html";
                        Log.d(LOG_TAG, "myGetDocument - doInBackground smallProductUrl = " + smallProductUrl);

                        // Для записи в бд
                        Integer liked = 0;

                        // Цена прайса Old
                        String productPriceOld = MyTextUtils.oldProductPrice(productPrice);
                        Log.d(LOG_TAG, "myGetDocument - productPriceOld = " + productPriceOld);

                        // Старая дата
                        String date_d_M_Old = MyTimeUtils.getDate_d_M_Old();
                        Log.d(LOG_TAG, "myGetDocument - date_d_M_Old = " + date_d_M_Old);
                        // Новая дата
                        String date_d_M = MyTimeUtils.getDate_d_M();
                        // строка priceChanges
                        String priceChanges = date_d_M + "=" + productPrice;
                        // priceChanges begins the price history with one entry written as
                        // date=price; for a date string D and a price of 12.50 it becomes
                        // "D=12.50".
                        Log.d(LOG_TAG, "myGetDocument - priceChanges = " + priceChanges);

                        // These three fields are not present in the desktop page and are stored as
                        // empty strings.
                        String updateDate = "";
                        String positiveFeedback = "";
                        String wishlistAt = "";

                        Log.d(LOG_TAG, "myGetDocument - doInBackground productTitle - 2.1 ");

                        // ID товара есть в базе данных?
                        // нет: записываем в базу данных
                        // да: данные флаги не трогаем
                        Log.d(LOG_TAG, "myGetDocument - doInBackground productTitle - 3 ");

                        // The product_id query is skipped on an empty table, so no lookup runs
                        // there.
                        long count = MyProducts.count(MyProducts.class);
                        Log.d(LOG_TAG, "ItemsActivity - doInBackground - count = " + count);

                        if (count > 0) {
                            tmp = SugarRecord.find(MyProducts.class, "product_id = ?", productId);

                        }

                        // When the product already exists, nothing is written, so its liked flag
                        // and price history stay as they were; only checkProduct is set.
                        if (tmp != null && tmp.size() > 0) {
                            Log.d(LOG_TAG, "myGetDocument - doInBackground productTitle - 4 ");

                            checkProduct = tmp.get(0);

                        } else {
                            Log.d(LOG_TAG, "myGetDocument - doInBackground productTitle - 5 ");

                            // New products start with liked = 0, so they appear in the history
                            // list. Arguments are positional and must follow the order of the
                            // MyProducts constructor.
                            myProducts = new MyProducts(productId, productTitle, sellerTitle, token,
                                    additionTime, currency, productUrl, smallProductUrl, productImageLink,
                                    productPrice, productPriceDiscount, liked, priceChanges, updateDate, positiveFeedback, productRating, stars1Count,
                                    stars2Count, stars3Count, stars4Count, stars5Count, numberOfOrders, wishlistAt, feedbackScore,
                                    sellerId, sellerSince, storeUrl);

                            // After saving, the row is read back by product_id. checkProduct is
                            // set only when that query finds the row, not from the unsaved object.
                            myProducts.save();

                            // продукт сохранили
                            tmp1 = SugarRecord.find(MyProducts.class, "product_id = ?", productId);

                            if (tmp1 != null && tmp1.size() > 0) {
                                Log.d(LOG_TAG, "myGetDocument - doInBackground productTitle - 6 ");

                                checkProduct = tmp1.get(0);

                            }

                        }

                        Log.d(LOG_TAG, "myGetDocument - doInBackground -------------------------------------------------------------------------------");
                    } catch (Exception e) {
                        // Logs the exception but does not rethrow it, so the task still returns
                        // normally and onPostExecute shows the failure toast.
                        Log.d(LOG_TAG, "ItemsActivity - myGetDocument - ! О Ш И Б К А JSOUP! - " + e);
                        System.out.println("------------lol-------------");
                    }
                }
            } catch (IOException | IllegalArgumentException e) {
                // Catches fetch failures, including an empty or malformed address from
                // myExtractLinks, and leaves checkProduct unset.
                e.printStackTrace();
                Log.d(LOG_TAG, "ItemsActivity - myGetDocument - ! О Ш И Б К А JSOUP! - 2 " + e);
                System.out.println("------------lol-2-------------");
            }


            // The result is always null; onPostExecute relies on the shared fields instead.
            return null;
        }

        /**
         * After completing background task Dismiss the progress dialog
         * and open the product screen
         */
        @Override
        protected void onPostExecute(String file_url) {
            // dismiss the dialog once done
            pDialog.dismiss();

            // onPostExecute already runs on the UI thread, so runOnUiThread runs this Runnable at
            // once.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // открываем карточку товара и закрываем этот экран
                    if (checkProduct != null) {
                        // Only the product id extra is sent here, without TAG_ON_ITEM.
                        Intent in = new Intent(getApplicationContext(), ProductActivity.class);
                        in.putExtra(TAG_PRODUCT_ID, productId);
                        startActivityForResult(in, 100);
                    } else {
                        Toast.makeText(getApplicationContext(), "Не удалось загрузить товар", Toast.LENGTH_LONG).show();
                    }
                    // Closes the share screen in both branches, so a share never leaves a list
                    // behind.
                    finish();
                }
            });

        }

    }

    /**
     * Fetches the shared address as a phone browser and reads fields from the mobile page layout.
     * The values are only logged; nothing is stored and no screen is opened.
     */
    class myGetDocumentAndroid extends AsyncTask<String, String, String> {
        // Парс мобильной версии страницы
        /**
         * Before starting background thread Show Progress Dialog
         */
        @Override
        protected void onPreExecute() {
            Log.d(LOG_TAG, "- ItemsActivity - myGetDocumentAndroid - onPreExecute -");
            super.onPreExecute();
            pDialog = new ProgressDialog(ItemsActivity.this);
            pDialog.setMessage("Загрузка. Подождите, пожалуйста...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        /**
         * Creating product
         */
        @Override
        protected String doInBackground(String... args) {
            Log.d(LOG_TAG, "- myGetDocumentAndroid - doInBackground -");
            try {
                Document doc = null;

                Log.d(LOG_TAG, "myGetDocumentAndroid - doInBackground - 1");
                Log.d(LOG_TAG, "myGetDocumentAndroid - doInBackground - aliShareMessageUrl = " + aliShareMessageUrl);
                // The phone user agent makes the server return the mobile markup that the
                // selectors below target.
                doc = Jsoup.connect(aliShareMessageUrl).userAgent("Mozilla/5.0 (Linux; Android 5.0; SM-G900P Build/LRX21T) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/55.0.2883.95 Mobile Safari/537.36").get();
                if (doc != null) {

                    // парс
                    try {
                        // The store title, positive feedback and product title are read from the
                        // mobile page's header, store and subject sections.
                        Log.d(LOG_TAG, "myGetDocumentAndroid - doInBackground - 2");
                        Log.d(LOG_TAG, "myGetDocumentAndroid - doInBackground ------------------------------------------------------------------------------");

                        /*
                        *
                        * Парс title, цену, оценку, отзывы и тд
                        *
                        * */
                        String sellerTitle = doc.select("header[class='store-title']").text();

                        String positiveFeedback = doc.select("span[class='store-postive']").text();
                        String productTitle = doc.select("section[class='ms-rc-subject']").text();

                        // Рейтинг, заказы и упоминания в списке желаний
                        String productRating = doc.select("section[class='ms-rc-detail-orders-stars ms-rc-detail-orders-info']").select("ul[class='util-clearfix']").select("li").select("p").first().text();
                        // All three values come from the list items in the orders and stars
                        // section: the first item gives the rating, index 1 gives the order count,
                        // and the last item gives the wishlist count. If the section or an item is
                        // missing, first() or last() returns null and the chain throws into the
                        // inner catch.
                        String wishlistAt = doc.select("section[class='ms-rc-detail-orders-stars ms-rc-detail-orders-info']").select("ul[class='util-clearfix']").select("li").last().select("p").first().text();
                        String numberOfOrders = doc.select("section[class='ms-rc-detail-orders-stars ms-rc-detail-orders-info']").select("ul[class='util-clearfix']").select("li").eq(1).select("p").first().text();

                        // Цена и скидка
                        String productPrice = doc.select("section[class='ms-pd-lr12 ms-detail-price']").select("span[class='price-span']").text();
                        // The current price, original price and discount text all come from the
                        // same price section.
                        String productPriceOld = doc.select("section[class='ms-pd-lr12 ms-detail-price']").select("p[class='detail-origin-price']").text();
                        String discount = doc.select("section[class='ms-pd-lr12 ms-detail-price']").select("span[class='discount']").text();

                        // Фото: первый img первого элемента списка, атрибут src
                        String productImageLink = doc.select("ul[class='img-list ms-list']").select("li").eq(0).select("img").eq(0).attr("src");

                        // The image is the src of the first img in the first item of the image
                        // list.
                        String productUrl = doc.baseUri();
                        // This local productId shadows the field, so this task never changes the
                        // id that myGetDocument's onPostExecute sends.
                        String productId = MyTextUtils.getProductId(productUrl);

                        Integer liked = 0;

                        Log.d(LOG_TAG, "myGetDocumentAndroid - doInBackground sellerTitle = " + sellerTitle);
                        Log.d(LOG_TAG, "myGetDocumentAndroid - doInBackground store-postive = " + positiveFeedback);
                        Log.d(LOG_TAG, "myGetDocumentAndroid - doInBackground ms-rc-subject = " + productTitle);
                        Log.d(LOG_TAG, "myGetDocumentAndroid - doInBackground - рейтинг из 5 = " + productRating);
                        Log.d(LOG_TAG, "myGetDocumentAndroid - doInBackground - заказов = " + numberOfOrders);
                        Log.d(LOG_TAG, "myGetDocumentAndroid - doInBackground - в списке желаний у = " + wishlistAt);
                        Log.d(LOG_TAG, "myGetDocumentAndroid - doInBackground detail-price = " + productPrice);
                        Log.d(LOG_TAG, "myGetDocumentAndroid - doInBackground productPriceOld = " + productPriceOld);
                        Log.d(LOG_TAG, "myGetDocumentAndroid - doInBackground discount = " + discount);
                        Log.d(LOG_TAG, "myGetDocumentAndroid - doInBackground productImageLink = " + productImageLink);
                        Log.d(LOG_TAG, "myGetDocumentAndroid - doInBackground productUrl = " + productUrl);
                        Log.d(LOG_TAG, "myGetDocumentAndroid - doInBackground productId = " + productId);
                        Log.d(LOG_TAG, "myGetDocumentAndroid - doInBackground aliShareMessageUrl = " + aliShareMessageUrl);


                    } catch (Exception e) {
                        // Logs without the exception, then returns normally like the desktop task.
                        Log.d(LOG_TAG, "ItemsActivity - myGetDocumentAndroid - ! О Ш И Б К А JSOUP! - ");
                        System.out.println("------------lol-------------");
                    }
                }
            } catch (IOException | IllegalArgumentException e) {
                e.printStackTrace();
                System.out.println("------------lol-2-------------");
            }


            // Always returns null, so onPostExecute receives null.
            return null;
        }

        /**
         * After completing background task Dismiss the progress dialog
         */
        @Override
        protected void onPostExecute(String file_url) {
            // dismiss the dialog once done
            pDialog.dismiss();

            // Posts an empty Runnable. After the dialog is dismissed, this task leaves the screen
            // unchanged.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });

        }


    }


}
