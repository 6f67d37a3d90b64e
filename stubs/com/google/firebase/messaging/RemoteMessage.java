// Stand-in for Firebase (Cloud Messaging), which no registry here serves whole: see README.
package com.google.firebase.messaging;

import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * A push message as the host hands it over: "from", the notification's "gcm.notification.title",
 * "gcm.notification.body" and "gcm.notification.image", and every other key as data. The
 * notification and each of its parts are nullable, as in the real library.
 */
public final class RemoteMessage {
    private static final String NOTIFICATION = "gcm.notification.";
    private final Bundle bundle;
    private final Map<String, String> data = new HashMap<>();

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
        for (String key : bundle.keySet()) {
            // Only "from" and notification keys are left out here; the library also drops google.,
            // gcm., message_type and collapse_key keys.
            if (!key.equals("from") && !key.startsWith(NOTIFICATION)) {
                data.put(key, bundle.getString(key));
            }
        }
    }

    public String getFrom() {
        return bundle.getString("from");
    }

    public Map<String, String> getData() {
        return data;
    }

    @Nullable
    public Notification getNotification() {
        return bundle.containsKey(NOTIFICATION + "title") || bundle.containsKey(NOTIFICATION + "body") ? new Notification() : null;
    }

    public final class Notification {
        @Nullable
        public String getTitle() {
            return bundle.getString(NOTIFICATION + "title");
        }

        @Nullable
        public String getBody() {
            return bundle.getString(NOTIFICATION + "body");
        }

        @Nullable
        public Uri getImageUrl() {
            String image = bundle.getString(NOTIFICATION + "image");
            return image == null ? null : Uri.parse(image);
        }
    }
}
