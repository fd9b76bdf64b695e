/*
 * Checks what ItemsActivity does when another app shares text to it, against a shop page served
 * from test resources by a local HTTP server that each test starts and stops. The share helper
 * launches the activity with an ACTION_SEND intent and runs its held background tasks, so
 * assertions see the stored MyProducts rows, the next started activity and any toast. The last two
 * tests call MyTextUtils directly with small inputs.
 */
package com.tellatra.agentprice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.sun.net.httpserver.HttpServer;
import com.tellatra.agentprice.model.MyProducts;
import com.tellatra.agentprice.utils.MyTextUtils;
import com.tellatra.agentprice.utils.MyTimeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private HttpServer shop;
    private String pageUrl;

    /** Serves the sample shop page from src/test/resources on 127.0.0.1. */
    @Before
    public void serveShopPage() throws Exception {
        // Port 0 takes a free port, so pageUrl is built from the bound address after start.
        shop = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        shop.createContext("/", exchange -> {
            try (InputStream page = getClass().getResourceAsStream(exchange.getRequestURI().getPath())) {
                byte[] body = page == null ? new byte[0] : page.readAllBytes();
                exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                // A missing resource answers 404 with length -1, which sends no body at all.
                exchange.sendResponseHeaders(page == null ? 404 : 200, body.length == 0 ? -1 : body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        shop.start();
        pageUrl = "http://127.0.0.1:" + shop.getAddress().getPort() + "/item/4000123456.html";
    }

    @After
    public void stopShop() {
        // Stops at once, so the next test binds a fresh server.
        shop.stop(0);
    }

    private static ItemsActivity share(String type, String text) {
        // Tasks are held in Robolectric's paused executor during setup and run afterwards, so the
        // activity's work has finished before the caller asserts.
        PausedExecutorService tasks = Fixtures.pauseTasks();
        Intent send = new Intent(Intent.ACTION_SEND).setType(type).putExtra(Intent.EXTRA_TEXT, text);
        ItemsActivity activity = Robolectric.buildActivity(ItemsActivity.class, send).setup().get();
        Fixtures.runTasks(tasks);
        return activity;
    }

    private static List<MyProducts> stored() {
        return MyProducts.listAll(MyProducts.class);
    }

    @Test
    public void shareSavesProductAndOpensItsScreen() {
        // The text holds two links; the expected id and URL come from the second one, without its
        // ?spm=1 query.
        ItemsActivity activity = share("text/plain", "Смотри: http://shop.example/short и " + pageUrl + "?spm=1");

        List<MyProducts> stored = stored();
        assertEquals(1, stored.size());
        MyProducts product = stored.get(0);
        assertEquals("4000123456", product.productId);
        assertEquals("Чехол для телефона, силикон купить недорого в магазине", product.productTitle);
        assertEquals("999.99", product.productPrice);
        assertEquals("1234.56", product.productPriceDiscount);
        assertEquals("руб.", product.currency);
        assertEquals("1520 заказов", product.numberOfOrders);
        assertEquals("345 голосов", product.feedbackScore);
        assertEquals("4.8", product.productRating);
        assertEquals("300", product.stars5Count);
        // A star count missing from the page is stored as an empty string, not null.
        assertEquals("", product.stars2Count);
        assertEquals("Case Store", product.sellerTitle);
        assertEquals("store.example/store/777", product.storeUrl);
        assertEquals("777", product.sellerId);
        assertEquals("2015", product.sellerSince);
        assertEquals("http://img.example/photos/чехол 1.jpg", product.productImageLink);
        assertEquals(pageUrl, product.productUrl);
        assertEquals(Integer.valueOf(0), product.liked);
        // The price history starts as today's date, an equals sign and the first price, e.g.
        // date=999.99.
        assertEquals(MyTimeUtils.getDate_d_M() + "=999.99", product.priceChanges);
        // The stub token is made once and kept in preferences, so this call returns the same value
        // the activity stored.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), product.communication);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4000123456", next.getStringExtra("productId"));
        // After saving, the activity hands off to ProductActivity with the id and finishes itself.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sameShareAgainKeepsStoredRow() {
        share("text/plain", pageUrl);
        MyProducts product = stored().get(0);
        // Marking the row liked shows whether the second share overwrites it or leaves it alone.
        product.liked = 1;
        product.save();

        ItemsActivity again = share("text/plain", "ещё раз " + pageUrl);
        assertEquals(1, stored().size());
        assertEquals(Integer.valueOf(1), stored().get(0).liked);
        // A repeated share still opens the product screen for the same id.
        assertEquals("4000123456", shadowOf(again).getNextStartedActivity().getStringExtra("productId"));
    }

    @Test
    public void otherTypeOrUnreadablePageSavesNothing() {
        ItemsActivity image = share("image/png", pageUrl);
        assertNull(shadowOf(image).getNextStartedActivity());

        // A 404 page, text with no link and a link without a scheme each end in the same failure
        // toast.
        for (String text : new String[] {pageUrl.replace("4000123456", "404"), "ссылки нет", "shop.ru/item/1.html"}) {
            ItemsActivity activity = share("text/plain", text);
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertTrue(activity.isFinishing());
            assertEquals("Не удалось загрузить товар", ShadowToast.getTextOfLatestToast());
        }
        assertEquals(0, stored().size());
    }

    @Test
    public void priceRules() {
        // Only the first part of a price range is kept, trimmed, with its comma unchanged.
        assertEquals("999,99", MyTextUtils.getProductPrice(" 999,99 - 1 100,00"));
        assertEquals("-5", MyTextUtils.getProductPrice("-5"));
        // Spaces are dropped and the decimal comma becomes a dot.
        assertEquals("1234.56", MyTextUtils.cleaningProductPrice("1 234,56"));
    }

    @Test
    public void linkAndTextRules() {
        assertEquals("12345", MyTextUtils.getProductId("http://shop.example/item/12345.html"));
        assertEquals("777", MyTextUtils.getStoreId("store.example/store/777"));
        assertEquals("777", MyTextUtils.getStoreId("777"));
        assertEquals("345", MyTextUtils.removeFirstAndLastCharacter("(345)"));
        // A whitespace-only input gives an empty string.
        assertEquals("", MyTextUtils.removeFirstAndLastCharacter("  "));
        assertEquals("store.example/store/777", MyTextUtils.cleaningStoreUrl("//store.example/store/777"));
        assertEquals("http://a.example/1.html", MyTextUtils.cleaningProductUrl("http://a.example/1.html?spm=2"));
        // Input that is only a query comes back unchanged.
        assertEquals("?spm=2", MyTextUtils.cleaningProductUrl("?spm=2"));
        String title = "x".repeat(78);
        // 78 characters pass through as they are; a 79th cuts the text back to the first 78 and
        // appends three dots.
        assertEquals(title, MyTextUtils.getCutString(title));
        assertEquals(title + "...", MyTextUtils.getCutString(title + "y"));
    }
}
