/*
 * Tests the product screen for product 101 against an AppServer that is started before each test
 * and stopped after it. open() passes onItem "1", as the list does, or leaves it out, as when the
 * screen comes from a share. The tests cover the shown details and price chart, the shop button,
 * back navigation, and tracking, untracking and deleting. For the last three the AsyncTasks are
 * paused and released so that results can be checked on the server and in the table.
 */
package com.tellatra.agentprice;

import static com.tellatra.agentprice.Fixtures.product;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.tellatra.agentprice.model.MyProducts;

import example.service.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ProductActivityTest {

    /**
     * The web link for product 101 that the screen opens when no shop app handles the deep link.
     */
    private static final String GO_LINK = "http://service.example/app/go.php?productId=101";

    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static ProductActivity open(String onItem) {
        // Leaving out onItem stands for arriving from a share; the back test shows that back then
        // opens the shop link.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductActivity.class).putExtra("productId", "101");
        if (onItem != null) {
            intent.putExtra("onItem", onItem);
        }
        return Robolectric.buildActivity(ProductActivity.class, intent).setup().get();
    }

    private static String text(ProductActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int image(ProductActivity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static MyProducts stored() {
        List<MyProducts> found = MyProducts.find(MyProducts.class, "product_id = ?", "101");
        // Returns null once the row is deleted, so the delete tests can assert its absence.
        return found.isEmpty() ? null : found.get(0);
    }

    @Test
    public void showsProductDetailsAndChart() {
        product("101", "Чехол для телефона купить недорого", 1, "4.8", "2");
        ProductActivity activity = open("1");

        // The title is shown up to the word before "купить", keeping its trailing space.
        assertEquals("Чехол для телефона ", text(activity, R.id.name));
        assertEquals(" 12.5 руб.", text(activity, R.id.price));
        assertEquals(" 4.8  - 97", text(activity, R.id.rating));
        // Star counts come from the fixture: "1" and "500" as stored, and the empty stars2 value
        // shown as "0".
        assertEquals("1", text(activity, R.id.stars1Count));
        assertEquals("0", text(activity, R.id.stars2Count));
        assertEquals("500", text(activity, R.id.stars5Count));
        assertEquals("Не отслеживать", text(activity, R.id.track));
        assertEquals(R.drawable.heart_red_18x18, image(activity, R.id.imageView_Heart));
        // Positive feedback "2" shows the red arrow here as it does in the list.
        assertEquals(R.drawable.arrow_red_18x18, image(activity, R.id.imagePriceUpDn));

        BarChart chart = activity.findViewById(R.id.chart);
        // "d1=10.5:d2=9.9" gives two bars: bar i has x = i and the price as y, so bar 1 is (1,
        // 9.9) and is labelled "d2".
        List<BarEntry> bars = chart.getData().getDataSet().getEntries();
        assertEquals(2, bars.size());
        assertEquals(1f, bars.get(1).getX(), 0f);
        assertEquals(9.9f, bars.get(1).getY(), 0f);
        assertEquals("d1", chart.getXAxis().getValueFormatter().getFormattedValue(bars.get(0).getX(), chart.getXAxis()));
        assertEquals("d2", chart.getXAxis().getValueFormatter().getFormattedValue(bars.get(1).getX(), chart.getXAxis()));
        // The left axis groups thousands and keeps one decimal, so 12345.67 becomes "12,345.7 P".
        // The right axis uses the same format.
        assertEquals("12,345.7 P", chart.getAxisLeft().getValueFormatter().getFormattedValue(12345.67f, chart.getAxisLeft()));
        assertEquals("9.9 P", chart.getAxisRight().getValueFormatter().getFormattedValue(9.9f, chart.getAxisRight()));
    }

    @Test
    public void shopButtonOpensBrowserOrShopApp() throws Exception {
        product("101", "Чехол купить", 0, "4.8", "");
        ProductActivity withoutApp = open("1");
        // With no shop app the screen opens GO_LINK in the browser and finishes. With the
        // deep-link handler it opens the app and stays open.
        withoutApp.onClickButtonAli(null);
        assertEquals(GO_LINK, shadowOf(withoutApp).getNextStartedActivity().getDataString());
        assertTrue(withoutApp.isFinishing());

        // Installed through the application context, since the second activity is not built yet.
        Fixtures.installShopApp(RuntimeEnvironment.getApplication(), true);
        ProductActivity withApp = open("1");
        withApp.onClickButtonAli(null);
        assertEquals("aliexpress://goto?url=http%3A%2F%2Fservice.example%2Fapp%2Fgo.php%3FproductId%3D101",
                shadowOf(withApp).getNextStartedActivity().getDataString());
        assertFalse(withApp.isFinishing());
    }

    @Test
    public void backReturnsToListButOpensShopAfterShare() {
        product("101", "Чехол купить", 0, "4.8", "");
        ProductActivity fromList = open("1");
        // Opened from the list, back only finishes; opened without onItem, back opens GO_LINK.
        fromList.onBackPressed();
        assertNull(shadowOf(fromList).getNextStartedActivity());
        assertTrue(fromList.isFinishing());

        ProductActivity fromShare = open(null);
        fromShare.onBackPressed();
        assertEquals(GO_LINK, shadowOf(fromShare).getNextStartedActivity().getDataString());
    }

    @Test
    public void trackPostsProductToServerAndUntrackRemovesIt() {
        // Paused before the activity opens, so the track and delete tasks wait for runTasks.
        PausedExecutorService tasks = Fixtures.pauseTasks();
        product("101", "Чехол купить", 0, "4.8", "");
        ProductActivity activity = open("1");
        Button track = activity.findViewById(R.id.track);

        track.performClick();
        Fixtures.runTasks(tasks);
        // After the task runs, the product is liked in the table, the button offers untracking,
        // and the server holds the product's fields under the token and id.
        assertEquals(Integer.valueOf(1), stored().liked);
        assertEquals("Не отслеживать", track.getText().toString());
        assertEquals(R.drawable.heart_red_18x18, image(activity, R.id.imageView_Heart));
        // The server keys products by the fixture's token "token-1" and the product id.
        Map<String, String> held = server.product("token-1", "101");
        assertEquals("Чехол купить", held.get("productTitle"));
        assertEquals("d1=10.5:d2=9.9", held.get("priceChanges"));
        assertEquals("store.example/store/777", held.get("storeUrl"));

        // A second click reverses all of it: liked 0, the track label back, and the server entry
        // gone.
        track.performClick();
        Fixtures.runTasks(tasks);
        assertEquals(Integer.valueOf(0), stored().liked);
        assertEquals("Отслеживать", track.getText().toString());
        assertNull(server.product("token-1", "101"));
    }

    @Test
    public void deleteRemovesProductHereAndOnServer() {
        PausedExecutorService tasks = Fixtures.pauseTasks();
        product("101", "Чехол купить", 0, "4.8", "");
        ProductActivity activity = open("1");
        // Tracking first puts the product on the server, so the delete has something to remove
        // there as well as locally.
        activity.findViewById(R.id.track).performClick();
        Fixtures.runTasks(tasks);

        activity.onClickButtonDeleteProduct(null);
        Fixtures.runTasks(tasks);
        assertNull(stored());
        assertNull(server.product("token-1", "101"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedDeleteIsOnlyLogged() {
        PausedExecutorService tasks = Fixtures.pauseTasks();
        product("101", "Чехол купить", 0, "4.8", "");
        ProductActivity activity = open("1");

        // With nothing on the server, the local row is still deleted and the refusal only shows up
        // in the LOG_TAG log.
        activity.onClickButtonDeleteProduct(null);
        Fixtures.runTasks(tasks);
        assertNull(stored());
        assertTrue(ShadowLog.getLogsForTag("LOG_TAG").stream()
                .anyMatch(log -> log.msg.contains("Продукт Не удалось удалить")));
    }
}
