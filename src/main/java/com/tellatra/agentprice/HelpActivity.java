/*
 * Shows a six-page swipeable guide on sharing a product into the app, then offers a button that
 * opens a product link in the marketplace app or a browser. onCreate builds the page list from the
 * caption fields and image resources, hands it to the pager adapter and registers the activity as
 * the page listener. onPageSelected then repaints the six indicator circles, the arrows and the
 * button for the new page. The button handler checks whether the marketplace package is installed,
 * then either deep-links into it or shows a dialog offering an install page or the browser.
 */
package com.tellatra.agentprice;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.tellatra.agentprice.help.ContactItem;
import com.tellatra.agentprice.help.PagerAdapter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class HelpActivity extends FragmentActivity implements ViewPager.OnPageChangeListener {
    /**
     * Captions for the guide pages, in page order; initContacts pairs each one with its image.
     */
    private final String help1 = "Открываете приложение AliExpress";
    private final String help2 = "Находите интересующий вас товар, переходите на его страницу";
    private final String help3 = "Нажимаете на кнопку Поделиться";
    private final String help4 = "Нажимаете на иконку программы AgentPrice";
    private final String help5 = "В открывшемся окне нажимаете кнопку Отслеживать";
    private final String help6 = "Всё, теперь программа будет отслеживать изменение цены интересующего вас товара, и сообщать вам об этом.";


    private ViewPager pager;
    private PagerAdapter pagerAdapter;
    private ArrayList<ContactItem> list;

    /**
     * Page indicators: circleN stands for page N and shows the red drawable when that page is
     * selected, the white one otherwise.
     */
    ImageView circle0;
    ImageView circle1;
    ImageView circle2;
    ImageView circle3;
    ImageView circle4;
    ImageView circle5;
    ImageView arrow_left;
    ImageView arrow_right;
    /**
     * Shown when the last page is selected and hidden again on reaching page 4.
     */
    Button button_ali;

    // Для кнопки Aliexpress
    String uri_product;
    String id_user;
    /**
     * Rebuilt on each click that finds the package missing.
     */
    AlertDialog.Builder builder1;
    /**
     * Body text of the dialog shown when the package is missing.
     */
    public String my_message = "У Вас не установлено официальное приложение Алиэкспресс. Рекомендуем установить сейчас, так как при покупке в приложени вы сможете получать скидки до 30%.";

    static final String LOG_TAG = "LOG_TAG";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        // Views are looked up after setContentView, since before it findViewById has no layout to
        // search and returns null.
        circle0 = (ImageView) findViewById(R.id.circle0);
        circle1 = (ImageView) findViewById(R.id.circle1);
        circle2 = (ImageView) findViewById(R.id.circle2);
        circle3 = (ImageView) findViewById(R.id.circle3);
        circle4 = (ImageView) findViewById(R.id.circle4);
        circle5 = (ImageView) findViewById(R.id.circle5);
        arrow_left = (ImageView) findViewById(R.id.arrow_left);
        arrow_right = (ImageView) findViewById(R.id.arrow_right);
        button_ali = (Button) findViewById(R.id.button_ali);

        id_user = "2286";

        uri_product = "http://price-tracker.example/redirect/goo.php";

        // Must run before the adapter is built, because the list it fills is passed to the adapter
        // constructor.
        initContacts();
        pager = (ViewPager) findViewById(R.id.pager);
        pagerAdapter = new PagerAdapter(getSupportFragmentManager(), list);
        pager.setAdapter(pagerAdapter);
        // Registering the activity routes page changes to onPageSelected, which keeps the
        // indicators in step with the pager.
        pager.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        Log.d(LOG_TAG, "MainActivity - onPageSelected - position = " + position);
        // Each case resets only the circles next to the new page, so the indicator stays correct
        // while selection moves one page at a time. For example, moving to page 2 turns circle2
        // red and circle1 and circle3 white. Pages 2 and 3 leave the arrows untouched and keep
        // whatever pages 1 or 4 set.
        switch (position) {
            case 0:
                circle1.setImageResource(R.drawable.circle_w_21x21);
                circle0.setImageResource(R.drawable.circle_r_21x21);
                arrow_right.setVisibility(View.INVISIBLE);
                break;
            case 1:
                circle0.setImageResource(R.drawable.circle_w_21x21);
                circle2.setImageResource(R.drawable.circle_w_21x21);
                circle1.setImageResource(R.drawable.circle_r_21x21);
                arrow_right.setVisibility(View.VISIBLE);
                arrow_left.setVisibility(View.VISIBLE);
                break;
            case 2:
                circle1.setImageResource(R.drawable.circle_w_21x21);
                circle3.setImageResource(R.drawable.circle_w_21x21);
                circle2.setImageResource(R.drawable.circle_r_21x21);
                break;
            case 3:
                circle2.setImageResource(R.drawable.circle_w_21x21);
                circle4.setImageResource(R.drawable.circle_w_21x21);
                circle3.setImageResource(R.drawable.circle_r_21x21);
                break;
            case 4:
                circle3.setImageResource(R.drawable.circle_w_21x21);
                circle5.setImageResource(R.drawable.circle_w_21x21);
                circle4.setImageResource(R.drawable.circle_r_21x21);
                arrow_left.setVisibility(View.VISIBLE);
                arrow_right.setVisibility(View.VISIBLE);
                button_ali.setVisibility(View.INVISIBLE);
                break;
            case 5:
                circle4.setImageResource(R.drawable.circle_w_21x21);
                circle5.setImageResource(R.drawable.circle_r_21x21);
                arrow_left.setVisibility(View.INVISIBLE);
                button_ali.setVisibility(View.VISIBLE);
                break;

        }
    }

    /**
     * Six items, one per page; their order is the page order and matches the six cases in
     * onPageSelected.
     */
    private void initContacts() {
        list = new ArrayList<ContactItem>();
        list.add(new ContactItem(R.drawable.b11, help1));
        list.add(new ContactItem(R.drawable.b22, help2));
        list.add(new ContactItem(R.drawable.b33, help3));
        list.add(new ContactItem(R.drawable.b44, help4));
        list.add(new ContactItem(R.drawable.b55, help5));
        list.add(new ContactItem(R.drawable.b66, help6));
    }

    /**
     * NameNotFoundException means the package is not installed.
     */
    private boolean appInstalledOrNot(String packageName) {
        // Only whether the lookup throws matters; the returned package info is discarded.
        PackageManager pm = this.getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Click handler for the marketplace button; takes the deep-link path when the package is
     * installed, otherwise the dialog path.
     */
    public void onClickButtonAli(View view) {
        if (appInstalledOrNot("com.alibaba.aliexpresshd")) {
            Log.d(LOG_TAG, "- ItemsActivity - CheckApplication - Приложение установленно!");
            // Запуск приложения алиэкспресс с открытием страницы
            try {
                // The product link is URL-encoded so that it survives as the value of the url
                // query parameter in the custom-scheme URI.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("aliexpress://goto?url=" + URLEncoder.encode(uri_product, "UTF8")));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Even with the package present, the scheme may have no handler; then the same
                // intent is reused with the plain web link as its data.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    // Ваше приложение установлено
                    startActivity(intent);
                } else {
                    // Ваше приложение не установлено
                    // Открываем ссылку в браузере
                    intent.setData(Uri.parse(uri_product));
                    startActivity(intent);
                }
            } catch (UnsupportedEncodingException e) {
                // On an encoding failure nothing is launched; only the stack trace is printed.
                e.printStackTrace();
            }

        } else {
            Log.d(LOG_TAG, "- ItemsActivity - CheckApplication - Приложение Не установленно!");
            // Выводим диалогое окно, с приглашением скачать приложение алиэкспресс
            builder1 = new AlertDialog.Builder(this);
            builder1.setTitle("Установите официальное приложение");
            builder1.setMessage(my_message)
                    .setPositiveButton("Да, спасибо", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Intent browserIntent;
                            // The positive choice opens the redirect page for installing the app.
                            browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://price-tracker.example/redirect/goad.php"));
                            startActivity(browserIntent);
                        }
                    })
                    .setNegativeButton("Нет, позже", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, final int id) {
                            // The negative choice still opens the product link, in any app that
                            // handles web links.
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri_product));
                            startActivity(browserIntent);
                        }
                    });
            AlertDialog alertDialog1 = builder1.create();
            alertDialog1.show();
        }
    }
}
