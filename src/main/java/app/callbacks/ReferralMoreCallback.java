/*
 * Handles the reply to a request for a later page of referrals in ReferralActivity. A good reply
 * with items swaps the trailing placeholder row for the new items. It then adds another
 * placeholder, or marks the last page. Anything else, including a network failure, calls
 * nextPageFailed on the activity. It relies on ReferralLoadCallback having stored lastPage and
 * added the first placeholder.
 */
package app.callbacks;

import kotlin.jvm.internal.Intrinsics;

import com.dorteren.smartinsta.Activity.ReferralActivity;

import adapters.ReferralAdapter;
import models.ReferralItem;
import models.ReferralResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

public final class ReferralMoreCallback implements Callback<ReferralResponse> {

    public final ReferralActivity activity;

    public ReferralMoreCallback(ReferralActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ReferralResponse> call, Response<ReferralResponse> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        // Unlike the first-page load, no error is shown here. A bad or empty response ends as a
        // failed page.
        if (response.isSuccessful()) {
            ReferralResponse body = response.body();
            if (body != null) {
                ArrayList<ReferralItem> items = body.getItems();
                Intrinsics.checkNotNull(items);
                if (items.size() > 0) {
                    ReferralAdapter mAdapter = activity.adapter;
                    Intrinsics.checkNotNull(mAdapter);
                    mAdapter.isLoading = false;
                    ArrayList<ReferralItem> mItems1 = mAdapter.items;
                    Intrinsics.checkNotNull(mItems1);
                    // Index of the last row, taken to be the placeholder; with 10 referrals plus
                    // the placeholder, the size is 11 and the index is 10.
                    int size = mItems1.size() - 1;
                    ArrayList<ReferralItem> mItems2 = mAdapter.items;
                    Intrinsics.checkNotNull(mItems2);
                    ReferralItem result = mItems2.get(size);
                    Intrinsics.checkNotNullExpressionValue(result, "marrayList!![position]");
                    // Removal has to come before addItems, or the old placeholder would sit
                    // between two pages of referrals.
                    mAdapter.items.remove(size);
                    mAdapter.notifyItemRemoved(size);
                    // Clearing both flags ends this page request; the adapter flag goes back to
                    // true only if a new placeholder is appended.
                    activity.isLoading = false;
                    ReferralResponse defaultResponse2 = response.body();
                    Intrinsics.checkNotNull(defaultResponse2);
                    ArrayList<ReferralItem> mItems = defaultResponse2.getItems();
                    Intrinsics.checkNotNull(mItems);
                    ReferralAdapter mAdapter2 = activity.adapter;
                    Intrinsics.checkNotNull(mAdapter2);
                    mAdapter2.addItems(mItems);
                    // lastPage is the last page stored by ReferralLoadCallback from meta.
                    // Reaching it ends paging and adds no placeholder.
                    if (activity.page != activity.lastPage) {
                        mAdapter = activity.adapter;
                        Intrinsics.checkNotNull(mAdapter);
                        mAdapter.isLoading = true;
                        mAdapter.addItem(new ReferralItem());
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
    public void onFailure(Call<ReferralResponse> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        t.printStackTrace();
        // The exception is logged, and the page is treated as failed.
        activity.nextPageFailed();
    }

}
