/*
 * Shows one locally stored product, found by the productId extra from the Intent. showProductInfo
 * queries the Sugar table, fills the text views, loads the photo with Picasso and draws the price
 * history as a bar chart. It keeps the first matching row in items, which the click handlers and
 * both AsyncTask classes later read. The track button flips the row's liked flag, saves it
 * locally, then posts the product to the create or delete endpoint in the background. Back
 * navigation either returns normally or opens the product link through a custom URI scheme,
 * falling back to a browser, depending on the onItem extra.
 */
package com.tellatra.agentprice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.google.gson.Gson;
import com.orm.SugarRecord;
import com.squareup.picasso.Picasso;
import com.tellatra.agentprice.adapter.LazyAdapterProduct;
import com.tellatra.agentprice.chart.MyXAxisValueFormatter;
import com.tellatra.agentprice.chart.MyYAxisValueFormatterPrice;
import com.tellatra.agentprice.model.MyProducts;
import com.tellatra.agentprice.parser.JSONParser;
import com.tellatra.agentprice.utils.MyTextUtils;
import com.tellatra.agentprice.utils.MyTimeUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductActivity extends AppCompatActivity {
    ImageView imagePriceUpDn;
    ImageView imageView_Heart;
    ImageView photo;
    Button track;
    TextView name, price, rating, stars1Count, stars2Count, stars3Count, stars4Count, stars5Count;
    private Activity activity;
    private ProgressDialog pDialog;
    private ProgressDialog pDialog1;
    JSONParser jsonParser = new JSONParser();
    static final String LOG_TAG = "LOG_TAG";
    /**
     * Rows returned by the Sugar query for the current productId; only the first one is used.
     */
    private List<MyProducts> one;
    /**
     * First matching row, shared by the click handlers and the background tasks; it is only set
     * when the query finds a row, so it stays null if none matched.
     */
    private MyProducts items;
    /**
     * Price history as colon-separated date=price pairs, in the format startGraph parses.
     */
    String priceChanges;
    String uri_product;
    String productId, itemsJson;
    ListView list;
    LazyAdapterProduct adapter;
    /**
     * Back-navigation mode read from the Intent: "1" gives a normal back press, and any other
     * number opens the product link instead.
     */
    public String onItem;

    private MyProducts myProducts;
    private static final String TAG_SUCCESS = "success";
    private static final String TAG_PRODUCT_ID = "productId";
    private static final String TAG_ON_ITEM = "onItem";
    private static String url_create_product = "http://service.example/app/create_product.php";
    private static String url_delete_product = "http://service.example/app/delete_product.php";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(LOG_TAG, "ProductActivity - onCreate ");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_activity);

        name = (TextView) findViewById(R.id.name);
        price = (TextView) findViewById(R.id.price);
        rating = (TextView) findViewById(R.id.rating);
        stars1Count = (TextView) findViewById(R.id.stars1Count);
        stars2Count = (TextView) findViewById(R.id.stars2Count);
        stars3Count = (TextView) findViewById(R.id.stars3Count);
        stars4Count = (TextView) findViewById(R.id.stars4Count);
        stars5Count = (TextView) findViewById(R.id.stars5Count);
        track = (Button) findViewById(R.id.track);

        photo = (ImageView) findViewById(R.id.photo);
        imageView_Heart = (ImageView) findViewById(R.id.imageView_Heart);
        imagePriceUpDn = (ImageView) findViewById(R.id.imagePriceUpDn);

        Intent i = getIntent();

        productId = i.getStringExtra(TAG_PRODUCT_ID);

        String onItemNull = i.getStringExtra(TAG_ON_ITEM);

        // A missing extra defaults to "2", so back opens the product link unless the caller passes
        // "1".
        if (onItemNull==null){
            onItem = "2";
        }else{
            onItem = i.getStringExtra(TAG_ON_ITEM);
        }

        Log.d(LOG_TAG, "ProductActivity - onCreate - productId = " + productId);
        Log.d(LOG_TAG, "ProductActivity - onCreate - onItem = " + onItem);

        // Must run after all findViewById calls above, because showProductInfo writes into these
        // views at once.
        showProductInfo(productId);

    } /* конец onCreate */

    /**
     * Background Async Task to Create new product
     */
    class CreateNewProduct extends AsyncTask<String, String, String> {


        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Builds the POST form from the fields of items as they are when the task runs on the
         * worker thread, not when it was queued.
         */
        protected String doInBackground(String... args) {

            List<NameValuePair> params = new ArrayList<NameValuePair>();

            params.add(new BasicNameValuePair("productId", items.productId));
            params.add(new BasicNameValuePair("productTitle", items.productTitle));
            params.add(new BasicNameValuePair("sellerTitle", items.sellerTitle));
            params.add(new BasicNameValuePair("communication", items.communication));
            params.add(new BasicNameValuePair("additionTime", items.additionTime));
            params.add(new BasicNameValuePair("currency", items.currency));
            params.add(new BasicNameValuePair("productUrl", items.productUrl));
            params.add(new BasicNameValuePair("smallProductUrl", items.smallProductUrl));
            params.add(new BasicNameValuePair("productImageLink", items.productImageLink));
            params.add(new BasicNameValuePair("productPrice", items.productPrice));
            params.add(new BasicNameValuePair("productPriceDiscount", items.productPriceDiscount));
            params.add(new BasicNameValuePair("priceChanges", items.priceChanges));
            params.add(new BasicNameValuePair("updateDate", items.updateDate));
            // A second updateDate pair with the current date and time follows the stored one; both
            // are sent, in list order.
            params.add(new BasicNameValuePair("updateDate", MyTimeUtils.getDateAndTime()));
            params.add(new BasicNameValuePair("positiveFeedback", items.positiveFeedback));
            params.add(new BasicNameValuePair("productRating", items.productRating));
            params.add(new BasicNameValuePair("stars1Count", items.stars1Count));
            params.add(new BasicNameValuePair("stars2Count", items.stars2Count));
            params.add(new BasicNameValuePair("stars3Count", items.stars3Count));
            params.add(new BasicNameValuePair("stars4Count", items.stars4Count));
            params.add(new BasicNameValuePair("stars5Count", items.stars5Count));
            params.add(new BasicNameValuePair("numberOfOrders", items.numberOfOrders));
            params.add(new BasicNameValuePair("wishlistAt", items.wishlistAt));
            params.add(new BasicNameValuePair("feedbackScore", items.feedbackScore));
            params.add(new BasicNameValuePair("sellerId", items.sellerId));
            params.add(new BasicNameValuePair("sellerSince", items.sellerSince));
            params.add(new BasicNameValuePair("storeUrl", items.storeUrl));
            Log.d(LOG_TAG, "ProductActivity - doInBackground - params = " + params);

            // Sends the form by POST through JSONParser and expects a JSON object with an integer
            // success key, where 1 means the server stored the product.
            JSONObject json = jsonParser.makeHttpRequest(url_create_product, "POST", params);

            try {
                // The result is only logged; getInt throws JSONException when the key is missing
                // or not numeric, and that case is caught and logged too.
                if (json.getInt(TAG_SUCCESS) == 1)
                {
                    Log.d(LOG_TAG, "ProductActivity - doInBackground - Продукт добавлен в БД! ");
                }else{
                    Log.d(LOG_TAG, "ProductActivity - doInBackground - Продукт Не добавлен в БД! ");
                }
            } catch (JSONException e) {
                Log.d(LOG_TAG, "ProductActivity - CreateNewProduct - ! О Ш И Б К А JSOUP! - " + e);
                e.printStackTrace();
            }
            // Nothing is handed to onPostExecute, which does nothing, so the screen never reflects
            // the server result.
            return null;
        }


        protected void onPostExecute(String file_url) {
        }
    }

// запускаем graph
    public void startGraph(String priceChanges)
    {
     // Parses the history string into one bar per entry, with the bar index on the x axis and the
     // price on the y axis. For example, "01.05=100.5:02.05=98" gives bars (0, 100.5) and (1, 98)
     // and date labels "01.05" and "02.05".
     Log.d(LOG_TAG, "ProductActivity - startGraph - priceChanges = " + priceChanges);
        IAxisValueFormatter formatter;
       BarChart chart = (BarChart) findViewById( R.id.chart );
// Entry   - день, цена
    List<BarEntry> entries = new ArrayList<BarEntry>();

        // Each segment must contain "=" followed by a number. Otherwise tempArray[1] throws
        // ArrayIndexOutOfBoundsException or parseFloat throws NumberFormatException.
        String[] numbers = priceChanges.split(":");
        Log.d(LOG_TAG, "ProductActivity - priceChangesArray - numbers = " + Arrays.toString(numbers));

        String[] dateArray = new String[numbers.length];
        Float[] priceArray = new Float[numbers.length];

        // j is incremented once per pass, so it always equals i and serves as both the array index
        // and the bar's x value.
        int j=0;

        for (int i = 0; i < numbers.length; i++) {
            Log.d(LOG_TAG, "ProductActivity - priceChangesArray - numbers = " + numbers[j]);

            String[] tempArray = numbers[j].split("=");////разбиваем по разделителю "="
            Log.d(LOG_TAG, "ProductActivity - priceChangesArray - tempArray = " + Arrays.toString(tempArray));

            // The text before "=" becomes the x-axis label for bar j.
            dateArray[j] = tempArray[0];
            Log.d(LOG_TAG, "ProductActivity - priceChangesArray - dateArray = " + dateArray[j]);

            float f_price = Float.parseFloat( tempArray[1] );
            // The x value is the position in the list, not a parsed date, so bars are evenly
            // spaced whatever the real gaps between dates are.
            entries.add(new BarEntry( j, f_price ));


            priceArray[j] = f_price;
            Log.d(LOG_TAG, "ProductActivity - priceChangesArray - priceArray = " + priceArray[j]);
            j=j+1;
        }

        Log.d(LOG_TAG, "ProductActivity - priceChangesArray - dateArray = " + Arrays.toString(dateArray));

        Log.d(LOG_TAG, "ProductActivity - priceChangesArray - priceArray = " + Arrays.toString(priceArray));


        BarDataSet set = new BarDataSet( entries, "BarDataSet" );
        set.setColor( Color.GREEN );
        set.setValueTextSize(10);
        set.setValueTextColor( Color.RED );


        BarData data = new BarData( set );
        // Bars sit one unit apart, so a width of 0.9 leaves a 0.1 gap between neighbours.
        data.setBarWidth(0.9f); // set custom bar width
        chart.setData( data );
        chart.setFitBars( true ); // make the x-axis fit exactly all bars
        chart.setTouchEnabled(false);

        Description description = new Description();
        description.setText("");

        chart.setDescription(description);
        // The bars rise over 3000 ms with an overshoot easing.
        chart.animateY(3000, Easing.EasingOption.EaseOutBack );///анимация 3000 это время в мли секундах

        chart.invalidate(); // refresh

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(10f);
        // Granularity 1 keeps x labels on whole indexes, so each label maps to one dateArray slot
        // through the formatter.
        xAxis.setGranularity(1f);

        xAxis.setTextColor(Color.BLUE);
        xAxis.setDrawGridLines(false);
        // The formatter gets dateArray so it can turn an x index back into its date string.
        xAxis.setValueFormatter(new MyXAxisValueFormatter(dateArray));

        xAxis.setLabelRotationAngle(-45);


        // One price formatter instance is shared by the left and right y axes.
        formatter = new MyYAxisValueFormatterPrice();
        chart.getAxisLeft().setValueFormatter( formatter);
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setValueFormatter(formatter);

        Legend l = chart.getLegend();
        l.setFormSize(10f); // set the size of the legend forms/shapes
        l.setForm(Legend.LegendForm.CIRCLE); // set what type of form/shape should be used
        l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
        l.setTextSize(12f);
        l.setTextColor(Color.BLACK);
        l.setXEntrySpace(5f); // set the space between the legend entries on the x-axis
        l.setYEntrySpace(5f); // set the space between the legend entries on the y-axis
        // The legend is configured above but then hidden, so its settings do not show while it
        // stays disabled.
        l.setEnabled(false);

    }

    /*
    * Показ информации о продукте
    */
    public void showProductInfo(String tempId) {
        Log.d(LOG_TAG, "ProductActivity - showProductInfo - productId = " + tempId);

// достаём записи по product_id
        one = SugarRecord.find(MyProducts.class, "product_id = ?", tempId);

        Log.d(LOG_TAG, "ProductActivity - showProductInfo - one = " + one.toString());

        // When no row matches, nothing is filled in, no chart is drawn and items keeps its
        // previous value.
        if (one != null && one.size() > 0) {
            items = one.get(0);
            Log.d(LOG_TAG, "ProductActivity - showProductInfo - items.id = " + items.getId());
            Log.d(LOG_TAG, "ProductActivity - showProductInfo - items = " + items.toString());

            String probel = " ";
            // The image link is URL-encoded by MyTextUtils before Picasso loads it.
            String productImageLinkEncode = MyTextUtils.getURLEncoder(items.productImageLink);
            String productTitleCut = MyTextUtils.getProductNameFull(items.productTitle);
            name.setText(MyTextUtils.getCutProductString(productTitleCut));

            String currency = items.currency;
            String productPrice = items.productPrice;

// добавим к цене знак валюты
            productPrice = probel + productPrice + probel + currency;
            price.setText(productPrice);

            String feedbackScore = items.feedbackScore;
            String ratingg = items.productRating;

            // With rating "4.8" and feedback score "97%" the label reads " 4.8  - 97%".
            String rating_feedbackScore = probel + ratingg + probel + probel + "-" + probel + feedbackScore;
            rating.setText(rating_feedbackScore);

            String stars1, stars2, stars3, stars4, stars5;

            // Blank or whitespace-only star counts are shown as "0"; the same rule repeats for
            // each of the five counts.
            if (items.stars1Count.trim().length() != 0) {
                stars1 = items.stars1Count;
            } else {
                stars1 = "0";
            }
            stars1Count.setText(stars1);

            if (items.stars2Count.trim().length() != 0) {
                stars2 = items.stars2Count;
            } else {
                stars2 = "0";
            }
            stars2Count.setText(stars2);

            if (items.stars3Count.trim().length() != 0) {
                stars3 = items.stars3Count;
            } else {
                stars3 = "0";
            }
            stars3Count.setText(stars3);

            if (items.stars4Count.trim().length() != 0) {
                stars4 = items.stars4Count;
            } else {
                stars4 = "0";
            }
            stars4Count.setText(stars4);

            if (items.stars5Count.trim().length() != 0) {
                stars5 = items.stars5Count;
            } else {
                stars5 = "0";
            }
            stars5Count.setText(stars5);

// загружаем изображение в фоновом режиме
            Picasso.with(ProductActivity.this) // указываем контекст
                    .load(productImageLinkEncode) // загружаем файл из сети
                    .resize(120, 120) // устанавливаем размер изображения
                    .into(photo);

            // liked 1 marks a tracked product and sets the red heart and the tracked label; any
            // other value sets the grey heart and the untracked label.
            int numberIcons = items.liked;

            if (numberIcons == 1) {
                imageView_Heart.setImageResource(R.drawable.heart_red_18x18);
                track.setTextColor(Color.parseColor("#FFFFFF"));
                track.setText("Не отслеживать");
            } else {
                imageView_Heart.setImageResource(R.drawable.heart_gre_18x18);
                track.setTextColor(Color.RED);
                track.setText("Отслеживать");
            }

            // positiveFeedback is read here as a price direction code: 1 shows the green arrow, 2
            // the red arrow, and any other number leaves the image unchanged. A non-numeric value
            // makes parseInt throw.
            String strPriceUpDn = items.positiveFeedback;

            if (strPriceUpDn.trim().length() != 0) {
                int priceUpDn = Integer.parseInt(strPriceUpDn);

                if (priceUpDn == 1) {
                    imagePriceUpDn.setImageResource(R.drawable.arrow_grin_18x18);
                }
                if (priceUpDn == 2) {
                    imagePriceUpDn.setImageResource(R.drawable.arrow_red_18x18);
                }

            }

            priceChanges = items.priceChanges;

            // The chart is drawn only after a row is found, so startGraph always receives that
            // row's history string.
            startGraph(priceChanges);
        }
        /// конец If(one...
    }

    public void onClickButtonTrack(View view) {
        // A liked value of 0 becomes 1 and leads to a create request; any other value becomes 0
        // and leads to a delete request.
        boolean add_product = true;

        int likedPrice = items.liked;

        if (likedPrice == 0) {
            items.liked = 1;
            add_product = true;
        } else {
            items.liked = 0;
            add_product = false;
        }

        // The local row is saved before any network work starts, so the flag changes even if the
        // server request fails.
        items.save();

        // The icon and label are refreshed with the same rule showProductInfo uses, so they match
        // the new flag.
        int numberIcons = items.liked;

        if (numberIcons == 1) {
            imageView_Heart.setImageResource(R.drawable.heart_red_18x18);
            track.setTextColor(Color.parseColor("#FFFFFF"));
            track.setText("Не отслеживать");
        } else {
            imageView_Heart.setImageResource(R.drawable.heart_gre_18x18);
            track.setTextColor(Color.RED);
            track.setText("Отслеживать");
        }

        if (add_product) {
            Gson gson = new Gson();
            // The JSON form of items is only logged; CreateNewProduct reads the fields of items
            // directly.
            itemsJson = gson.toJson(items);
            Log.d(LOG_TAG, "ProductActivity - onClickButtonTrack - itemsJson = " + itemsJson);
            new CreateNewProduct().execute();
        } else {
            new DeleteProduct().execute();
        }
    }

    public void onClickButtonAli(View view)
    {
        // Builds the redirect link on the service from the product id, then wraps it URL-encoded
        // inside the custom scheme URI below.
        String url_go_ali_product = "http://service.example/app/go.php?productId=" + items.productId;

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("aliexpress://goto?url=" + URLEncoder.encode(url_go_ali_product, "UTF8")));

            // NEW_TASK starts the target in its own task rather than on top of this one.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //проверяем, установлено ли приложение - если да, то идём по нужной ссылке...

            if (intent.resolveActivity(getPackageManager()) != null) {
                // The resolveActivity check means an app is registered for the custom scheme, so
                // the link is handed to it.
                startActivity(intent);
            }
            // если приложение не установлено - открываем в браузере.
            else {
                // With no handler, the same intent is retargeted to the plain http link, which a
                // browser resolves, and this screen closes.
                intent.setData(Uri.parse(url_go_ali_product));
                startActivity(intent);
                finish();
                Log.d(LOG_TAG, "ProductActivity - onBackPressed - finish()! ");
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    /**
     * Background task that asks the server to stop tracking the product identified by the
     * communication and productId fields of items.
     */
    class DeleteProduct extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Deleting the tracked product on the server
         */
        protected String doInBackground(String... args) {
            // Building Parameters
            List<NameValuePair> params = new ArrayList<NameValuePair>();

            params.add(new BasicNameValuePair("communication", items.communication));
            params.add(new BasicNameValuePair("productId", items.productId));

            // Same POST helper and success-key convention as CreateNewProduct, aimed at the delete
            // endpoint.
            JSONObject json = jsonParser.makeHttpRequest(url_delete_product,"POST", params);

            // json.toString() runs outside the try block, before the success key is read.
            Log.d(LOG_TAG, "ProductActivity - doInBackground - Create Response" + json.toString());

            try {
                // A success value of 1 means the server removed the product; any other value, or a
                // JSONException, is only logged.
                int success = json.getInt(TAG_SUCCESS);
                if (success == 1) {
                    Log.d(LOG_TAG, "ProductActivity - doInBackground - Продукт удален из таблицы отслежуемых в БД! ");
                    // продукт удален
                } else {
                    Log.d(LOG_TAG, "ProductActivity - doInBackground - Продукт Не удалось удалить из таблицы отслежуемых в БД! ");
                    // продукт НЕ удален
                }
            } catch (JSONException e) {

                Log.d(LOG_TAG, "ProductActivity - DeleteProduct - ! О Ш И Б К А JSOUP! - " + e);
                e.printStackTrace();
            }

            return null;
        }

        protected void onPostExecute(String file_url) {
        }
    }

    public void onClickButtonDeleteProduct(View view)
    {
        // The server delete is queued before the local row is removed, and the task reads the
        // fields of items when it runs on the worker thread.
        new DeleteProduct().execute();
        // Sugar removes the local row for items, then the screen closes.
        items.delete();
        finish();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d(LOG_TAG, "ProductActivity - onRestart ");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(LOG_TAG, "ProductActivity - onStop - finish() ");
        // Calling finish in onStop closes this screen whenever it is no longer visible, so leaving
        // the app does not keep it on the back stack.
        finish();
    }

    @Override
    public void onBackPressed() {
        // onItem is always set in onCreate, but a non-numeric extra makes parseInt throw here.
        int onItemInt = Integer.parseInt(onItem);

// если onItem = 1 - обычный возврат, иначе открываем продукт в AliExpress
        if ( onItemInt == 1) {
            // Only mode 1 gives the normal back behaviour.
            super.onBackPressed();
        }else{
            // Any other mode opens the product with the same app-or-browser logic as
            // onClickButtonAli. The screen closes itself here only in the browser case, and a
            // handled back press does not close it.
            String url_go_ali_product = "http://service.example/app/go.php?productId=" + items.productId;

            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("aliexpress://goto?url=" + URLEncoder.encode(url_go_ali_product, "UTF8")));

                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                //проверяем, установлено ли приложение - если да, то идём по нужной ссылке...

                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
                // если приложение не установлено - открываем в браузере.
                else {
                    intent.setData(Uri.parse(url_go_ali_product));
                    startActivity(intent);
                    finish();
                    Log.d(LOG_TAG, "ProductActivity - onBackPressed - finish()! ");
                }

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

}
