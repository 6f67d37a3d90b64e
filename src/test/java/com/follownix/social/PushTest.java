/*
 * Checks the push path, where a Firebase message handed to MyFirebaseMessagingService posts a
 * notification. The notification's title and text come from the message, and its large icon is
 * downloaded from the message's image URL. A tap opens the message's link, or the splash screen
 * when there is no link. Before each test, serveTheImage starts a loopback HTTP server that serves
 * the app logo at /logo.png, and stopServing shuts it down afterwards. receive delivers one
 * message and returns the single notification it posts.
 */
package com.follownix.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.dorteren.smartinsta.Activity.SplashActivity;
import com.dorteren.smartinsta.MyFirebaseMessagingService;
import com.dorteren.smartinsta.MyWorker;
import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;

public class PushTest extends ShopTestCase {
    private HttpServer images;
    private String base;

    @Before
    public void serveTheImage() throws Exception {
        byte[] png;
        // The served bytes are the app's own logo resource, so a successful download decodes to a
        // real bitmap.
        try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(R.drawable.applogo)) {
            png = in.readAllBytes();
        }
        // Port 0 lets the system pick a free port, and the base URL is built from the port
        // actually bound.
        images = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        images.createContext("/logo.png", exchange -> {
            // The declared length matches the bytes written, so the client reads the whole image.
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        images.start();
        base = "http://127.0.0.1:" + images.getAddress().getPort();
    }

    @After
    public void stopServing() {
        images.stop(0);
    }

    private static Notification receive(Bundle message) {
        // A new service instance is set up for each message.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(message));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Polls until exactly one notification has been posted, then returns it.
        waitFor(() -> shadowOf(manager).getAllNotifications().size() == 1);
        return shadowOf(manager).getAllNotifications().get(0);
    }

    private static Bundle message(String image) {
        Bundle bundle = new Bundle();
        // These are the keys RemoteMessage reads the notification's title, body and image from; a
        // null image puts no image URL in the message.
        bundle.putString("from", "shop");
        bundle.putString("gcm.notification.title", "Sale");
        bundle.putString("gcm.notification.body", "Half price today");
        bundle.putString("gcm.notification.image", image);
        return bundle;
    }

    @Test
    public void aMessageWithALinkAndAnImagePostsItsNotificationAndRunsTheWorkerOnce() throws Exception {
        Bundle bundle = message(base + "/logo.png");
        bundle.putString("link", "https://follownix.example/offer");
        Notification notification = receive(bundle);
        assertEquals("Sale", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Half price today", notification.extras.getString(Notification.EXTRA_TEXT));
        assertNotNull(notification.getLargeIcon());
        // The tap target is read back from the PendingIntent through its Robolectric shadow.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        assertEquals("https://follownix.example/offer", tap.getDataString());
        WorkManager work = WorkManager.getInstance(RuntimeEnvironment.getApplication());
        // The worker is found by its class-name tag and must have run exactly once and succeeded;
        // an error while reading its state fails the test.
        waitFor(() -> {
            try {
                List<WorkInfo> runs = work.getWorkInfosByTag(MyWorker.class.getName()).get();
                return runs.size() == 1 && runs.get(0).getState() == WorkInfo.State.SUCCEEDED;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void aMessageWhoseImageFailsStillPostsAndWithoutALinkOpensTheSplash() {
        // Only /logo.png is served, so this path returns 404; the notification still posts without
        // a large icon, and with no link the tap opens SplashActivity.
        Notification notification = receive(message(base + "/missing.png"));
        assertEquals("Sale", notification.extras.getString(Notification.EXTRA_TITLE));
        assertNull(notification.getLargeIcon());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void aMessageWithoutAnImagePostsItsNotification() {
        Notification notification = receive(message(null));
        assertEquals("Half price today", notification.extras.getString(Notification.EXTRA_TEXT));
        assertNull(notification.getLargeIcon());
    }
}
