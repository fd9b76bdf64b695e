/*
 * Tests push handling. receive() delivers a messaging intent whose extras carry a product's new
 * price, history, ratings and a message to MyFirebaseMessagingService, then returns the
 * notification posted with id 0. For a stored product the fields are updated, the title is kept,
 * and the notification opens ProductActivity for that id. For an unknown id the table is unchanged
 * but a notification still follows. Token refresh is checked only through its log line.
 */
package com.tellatra.agentprice;

import static com.tellatra.agentprice.Fixtures.product;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.tellatra.agentprice.model.MyProducts;
import com.tellatra.agentprice.notifications.MyFirebaseInstanceIDService;
import com.tellatra.agentprice.notifications.MyFirebaseMessagingService;
import com.tellatra.agentprice.utils.MyTimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private static Notification receive(String productId) {
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("from", "server").putExtra("productId", productId).putExtra("productPrice", "11.0")
                .putExtra("priceChanges", "d1=12.5:d2=11.0").putExtra("positiveFeedback", "1")
                .putExtra("productRating", "4.9").putExtra("stars1Count", "2").putExtra("stars2Count", "3")
                .putExtra("stars3Count", "4").putExtra("stars4Count", "50").putExtra("stars5Count", "600")
                .putExtra("numberOfOrders", "1600").putExtra("feedbackScore", "99").putExtra("message", "Цена снизилась");
        // startCommand hands the intent to the service right away, so the table and the
        // notification can be checked as soon as it returns.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Every message is read back under id 0, so a later message replaces the earlier
        // notification.
        return shadowOf(manager).getNotification(0);
    }

    @Test
    public void messageUpdatesProductAndNotifies() {
        product("101", "Чехол купить", 1, "4.8", "");
        Notification notification = receive("101");

        MyProducts updated = MyProducts.find(MyProducts.class, "product_id = ?", "101").get(0);
        assertEquals("11.0", updated.productPrice);
        assertEquals("d1=12.5:d2=11.0", updated.priceChanges);
        assertEquals("1", updated.positiveFeedback);
        assertEquals("600", updated.stars5Count);
        assertEquals("1600", updated.numberOfOrders);
        assertEquals("99", updated.feedbackScore);
        // updateDate is set to the current date in MyTimeUtils' day-month form.
        assertEquals(MyTimeUtils.getDate_d_M(), updated.updateDate);
        // The message carries no title, so the stored title is kept.
        assertEquals("Чехол купить", updated.productTitle);

        assertEquals("AgentPrice", shadowOf(notification).getContentTitle().toString());
        assertEquals("Цена снизилась", shadowOf(notification).getContentText().toString());
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ProductActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("101", opens.getStringExtra("productId"));
        // A second message, for 102, replaces notification 0, and its intent now carries "102".
        assertEquals("102", shadowOf(receive("102").contentIntent).getSavedIntent().getStringExtra("productId"));
    }

    @Test
    public void unknownProductChangesNothingButNotifies() {
        product("101", "Чехол купить", 1, "4.8", "");
        Notification notification = receive("999");

        // An unknown id adds no row and leaves the stored price at the fixture's 12.5.
        assertEquals(1, MyProducts.count(MyProducts.class));
        assertEquals("12.5", MyProducts.listAll(MyProducts.class).get(0).productPrice);
        assertEquals("999", shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("productId"));
    }

    @Test
    public void tokenRefreshHandsTokenOn() {
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().startCommand(0, 1);
        // Passes only when this exact message was logged under LOG_TAG.
        assertTrue(ShadowLog.getLogsForTag("LOG_TAG").stream()
                .anyMatch(log -> log.msg.equals("MyFirebaseInstanceIDService - sendRegistrationToServer")));
    }
}
