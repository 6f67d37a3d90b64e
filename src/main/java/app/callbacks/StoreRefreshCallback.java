/*
 * Handles the reply to a request for a later page of store items in StoreActivity. A good reply
 * with items hides the adapter's loading footer, clears isLoading and appends the items. It then
 * shows the footer again or sets isLastPage, comparing page with the totalPages stored by
 * StoreLoadCallback. An unsuccessful reply, a null body, an empty list or a network failure runs
 * pageFailed, which moves the page counter back.
 */
package app.callbacks;

import kotlin.jvm.internal.Intrinsics;

import com.dorteren.smartinsta.Activity.StoreActivity;

import adapters.StoreAdapter;
import models.StoreItem;
import models.StoreResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

public final class StoreRefreshCallback implements Callback<StoreResponse> {

    public final StoreActivity activity;

    public StoreRefreshCallback(StoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<StoreResponse> call, Response<StoreResponse> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        // An unsuccessful, null-body or empty response ends as a failed page.
        if (response.isSuccessful()) {
            StoreResponse body = response.body();
            if (body != null) {
                ArrayList<StoreItem> items = body.getItems();
                Intrinsics.checkNotNull(items);
                if (items.size() > 0) {
                    StoreAdapter mAdapter = activity.adapter;
                    Intrinsics.checkNotNull(mAdapter);
                    // The footer is hidden before the new items are added and shown again after
                    // them, the same order the first-page load uses.
                    mAdapter.hideLoading();
                    activity.isLoading = false;
                    StoreResponse arrList = response.body();
                    Intrinsics.checkNotNull(arrList);
                    ArrayList<StoreItem> mItems = arrList.getItems();
                    Intrinsics.checkNotNull(mItems);
                    StoreAdapter mAdapter2 = activity.adapter;
                    Intrinsics.checkNotNull(mAdapter2);
                    mAdapter2.addItems(mItems);
                    // For example, with totalPages 3, the footer comes back after page 2, and
                    // after page 3 isLastPage is set.
                    if (activity.page != activity.totalPages) {
                        mAdapter = activity.adapter;
                        Intrinsics.checkNotNull(mAdapter);
                        mAdapter.showLoading();
                        return;
                    }
                    activity.isLastPage = true;
                    return;
                }
            }
        }
        pageFailed();
    }

    @Override
    public void onFailure(Call<StoreResponse> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        t.printStackTrace();
        // A network failure is logged and treated like an empty or bad reply.
        pageFailed();
    }

    /**
     * A later page that failed or came empty: the footer goes and isLoading is cleared, with the
     * page counter moved back, so the next scroll to the end asks for that page again.
     */
    private void pageFailed() {
        activity.adapter.hideLoading();
        activity.isLoading = false;
        // This undoes the increment in StoreScrollHelper.onLastPageReached; for example, a failed
        // page 3 sets page back to 2.
        activity.page--;
    }
}
