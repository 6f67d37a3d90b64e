/*
 * Handles the reply to a request for a later page of orders in OrdersActivity. A good reply with
 * at least one order removes the trailing placeholder row from the adapter and appends the new
 * orders. It then either adds a fresh placeholder or marks the last page by comparing the
 * activity's page with lastPage. An unsuccessful reply, a null body, an empty list or a network
 * failure calls nextPageFailed instead. The activity's adapter, isLoading, isLastPage, page and
 * lastPage are read and written here.
 */
package app.callbacks;

import kotlin.jvm.internal.Intrinsics;

import com.dorteren.smartinsta.Activity.OrdersActivity;

import adapters.OrderAdapter;
import models.OrderItem;
import models.OrdersResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

public final class OrdersLoadCallback implements Callback<OrdersResponse> {

    /**
     * Activity whose adapter and paging fields this callback updates.
     */
    public final OrdersActivity activity;

    public OrdersLoadCallback(OrdersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<OrdersResponse> call, Response<OrdersResponse> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        // An unsuccessful, null-body or empty response ends as a failed page.
        if (response.isSuccessful()) {
            OrdersResponse body = response.body();
            if (body != null) {
                ArrayList<OrderItem> items = body.getItems();
                Intrinsics.checkNotNull(items);
                if (items.size() > 0) {
                    OrderAdapter mAdapter = activity.adapter;
                    Intrinsics.checkNotNull(mAdapter);
                    mAdapter.isLoading = false;
                    ArrayList<OrderItem> mItems = mAdapter.items;
                    Intrinsics.checkNotNull(mItems);
                    // Index of the last row, taken to be the placeholder added after the previous
                    // page; for example, 20 orders plus the placeholder give a size of 21 and an
                    // index of 20.
                    int size = mItems.size() - 1;
                    ArrayList<OrderItem> mItems2 = mAdapter.items;
                    Intrinsics.checkNotNull(mItems2);
                    OrderItem result = mItems2.get(size);
                    Intrinsics.checkNotNullExpressionValue(result, "marrayList!![position]");
                    // The placeholder is removed before addItems runs, so it does not end up
                    // between the old and the new orders.
                    mAdapter.items.remove(size);
                    mAdapter.notifyItemRemoved(size);
                    // Both the adapter's and the activity's isLoading flags are cleared; the
                    // adapter flag is set again below only when another placeholder is added.
                    activity.isLoading = false;
                    OrdersResponse defaultResponse2 = response.body();
                    Intrinsics.checkNotNull(defaultResponse2);
                    ArrayList<OrderItem> items2 = defaultResponse2.getItems();
                    Intrinsics.checkNotNull(items2);
                    OrderAdapter mAdapter2 = activity.adapter;
                    Intrinsics.checkNotNull(mAdapter2);
                    mAdapter2.addItems(items2);
                    // A new placeholder is added only while page differs from lastPage. Once
                    // they are equal, isLastPage is set and no placeholder follows.
                    if (activity.page != activity.lastPage) {
                        mAdapter = activity.adapter;
                        Intrinsics.checkNotNull(mAdapter);
                        mAdapter.isLoading = true;
                        mAdapter.addItem(new OrderItem());
                    } else {
                        activity.isLastPage = true;
                    }
                    return;
                }
            }
        }
        activity.nextPageFailed();
    }

    @Override
    public void onFailure(Call<OrdersResponse> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        // A network or conversion failure is logged and then handled like a bad reply.
        t.printStackTrace();
        activity.nextPageFailed();
    }

}
