/*
 * Handles incoming push messages. When the data payload names a productId that matches a stored
 * MyProducts row, the first match gets its price, rating, feedback and order fields overwritten
 * from the payload and is saved with today's day-month as its update date. Whatever the payload
 * holds, onMessageReceived then calls sendNotification, which posts a notification whose tap opens
 * ProductActivity with the message's productId. The two fields are rewritten on each message that
 * carries data and hold the last lookup result.
 */
package com.tellatra.agentprice.notifications;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.orm.SugarRecord;
import com.tellatra.agentprice.ProductActivity;
import com.tellatra.agentprice.R;
import com.tellatra.agentprice.model.MyProducts;
import com.tellatra.agentprice.utils.MyTimeUtils;

import java.util.List;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    // Log Tag
    static final String LOG_TAG = "LOG_TAG";

    /**
     * Rows returned by the lookup on product_id; only the first element is used, and both fields
     * keep their values until the next data message replaces them.
     */
    private List<MyProducts> one;                  // товары, найденные по productId
    private MyProducts items;

    // Вызывается, когда приходит сообщение
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(LOG_TAG, "MyFirebaseMessagingService - onMessageReceived - remoteMessage: " + remoteMessage);

        Log.d(LOG_TAG, "MyFirebaseMessagingService - onMessageReceived - From: " + remoteMessage.getFrom());

        // Проверяем, содержит ли сообщение полезную нагрузку.
        if (remoteMessage.getData().size() > 0) {
            Log.d(LOG_TAG, "MyFirebaseMessagingService - onMessageReceived - Message data payload: " + remoteMessage.getData());

            // Обновляем БД, если появились новые данные
            one = SugarRecord.find(MyProducts.class, "product_id = ?", remoteMessage.getData().get("productId"));
            // Sugar ORM maps the productId field to the product_id column; when no row matches,
            // nothing is saved but the notification below is still posted.
            if (one != null && one.size() > 0) {
                // If several rows share the productId, only the first one returned is updated.
                items = one.get(0);

                Log.d(LOG_TAG, "ProductActivity - showProductInfo - items.id = " + items.getId());

                // обновляем поля товара данными из сообщения
                items.productPrice = remoteMessage.getData().get("productPrice");
                // Each value is copied as the string sent; a key absent from the payload makes get
                // return null, which overwrites the stored value.
                items.priceChanges = remoteMessage.getData().get("priceChanges");
                items.positiveFeedback = remoteMessage.getData().get("positiveFeedback");
                items.productRating = remoteMessage.getData().get("productRating");
                items.stars1Count = remoteMessage.getData().get("stars1Count");
                items.stars2Count = remoteMessage.getData().get("stars2Count");
                items.stars3Count = remoteMessage.getData().get("stars3Count");
                items.stars4Count = remoteMessage.getData().get("stars4Count");
                items.stars5Count = remoteMessage.getData().get("stars5Count");
                items.numberOfOrders = remoteMessage.getData().get("numberOfOrders");
                items.feedbackScore = remoteMessage.getData().get("feedbackScore");
                // Stored in the dd-MM pattern, day before month, each zero-padded to two digits.
                items.updateDate = MyTimeUtils.getDate_d_M();

                // save() writes the changed row back under its existing id, so later reads of this
                // product see the new values.
                items.save();

                Log.d(LOG_TAG, "ProductActivity - showProductInfo - priceChanges = " + items.priceChanges);
            }
        }

        // Проверяем, содержит ли сообщение уведомление.
        if (remoteMessage.getNotification() != null) {
            Log.d(LOG_TAG, "MyFirebaseMessagingService - onMessageReceived - Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        // Создание и отображение уведомления
        sendNotification(remoteMessage.getData().get("message"), remoteMessage.getData().get("productId"));
    }

    // Создание и отображение пуш-уведомлений
    private void sendNotification(String messageBody, String productId) {
        // Both arguments come from the payload's "message" and "productId" keys and are null when
        // those keys are absent.
        Log.d(LOG_TAG, "MyFirebaseMessagingService - sendNotification - messageBody: " + messageBody);

        Intent intent = new Intent(this, ProductActivity.class);
        intent.putExtra("productId", productId);
        // ProductActivity reads the productId from the "productId" extra; with CLEAR_TOP, a
        // ProductActivity already in the task has the activities above it cleared before it gets
        // this intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this PendingIntent be sent only once; FLAG_UPDATE_CURRENT gives it
        // this message's productId.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        // The default system notification sound, played when the notification is posted.
        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // setAutoCancel removes the notification once the user taps it, which fires the pending
        // intent.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.heart_red_18x18)
                .setContentTitle("AgentPrice")
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Идентификатор уведомления, чтобы можно было обновлять или закрывать уведомления
        int notificationId = 0;

        // Because the id is always 0, each new message replaces the notification already shown
        // instead of adding another one.
        notificationManager.notify(notificationId, notificationBuilder.build());
    }
}
