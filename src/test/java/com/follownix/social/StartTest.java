/*
 * Tests the splash screen's start-up against ShopServer. They check which screen it opens for a
 * new install and for a logged-in user, that it retries after a failed settings load, that the
 * update dialog's later button lets it move on, and that the country check sets the Iran flag.
 * Each test builds SplashActivity, waits with waitFor until the splash finishes or shows a view,
 * and reads the intent it started next.
 */
package com.follownix.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.dorteren.smartinsta.Activity.LoginActivity;
import com.dorteren.smartinsta.Activity.MainActivity;
import com.dorteren.smartinsta.Activity.SplashActivity;
import com.dorteren.smartinsta.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.icons.PrefsManager;

public class StartTest extends ShopTestCase {
    private static String openedAfterSplash() {
        // setup() takes the activity through create, start, resume and visible in one call.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(splash::isFinishing);
        return nextStarted().getComponent().getClassName();
    }

    @Test
    public void splashOpensLoginForANewInstallAndMainWhenLoggedIn() {
        assertEquals(LoginActivity.class.getName(), openedAfterSplash());
        // These values come from the server's settings reply, which the first splash stored.
        assertEquals(10, MyApplication.Companion.getPricePercent());
        assertEquals(5000, new PrefsManager(RuntimeEnvironment.getApplication()).prefs.getInt("gift_amount", 0));
        // Same install, now marked as logged in, so the second splash must open MainActivity.
        new PrefsManager(RuntimeEnvironment.getApplication()).setLoggedIn(true);
        assertEquals(MainActivity.class.getName(), openedAfterSplash());
    }

    @Test
    public void aFailedSettingsLoadShowsTheRetryWhichLoadsAgain() {
        // While the server is down every request fails, so the splash shows the error text and the
        // retry view.
        server.down = true;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> shown(splash, R.id.tv_again));
        assertTrue(shown(splash, R.id.tv_error));
        server.down = false;
        // The server is back up before the tap, so the reload succeeds and the splash moves on.
        splash.findViewById(R.id.tv_again).performClick();
        waitFor(splash::isFinishing);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void theUpdateDialogsButtonMovesOn() {
        // settings is the server's shared JSON, so the flag is reset in finally before later tests
        // run.
        server.settings.addProperty("update", true);
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            waitFor(() -> ShadowDialog.getLatestDialog() != null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // While the dialog is up, the splash waits instead of moving on.
            assertFalse(splash.isFinishing());
            dialog.findViewById(R.id.tv_later).performClick();
            // No looper step runs between the tap and these checks, so closing the dialog and
            // finishing the splash both happen inside the click.
            assertFalse(dialog.isShowing());
            assertTrue(splash.isFinishing());
            assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        } finally {
            server.settings.addProperty("update", false);
        }
    }

    @Test
    public void theCountryCheckSetsTheFlagOnlyWhenTheLookUpSaysIran() {
        PrefsManager prefs = new PrefsManager(RuntimeEnvironment.getApplication());
        server.country = "DE";
        // The request count shows when the look-up has reached the server.
        int before = server.requests.get();
        MyApplication.getInstance().detectCountryCode();
        waitFor(() -> server.requests.get() > before);
        // A "DE" answer changes nothing the test can watch, so it allows half a second of real
        // time for the reply to be handled before checking that the flag stayed false.
        long replied = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > replied);
        assertFalse(prefs.isIUser());
        server.country = "IR";
        try {
            MyApplication.getInstance().detectCountryCode();
            waitFor(prefs::isIUser);
        } finally {
            // Resets the country so that later tests don't see "IR".
            server.country = "US";
        }
    }
}
