/*
 * Base for the Robolectric tests. It starts ShopServer once, keeps it in a static field and points
 * api.base.url at it. Before each test it clears the server's down flag and the cached credit, and
 * it creates the manifest's content providers. Tests drive activities and then wait with waitFor,
 * which alternates simulated looper time with short real sleeps. answerAfter runs a step under the
 * server's monitor and then waits for OkHttp's running calls to drain. logIn makes a new numbered
 * user each time, so no two tests share an account.
 */
package com.follownix.social;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorteren.smartinsta.MyApplication;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.callbacks.ApiBuilderFactory;
import app.icons.PrefsManager;
import shop.ShopServer;

/**
 * Starts the shop's server stand-in once, on a free port, points api.base.url at it, and waits on
 * the main looper for what the app does with its replies.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class)
public abstract class ShopTestCase {
    protected static ShopServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        // Later @BeforeClass calls find the field already set and reuse the running server and its
        // URL.
        if (server == null) {
            // Port 0 lets the system pick a free port, and start()'s return value becomes the port
            // in the base URL.
            server = new ShopServer(0);
            System.setProperty("api.base.url", "http://127.0.0.1:" + server.start() + "/");
        }
    }

    @Before
    public void startAsTheHostDoes() throws Exception {
        // Clears what a previous test may have left behind: a server set down, and the credit held
        // in MyApplication.
        server.down = false;
        MyApplication.Companion.setUserCredit("");
        // The host creates the manifest's content providers (WorkManager's start-up among them);
        // Robolectric leaves them out.
        Context app = RuntimeEnvironment.getApplication();
        // GET_PROVIDERS fills in the providers from the manifest. Each provider class is loaded by
        // name and registered under its authority.
        for (ProviderInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class), info.authority);
        }
    }

    /**
     * Runs the main looper, moving its clock on 20 ms a step, until the condition holds; fails
     * after ten seconds.
     */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is wall-clock time because idleFor only moves the looper's simulated clock.
        // The 20 ms sleep below gives real threads, such as HTTP calls, time to finish between
        // looper steps.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // The condition is evaluated after every looper step, so it may do work of its own, as
            // the scroll in clickRow does.
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked only after the condition has failed, so a condition that
            // becomes true on the last step still passes.
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Runs the step while the server answers nothing, then lets it answer and hands the replies to
     * the app.
     */
    public static void answerAfter(Runnable step) {
        // The shared call factory is cast to OkHttpClient to reach its dispatcher, which counts
        // the calls still running.
        okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) ApiBuilderFactory.shared().callFactory()).dispatcher();
        synchronized (server) {
            step.run();
        }
        // When running calls reach zero, every reply has arrived. idle() then runs whatever the
        // replies posted to the main looper.
        waitFor(() -> calls.runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static boolean toastIs(int stringId) {
        // Returns false when no toast was shown, because the latest toast text is then null.
        return RuntimeEnvironment.getApplication().getString(stringId).equals(ShadowToast.getTextOfLatestToast());
    }

    public static String text(Activity activity, int id) {
        // Throws if the view is missing or is not a TextView, whereas shown returns false for a
        // missing view.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        // isShown is true only if the view and all its ancestors are visible and the view is
        // attached.
        return view != null && view.isShown();
    }

    /**
     * Counter for unique mobile numbers. The first logIn gives "0935" + 2000000 = "09352000000",
     * the next "09352000001". It is never reset between tests.
     */
    private static int users = 2000000;

    /** Makes a user on the server with this credit and stores its session; returns its mobile. */
    public static String logIn(long credit) {
        String mobile = "0935" + (users++);
        PrefsManager prefs = new PrefsManager(RuntimeEnvironment.getApplication());
        // The token that createUser returns is stored as the app's session, and the logged-in flag
        // is set beside it.
        prefs.setUserToken(server.createUser(mobile, "password-1", credit));
        prefs.setLoggedIn(true);
        return mobile;
    }

    /** Scrolls the list to the row at position and taps it. */
    public static void clickRow(RecyclerView list, int position) {
        waitFor(() -> {
            // The scroll is repeated on every step because the row exists only after the looper
            // has laid out the list.
            list.scrollToPosition(position);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        // The tap goes to the row's container child rather than itemView itself, so the row layout
        // must contain R.id.container.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.container).performClick();
    }

    /** Scrolls the list to its end, as the user would, each time a page has come, until the last. */
    public static void scrollToTheLastPage(RecyclerView list, BooleanSupplier lastPage) {
        waitFor(() -> {
            // Scrolling to the last item on every step lets the list request its next page each
            // time one arrives.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return lastPage.getAsBoolean();
        });
    }

    /** The activity the app started last, or null. */
    public static Intent nextStarted() {
        // Each call removes the intent it returns from the queue of started activities, so a
        // second call gives the following intent or null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
