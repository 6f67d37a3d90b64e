/*
 * Covers the profile tab and the screens it opens: the editor, logout, the referral page and the
 * paged lists of orders, transactions and referrals. Each test logs in a user with 25,000 credit
 * and keeps the server's record of that user. Through that record a test can seed orders,
 * transactions or referrals before a screen loads them, and it can check what the server holds
 * afterwards. profile() opens MainActivity on the profile tab and waits until the user's number
 * shows, which marks the profile reply as applied. row builds one list entry in the field layout
 * the list screens read.
 */
package com.follownix.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dorteren.smartinsta.Activity.EditProfileActivity;
import com.dorteren.smartinsta.Activity.MainActivity;
import com.dorteren.smartinsta.Activity.OrderDetailsActivity;
import com.dorteren.smartinsta.Activity.OrdersActivity;
import com.dorteren.smartinsta.Activity.ReferralActivity;
import com.dorteren.smartinsta.Activity.SplashActivity;
import com.dorteren.smartinsta.Activity.TransactionsActivity;
import com.dorteren.smartinsta.Fragment.InstagramFragment;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.icons.PrefsManager;
import shop.ShopServer;

public class ProfileTest extends ShopTestCase {
    private String mobile;
    private ShopServer.User user;
    private PrefsManager prefs;

    @Before
    public void logInWithCredit() {
        mobile = logIn(25000);
        // This is the server's own record, so rows added to its lists are returned by later
        // requests.
        user = server.users.get(mobile);
        // The tests use this to read the login state the screens save and to set values the
        // screens then read.
        prefs = new PrefsManager(RuntimeEnvironment.getApplication());
    }

    private MainActivity profile() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_tab_profile).performClick();
        waitFor(() -> main.findViewById(R.id.tv_number) != null && text(main, R.id.tv_number).equals(mobile));
        return main;
    }

    private static JsonObject row(String code, String productId) {
        JsonObject row = new JsonObject();
        // Every field is added as a string, price and count included; a null product id is added
        // as JSON null by Gson's addProperty.
        for (String[] pair : new String[][]{{"tracking_code", code}, {"product_id", productId}, {"name", "Likes"}, {"service", "instagram"},
                {"price", "800"}, {"status", "DONE"}, {"count", "100"}, {"link", "https://x.example/p"}, {"created_at", "2026-12-01 10:00"},
                {"mobile", "0912" + code}}) {
            row.addProperty(pair[0], pair[1]);
        }
        return row;
    }

    @Test
    public void theProfileShowsTheUsersDataAndAnEditShowsAfterAReload() {
        MainActivity main = profile();
        // A user without a name shows the no_name text, and credit is shown with a thousands
        // separator.
        assertEquals(main.getString(R.string.no_name), text(main, R.id.tv_name));
        assertEquals(main.getString(R.string.your_credit) + ": 25,000 " + main.getString(R.string.toman), text(main, R.id.tv_credit));
        main.findViewById(R.id.iv_edit).performClick();
        Intent edit = nextStarted();
        assertEquals(EditProfileActivity.class.getName(), edit.getComponent().getClassName());
        EditProfileActivity editor = Robolectric.buildActivity(EditProfileActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.et_name)).setText("Sara");
        ((EditText) editor.findViewById(R.id.et_lastname)).setText("Karimi");
        editor.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> toastIs(R.string.edit_profile_success));
        // A second editor built from the same intent must load the saved names from the server.
        EditProfileActivity again = Robolectric.buildActivity(EditProfileActivity.class, edit).setup().get();
        waitFor(() -> ((EditText) again.findViewById(R.id.et_name)).getText().toString().equals("Sara"));
        assertEquals("Karimi", ((EditText) again.findViewById(R.id.et_lastname)).getText().toString());
        // A freshly opened profile joins the first and last name with a space.
        assertEquals("Sara Karimi", text(profile(), R.id.tv_name));
    }

    @Test
    public void repliesThatComeAfterTheProfileAndStoreTabsWereLeftAreDropped() {
        ActivityController<MainActivity> started = Robolectric.buildActivity(MainActivity.class).setup();
        answerAfter(() -> {
            // Each click is followed by idling the main looper so that tab change completes; all
            // replies arrive only after the block, when profile and store are gone.
            for (int tab : new int[]{R.id.tv_tab_profile, R.id.tv_tab_store, R.id.tv_tab_home}) {
                started.get().findViewById(tab).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
        });
        // The home fragment remains and the activity is not finishing, so the late replies neither
        // switch the tab nor log out.
        assertTrue(started.get().getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof InstagramFragment);
        assertFalse(started.get().isFinishing());
    }

    @Test
    public void logoutThroughTheDialogEndsAtTheSplash() {
        MainActivity main = profile();
        main.findViewById(R.id.ll_logout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // "No" closes the dialog and keeps the login.
        dialog.findViewById(R.id.tv_no).performClick();
        assertFalse(dialog.isShowing());
        main.findViewById(R.id.ll_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        waitFor(main::isFinishing);
        assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(prefs.isLoggedIn());
        assertEquals("", prefs.getUserToken());
        // Logout also removes every server token that belonged to this number.
        assertEquals(0, server.tokens.values().stream().filter(mobile::equals).count());
    }

    @Test
    public void aRejectedProfileLoadLogsOut() {
        // The server does not know this token, so the profile request fails, and that failure logs
        // out and returns to the splash.
        prefs.setUserToken("Bearer not-a-token-of-this-server");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_tab_profile).performClick();
        waitFor(main::isFinishing);
        assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(prefs.isLoggedIn());
    }

    @Test
    public void theReferralRowOpensOnlyWithAGiftAmount() {
        MainActivity main = profile();
        main.findViewById(R.id.ll_referral).performClick();
        // Without a saved gift_amount, the referral row starts nothing.
        assertNull(nextStarted());
        // commit writes synchronously, so the very next click reads the amount.
        prefs.editor.putInt("gift_amount", 5000).commit();
        main.findViewById(R.id.ll_referral).performClick();
        Intent referral = nextStarted();
        assertEquals(ReferralActivity.class.getName(), referral.getComponent().getClassName());
        assertEquals(user.code, referral.getStringExtra("referral_code"));
    }

    @Test
    public void ordersListTwoPagesAndARowWithoutProductIdCopiesItsCode() {
        for (int i = 0; i < 7; i++) {
            // Row 0 gets an empty product id and the rest get 551 to 556; the list is scrolled
            // until isLastPage, so all seven rows across both pages load.
            user.orders.add(row("O" + i, i == 0 ? "" : "55" + i));
        }
        OrdersActivity orders = Robolectric.buildActivity(OrdersActivity.class).setup().get();
        RecyclerView list = orders.findViewById(R.id.rv_list);
        scrollToTheLastPage(list, () -> orders.isLastPage);
        assertEquals(7, list.getAdapter().getItemCount());
        clickRow(list, 1);
        Intent details = nextStarted();
        assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        // A row with a product id opens the details screen with that id and its link.
        assertEquals("551", details.getStringExtra("product_id"));
        assertEquals("https://x.example/p", details.getStringExtra("link"));
        clickRow(list, 0);
        ClipboardManager clipboard = (ClipboardManager) orders.getSystemService(Context.CLIPBOARD_SERVICE);
        // A row whose product id is empty copies its tracking code instead of opening details.
        assertEquals("O0", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void transactionsListTwoPagesAndARowCopiesItsCode() {
        for (int i = 0; i < 8; i++) {
            user.transactions.add(row("T" + i, null));
        }
        TransactionsActivity transactions = Robolectric.buildActivity(TransactionsActivity.class).setup().get();
        RecyclerView list = transactions.findViewById(R.id.rv_list);
        scrollToTheLastPage(list, () -> transactions.isLastPage);
        assertEquals(8, list.getAdapter().getItemCount());
        // Row 7 is the last one and comes from the second page, so rows loaded later are clickable
        // too.
        clickRow(list, 7);
        ClipboardManager clipboard = (ClipboardManager) transactions.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("T7", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void referralsListTwoPagesAndShareTheCode() {
        for (int i = 0; i < 6; i++) {
            user.referrals.add(row("R" + i, null));
        }
        // The referral code is passed as an extra, in the same way the profile row passes it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReferralActivity.class).putExtra("referral_code", user.code);
        ReferralActivity referrals = Robolectric.buildActivity(ReferralActivity.class, intent).setup().get();
        RecyclerView list = referrals.findViewById(R.id.rv_list);
        scrollToTheLastPage(list, () -> referrals.isLastPage);
        assertEquals(6, list.getAdapter().getItemCount());
        // The invited count covers all six rows across both pages.
        assertEquals(referrals.getString(R.string.invited_persons) + ": 6", text(referrals, R.id.tv_invited_counts));
        referrals.findViewById(R.id.tv_share).performClick();
        // Sharing starts a chooser, and the text is read from the intent it wraps.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(user.code));
    }

    @Test
    public void aFailedListLoadShowsTheRetryWhichLoadsAgain() {
        user.orders.add(row("O9", "559"));
        // With the server down the first load fails and the retry view appears.
        server.down = true;
        OrdersActivity orders = Robolectric.buildActivity(OrdersActivity.class).setup().get();
        waitFor(() -> shown(orders, R.id.tv_again));
        server.down = false;
        orders.findViewById(R.id.tv_again).performClick();
        // Once the server is back, one retry click loads the single order; one row fills only the
        // first page, so isLastPage is set and the error text is hidden.
        waitFor(() -> orders.adapter.getItemCount() == 1);
        assertTrue(orders.isLastPage);
        assertFalse(shown(orders, R.id.tv_error));
    }
}
