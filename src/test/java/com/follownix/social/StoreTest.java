/*
 * Tests the store against ShopServer with a fresh user holding 30,000 credit. The tests cover
 * paging through packages, asking again for pages and loads that failed, and paying. A gateway
 * payment is traced the way the app sees it: tapping a package starts a VIEW intent for the
 * gateway. The test builds the return link from that intent's Authority, marks it paid where
 * asked, and reopens StoreActivity or MainActivity with the link. It then checks the
 * CheckPaymentActivity that follows. The last tests check a failed billing purchase, an empty
 * store and a list that is reloaded after a failed buy.
 */
package com.follownix.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.dorteren.smartinsta.Activity.CheckPaymentActivity;
import com.dorteren.smartinsta.Activity.MainActivity;
import com.dorteren.smartinsta.Activity.StoreActivity;
import com.dorteren.smartinsta.Fragment.StoreFragment;
import com.dorteren.smartinsta.MyApplication;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import payment.PaymentGateway;

public class StoreTest extends ShopTestCase {
    private String mobile;

    @Before
    public void logInWithCredit() {
        // Every test gets a new user, so credit checks always start from 30,000.
        mobile = logIn(30000);
    }

    private static StoreActivity store(Uri returnLink) {
        // A null link opens the store as usual; a return link reopens it the way the gateway's
        // redirect would.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreActivity.class).setData(returnLink);
        return Robolectric.buildActivity(StoreActivity.class, intent).setup().get();
    }

    /** Taps the first package and returns the gateway's payment intent that the app started. */
    private static Intent buyFirstPackage(RecyclerView list) {
        clickRow(list, 0);
        Intent[] started = new Intent[1];
        // The one-slot array lets the lambda keep the intent it took, since nextStarted removes it
        // from the queue.
        waitFor(() -> (started[0] = nextStarted()) != null);
        assertEquals(Intent.ACTION_VIEW, started[0].getAction());
        return started[0];
    }

    /** The gateway's return link for the payment, paid or not. */
    private static Uri returnLink(Intent payment, String host, boolean paid) {
        // The Authority query parameter identifies this payment. It goes back in the return link
        // and, in the unpaid test, into CheckPaymentActivity's token extra.
        String authority = payment.getData().getQueryParameter("Authority");
        if (paid) {
            PaymentGateway.markPaid(authority);
            // A paid link marks both sides: the Authority through PaymentGateway.markPaid and
            // MyApplication.trackingCode on the server.
            server.markPaid(MyApplication.trackingCode);
        }
        return Uri.parse("return://" + host + "?Authority=" + authority + "&Status=" + (paid ? "OK" : "NOK"));
    }

    private static CheckPaymentActivity checkPayment(Intent intent) {
        // Fails here if the next screen is not CheckPaymentActivity, before any of its views are
        // read.
        assertEquals(CheckPaymentActivity.class.getName(), intent.getComponent().getClassName());
        CheckPaymentActivity check = Robolectric.buildActivity(CheckPaymentActivity.class, intent).setup().get();
        // Either outcome ends the wait: the credit view on success, or the check-again button on
        // failure.
        waitFor(() -> shown(check, R.id.tv_credit) || shown(check, R.id.tv_check_again));
        return check;
    }

    @Test
    public void theStoreListsTwoPagesAndStopsAtTheLast() {
        StoreActivity store = store(null);
        // The server sends 6 packages on page 1 and 1 on page 2, which gives 7 items once page 2,
        // the last page, is in.
        scrollToTheLastPage(store.findViewById(R.id.rv_list), () -> store.isLastPage);
        assertEquals(7, store.adapter.getItemCount());
        assertEquals(2, store.page);
        // 30000 is shown with a thousands separator as "30,000".
        assertEquals(store.getString(R.string.your_credit) + ": 30,000 " + store.getString(R.string.toman), text(store, R.id.tv_credit));
    }

    /** Drags the list to its end, as the user would, until the condition holds. */
    private static void dragToTheEndUntil(RecyclerView list, BooleanSupplier condition) {
        waitFor(() -> {
            if (condition.getAsBoolean()) {
                return true;
            }
            // Moving up one pixel and then far down makes every step a real scroll to the end, so
            // the list reacts even when it already sits at the bottom.
            list.scrollBy(0, -1);
            list.scrollBy(0, 100000);
            return false;
        });
    }

    @Test
    public void aLaterPageThatFailsIsAskedForAgainOnTheNextScroll() {
        StoreActivity store = store(null);
        // The server goes down only once page 1's loading indicator is up, so the next page's
        // request is the one that fails.
        waitFor(() -> store.adapter.getLoading());
        server.down = true;
        // The failed request must leave page at 1 with both loading flags cleared, the state from
        // which the next drag asks again.
        dragToTheEndUntil(store.findViewById(R.id.rv_list), () -> store.page == 1 && !store.isLoading && !store.adapter.getLoading());
        server.down = false;
        // With the server up again, dragging loads page 2, the last page.
        dragToTheEndUntil(store.findViewById(R.id.rv_list), () -> store.isLastPage);
        assertEquals(7, store.adapter.getItemCount());

        // The same retry is then checked on MainActivity's store tab, whose StoreFragment keeps
        // its own page and loading state.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_tab_store).performClick();
        // Six items means page 1 has loaded in the tab.
        waitFor(() -> main.findViewById(R.id.rv_list) != null && ((RecyclerView) main.findViewById(R.id.rv_list)).getAdapter().getItemCount() == 6);
        StoreFragment tab = (StoreFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        server.down = true;
        dragToTheEndUntil(main.findViewById(R.id.rv_list), () -> tab.currentPage == 1 && !tab.isLoading && !tab.itemAdapter.getLoading());
        server.down = false;
        dragToTheEndUntil(main.findViewById(R.id.rv_list), () -> tab.isLastPage);
        assertEquals(7, tab.itemAdapter.getItemCount());
    }

    @Test
    public void aPaidGatewayPurchaseEndsInTheRaisedCredit() {
        StoreActivity store = store(null);
        Intent payment = buyFirstPackage(store.findViewById(R.id.rv_list));
        // The return host marks which screen started the payment: store.payment for StoreActivity,
        // main.payment for MainActivity's tab.
        assertEquals("store.payment", payment.getData().getHost());
        StoreActivity back = store(returnLink(payment, "store.payment", true));
        // Reopening the store with a paid return link must start CheckPaymentActivity.
        CheckPaymentActivity check = checkPayment(nextStarted());
        // 30,000 plus the first package's 10,000 gives 40,000. The same figure is checked on
        // screen, on the server and in MyApplication.
        assertEquals(check.getString(R.string.your_credit) + ": 40,000 " + check.getString(R.string.toman), text(check, R.id.tv_credit));
        assertEquals(40000, server.users.get(mobile).credit);
        assertEquals("40000", MyApplication.Companion.getUserCredit());
        // The store that took the return link stays open beneath the check.
        assertFalse(back.isFinishing());
    }

    @Test
    public void anUnpaidPurchaseShowsTheFailureAndItsRetry() {
        StoreActivity store = store(null);
        Intent payment = buyFirstPackage(store.findViewById(R.id.rv_list));
        store(returnLink(payment, "store.payment", false));
        // An unpaid return starts nothing, so the test opens the check itself, passing the
        // Authority as token and the tracking code.
        assertEquals(null, nextStarted());
        Intent check = new Intent(RuntimeEnvironment.getApplication(), CheckPaymentActivity.class)
                .putExtra("token", payment.getData().getQueryParameter("Authority")).putExtra("tracking_code", MyApplication.trackingCode);
        CheckPaymentActivity activity = checkPayment(check);
        assertEquals(activity.getString(R.string.pay_fail_message), text(activity, R.id.tv_content));
        // Marking the payment paid only now makes the check-again tap succeed and raise the credit
        // to 40,000.
        server.markPaid(MyApplication.trackingCode);
        activity.findViewById(R.id.tv_check_again).performClick();
        waitFor(() -> shown(activity, R.id.tv_credit));
        assertEquals(40000, server.users.get(mobile).credit);
    }

    @Test
    public void theStoreTabPaysThroughMainActivity() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_tab_store).performClick();
        // The tab's fragment and list appear only after looper steps, so the test waits for both.
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof StoreFragment
                && main.findViewById(R.id.rv_list) != null);
        Intent payment = buyFirstPackage(main.findViewById(R.id.rv_list));
        assertEquals("main.payment", payment.getData().getHost());
        Intent back = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).setData(returnLink(payment, "main.payment", true));
        // MainActivity is rebuilt with the return link, the way the gateway's redirect would open
        // it.
        Robolectric.buildActivity(MainActivity.class, back).setup();
        CheckPaymentActivity check = checkPayment(nextStarted());
        assertTrue(shown(check, R.id.tv_credit));
        assertTrue(MyApplication.Companion.getCreditChanged());
    }

    @Test
    public void theBillingPathWhileUnpaidShowsThePurchaseError() {
        StoreActivity store = store(null);
        // Waits for packages to be listed before starting the payment.
        waitFor(() -> store.adapter.getItemCount() > 0);
        // The payment is started directly with 2, "bazar" and null, without tapping a row.
        StoreActivity.startPayment(store, 2, "bazar", null);
        waitFor(() -> toastIs(R.string.pay_fail));
        // The failed purchase leaves the user's first transaction on the server as PENDING.
        assertEquals("PENDING", server.users.get(mobile).transactions.get(0).get("status").getAsString());
    }

    @Test
    public void anEmptyStoreShowsNoItemAndAFailedLoadShowsTheRetry() {
        // Works on a copy of server.items, which is shared by every test, so the list is restored
        // in finally.
        List<JsonObject> items = new ArrayList<>(server.items);
        server.items.clear();
        try {
            StoreActivity empty = store(null);
            waitFor(() -> shown(empty, R.id.tv_no_item));
            // An empty store counts as a successful load, so no retry view appears.
            assertFalse(shown(empty, R.id.tv_again));
        } finally {
            server.items.addAll(items);
        }
        server.down = true;
        StoreActivity failed = store(null);
        waitFor(() -> shown(failed, R.id.tv_again));
        server.down = false;
        failed.findViewById(R.id.tv_again).performClick();
        // At least 5 items after the retry shows that the first page loaded.
        waitFor(() -> failed.adapter.getItemCount() >= 5);
        assertFalse(shown(failed, R.id.tv_error));
    }

    @Test
    public void tryAgainAfterAFailedBuyListsEachPackageOnce() {
        StoreActivity store = store(null);
        // Six items means the first page is in before the server goes down.
        waitFor(() -> store.adapter.getItemCount() == 6);
        server.down = true;
        try {
            // The buy request for the tapped row fails, and the store shows its retry view.
            clickRow(store.findViewById(R.id.rv_list), 0);
            waitFor(() -> shown(store, R.id.tv_again));
        } finally {
            server.down = false;
        }
        store.findViewById(R.id.tv_again).performClick();
        waitFor(() -> !shown(store, R.id.loadingView));
        // The retry reloads the list. Still having 6 items shows the rows were replaced rather
        // than added a second time.
        assertEquals(6, store.adapter.getItemCount());
    }
}
