/*
 * Tests ordering: browsing from MainActivity's services tab down to an order form, placing the
 * order, pricing it and loading the service list. Before logging in, each test sets a 10 percent
 * price markup on MyApplication and gives the user 100,000 credit. Screens are opened one at a
 * time. A click starts an intent, and open checks that the intent names the expected activity and
 * then builds the activity from it, so each step receives exactly the extras the previous screen
 * sent. orderForm skips the browsing and builds the intent by hand from the server's first
 * service.
 */
package com.follownix.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dorteren.smartinsta.Activity.MainActivity;
import com.dorteren.smartinsta.Activity.OrderActivity;
import com.dorteren.smartinsta.Activity.OrderDetailsActivity;
import com.dorteren.smartinsta.Activity.Services2Activity;
import com.dorteren.smartinsta.Activity.Services3Activity;
import com.dorteren.smartinsta.Activity.StoreActivity;
import com.dorteren.smartinsta.MyApplication;
import com.google.gson.JsonObject;
import com.mohammedalaa.seekbar.RangeSeekBarView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

import app.icons.PrefsManager;
import app.model.ServiceItem;

public class OrderingTest extends ShopTestCase {
    private String mobile;

    @Before
    public void logInWithCredit() {
        // The markup is set before any screen reads it; with the form's rate of 1650 per 1000 it
        // gives 1650 × 1.1 = 1815 per 1000, the figure the price checks expect.
        MyApplication.Companion.setPricePercent(10);
        mobile = logIn(100000);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Checking the target first makes a wrong navigation fail here with both class names,
        // instead of building a screen the test did not mean to build.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The order form of the first Instagram followers service: rate 1650, 100 to 20000. */
    private OrderActivity orderForm() {
        JsonObject service = server.services.get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class);
        // Each pair maps an intent extra name to the service JSON field it is copied from; all are
        // passed as strings, so min, max and rate reach the form as text.
        for (String[] extra : new String[][]{{"serviceName", "app"}, {"service", "id"}, {"name", "name"}, {"desc", "description"},
                {"category", "category"}, {"min", "min"}, {"max", "max"}, {"rate", "rate"}}) {
            intent.putExtra(extra[0], service.get(extra[1]).getAsString());
        }
        return open(OrderActivity.class, intent);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static int background(Activity activity, int id) {
        // Compares backgrounds by the drawable resource they were inflated from, because the
        // enabled and disabled button states differ only in that.
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void browsingFromTheServicesTabReachesAnOrderForm() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_tab_services).performClick();
        // The title check also waits until the services fragment has replaced the home one and
        // loaded.
        waitFor(() -> main.findViewById(R.id.tv_title) != null && text(main, R.id.tv_title).equals(main.getString(R.string.services)));
        clickRow(main.findViewById(R.id.rv_list), 0);
        Services2Activity apps = open(Services2Activity.class, nextStarted());
        assertEquals("instagram", text(apps, R.id.tv_title));
        clickRow(apps.findViewById(R.id.rv_list), 0);
        Services3Activity categories = open(Services3Activity.class, nextStarted());
        assertEquals("Instagram followers", text(categories, R.id.tv_title));
        RecyclerView services = categories.findViewById(R.id.rv_list);
        // Row 1 rather than 0, so the form shows a service other than the first, here one with a
        // minimum of 50.
        clickRow(services, 1);
        OrderActivity order = open(OrderActivity.class, nextStarted());
        assertEquals("Instagram followers, fast", text(order, R.id.tvTitle));
        assertEquals(order.getString(R.string.minimum) + ": 50", text(order, R.id.tvMin));
    }

    @Test
    public void anOrderThatSucceedsShowsItsDetailsAndTakesTheCredit() {
        OrderActivity order = orderForm();
        // A link carrying a query string is still accepted.
        type(order, R.id.etLink, "https://instagram.com/p/abc?igsh=x&y=1");
        order.findViewById(R.id.llAccept).performClick();
        waitFor(order::isFinishing);
        OrderDetailsActivity details = open(OrderDetailsActivity.class, nextStarted());
        JsonObject stored = server.users.get(mobile).orders.get(0);
        assertEquals(order.getString(R.string.tracking_code) + ": " + stored.get("tracking_code").getAsString(), text(details, R.id.tv_token));
        assertEquals("DONE", stored.get("status").getAsString());
        // No count was typed, so the form's starting count is charged: 1815, the price the price
        // test sees before any change, leaving 98,185.
        assertEquals(100000 - 1815, server.users.get(mobile).credit);
    }

    @Test
    public void anEmptyLinkACountOutOfRangeAndLowCreditAreRefused() {
        OrderActivity order = orderForm();
        int requests = server.requests.get();
        // With nothing typed, the empty link is refused first.
        order.findViewById(R.id.llAccept).performClick();
        assertTrue(toastIs(R.string.link_empty_error_message));
        type(order, R.id.etLink, "https://instagram.com/p/abc");
        // 50 is below this form's minimum of 100; the message gives the range with a thousands
        // separator, and neither refusal sends a request.
        type(order, R.id.etCount, "50");
        order.findViewById(R.id.llAccept).performClick();
        assertEquals(order.getString(R.string.count_error_message, "100 - 20,000"), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(requests, server.requests.get());
        // Credit is lowered on the server so that 1000 items at 1815 exceed it; the form offers to
        // buy credit instead, credit stays untouched, and the positive button opens the store.
        server.users.get(mobile).credit = 1000;
        type(order, R.id.etCount, "1000");
        order.findViewById(R.id.llAccept).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && order.getString(R.string.buy_credit)
                .equals(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString()));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(1000, server.users.get(mobile).credit);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(StoreActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void thePriceFollowsTheMarkupFromTheSliderAndFromTyping() {
        OrderActivity order = orderForm();
        // Before any change, the price per 1000 and the total are both 1815.
        assertEquals(order.getString(R.string.price_every_1000) + " 1,815 " + order.getString(R.string.toman), text(order, R.id.tvPriceK));
        assertEquals("1,815 " + order.getString(R.string.toman), text(order, R.id.tvPrice));
        ((RangeSeekBarView) order.findViewById(R.id.rangeSeekbar)).setCurrentValue(2400);
        assertEquals("2000", text(order, R.id.etCount));
        assertEquals("3,630 " + order.getString(R.string.toman), text(order, R.id.tvPrice));
        assertEquals(R.drawable.shape_button_enable, background(order, R.id.llAccept));
        // Typing 50 reprices it to 50 × 1.815 = 90.75, shown as 90, and below the minimum the
        // button becomes disabled.
        type(order, R.id.etCount, "50");
        assertEquals("90 " + order.getString(R.string.toman), text(order, R.id.tvPrice));
        assertEquals(R.drawable.shape_button_disable, background(order, R.id.llAccept));
        // A count far above the maximum of 20000, too long even for an int, also leaves the button
        // disabled without failing the screen.
        type(order, R.id.etCount, "99999999999");
        assertEquals(R.drawable.shape_button_disable, background(order, R.id.llAccept));
    }

    @Test
    public void aCachedServiceListIsUsedWithinItsTime() {
        ServiceItem cached = new ServiceItem();
        cached.setApp("CachedApp");
        PrefsManager prefs = new PrefsManager(RuntimeEnvironment.getApplication());
        // The saved list starts empty, so the single row below can only come from the cache.
        assertTrue(prefs.getServiceList().isEmpty());
        prefs.saveServiceList(new ArrayList<>(java.util.List.of(cached)));
        // A load time of now puts the saved list inside its validity window, so the services tab
        // shows it instead of asking the server.
        prefs.setListLoadedTime(System.currentTimeMillis());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_tab_services).performClick();
        waitFor(() -> main.findViewById(R.id.rv_list) != null && ((RecyclerView) main.findViewById(R.id.rv_list)).getChildCount() > 0);
        RecyclerView list = main.findViewById(R.id.rv_list);
        assertEquals(1, list.getAdapter().getItemCount());
        clickRow(list, 0);
        // The row passes the cached item's app name as the "app" extra.
        assertEquals("CachedApp", nextStarted().getStringExtra("app"));
    }

    @Test
    public void aServiceListThatArrivesAfterTheTabChangedIsDropped() {
        // Only built, not set up, so the activity's first requests are made inside the block
        // below.
        ActivityController<MainActivity> started = Robolectric.buildActivity(MainActivity.class);
        // The server answers no request until the home tab's view is gone.
        answerAfter(() -> {
            started.setup().get().findViewById(R.id.tv_tab_services).performClick();
            // Idling the main looper finishes the tab switch before the held replies are let
            // through.
            shadowOf(Looper.getMainLooper()).idle();
        });
        MainActivity main = started.get();
        // The late home-tab replies leave the services tab in place with its own four-row list.
        assertEquals(main.getString(R.string.services), text(main, R.id.tv_title));
        assertEquals(4, ((RecyclerView) main.findViewById(R.id.rv_list)).getAdapter().getItemCount());
    }
}
