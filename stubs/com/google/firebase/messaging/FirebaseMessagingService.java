// Stand-in for Firebase (Cloud Messaging), which no registry here serves whole: see README.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The host delivers each push message to onMessageReceived and each new token to onNewToken. */
public abstract class FirebaseMessagingService extends Service {
    /**
     * Abstract here, where the library gives both methods empty bodies.
     */
    public abstract void onMessageReceived(RemoteMessage remoteMessage);

    public abstract void onNewToken(String token);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
