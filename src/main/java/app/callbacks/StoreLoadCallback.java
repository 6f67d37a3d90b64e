/*
 * Handles the reply to the first request for the store's item list in StoreActivity. It stops the
 * loading animation and records the last page number from the reply's meta in totalPages. It then
 * fills the adapter, and either shows the adapter's loading footer while more pages remain or sets
 * isLastPage. A good reply with no items shows the no-item message. An unsuccessful reply, a null
 * body or a network failure calls showError. StoreRefreshCallback handles later pages and depends
 * on the totalPages value and the footer set here.
 */
package app.callbacks;

import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.dorteren.smartinsta.Activity.StoreActivity;
import com.dorteren.smartinsta.Model.Meta;
import com.follownix.social.R;
import com.github.loadingview.LoadingView;

import adapters.StoreAdapter;
import models.StoreItem;
import models.StoreResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Objects;

public final class StoreLoadCallback implements Callback<StoreResponse> {

    public final StoreActivity activity;

    public StoreLoadCallback(StoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<StoreResponse> call, Response<StoreResponse> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        ((LoadingView) activity.findCachedViewById(R.id.loadingView)).stop();
        if (response.isSuccessful()) {
            StoreResponse body = response.body();
            if (body != null) {
                ArrayList<StoreItem> items = body.getItems();
                Intrinsics.checkNotNull(items);
                if (items.size() > 0) {
                    StoreActivity storeActivity = activity;
                    StoreResponse callBody = response.body();
                    Intrinsics.checkNotNull(callBody);
                    Meta meta = callBody.getMeta();
                    Integer lastPage = null;
                    if (meta != null) {
                        lastPage = meta.getLastPage();
                    }
                    // A non-empty reply must carry meta with a last page; without one,
                    // checkNotNull throws here.
                    Intrinsics.checkNotNull(lastPage);
                    // totalPages is what page is compared with, here and in StoreRefreshCallback;
                    // for example, with totalPages 3, pages 1 and 2 show the footer and page 3
                    // sets isLastPage.
                    storeActivity.totalPages = lastPage;
                    Objects.requireNonNull(activity);
                    StoreResponse arrList = response.body();
                    Intrinsics.checkNotNull(arrList);
                    ArrayList<StoreItem> mItems = arrList.getItems();
                    Intrinsics.checkNotNull(mItems);
                    StoreAdapter mAdapter = activity.adapter;
                    Intrinsics.checkNotNull(mAdapter);
                    mAdapter.addItems(mItems);
                    if (activity.page != activity.totalPages) {
                        mAdapter = activity.adapter;
                        Intrinsics.checkNotNull(mAdapter);
                        // The footer shows that another page can load, and it stays until
                        // StoreRefreshCallback hides it.
                        mAdapter.showLoading();
                        return;
                    }
                    activity.isLastPage = true;
                    return;
                }
                // Empty list: show the "no item" message instead of the error views
                StoreActivity storeActivity = activity;
                ((LoadingView) storeActivity.findCachedViewById(R.id.loadingView)).stop();
                ((TextView) storeActivity.findCachedViewById(R.id.tv_error)).setVisibility(View.GONE);
                ((TextView) storeActivity.findCachedViewById(R.id.tv_again)).setVisibility(View.GONE);
                ((TextView) storeActivity.findCachedViewById(R.id.tv_no_item)).setVisibility(View.VISIBLE);
                // A good but empty reply ends here without calling showError.
                return;
            }
        }
        activity.showError();
    }

    @Override
    public void onFailure(Call<StoreResponse> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        t.printStackTrace();
        // The failure is logged and then shown with the same error views as an unsuccessful reply.
        activity.showError();
    }
}
