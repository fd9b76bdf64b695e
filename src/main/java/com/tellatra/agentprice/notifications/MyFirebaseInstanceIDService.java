package com.tellatra.agentprice.notifications;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * Firebase runs onTokenRefresh when the token is first generated and on every refresh. The token
 * is only passed to sendRegistrationToServer, never kept in a field or logged.
 */
public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    // Log Tag
    static final String LOG_TAG = "LOG_TAG";

    // Метод, который вызывается при обновлении или первоначальной генерации токена.
    @Override
    public void onTokenRefresh() {
        // Получить токен.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        // Сам токен в журнал не пишем
        Log.d(LOG_TAG, "MyFirebaseInstanceIDService - onTokenRefresh - Refreshed token received");

        sendRegistrationToServer(refreshedToken);
    }

    private void sendRegistrationToServer(String token) {
        Log.d(LOG_TAG, "MyFirebaseInstanceIDService - sendRegistrationToServer");

        // TODO: Отправьте токен на свой сервер приложений.
    }
}
