/*
 * Handles the reply to a store page request for StoreFragment. Every outcome is dropped when the
 * fragment has no view, so a late reply leaves a destroyed screen untouched. A successful reply
 * with items stores the last page number from its meta as pageCount and hands the items to the
 * adapter. It then either shows the loading footer or marks the last page. An empty list shows the
 * no-item text. Failures and error replies show the fragment's error state.
 */
package app.account.ui;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import android.view.View;
import android.widget.TextView;

import adapters.StoreAdapter;

import kotlin.jvm.internal.Intrinsics;

import com.dorteren.smartinsta.Fragment.StoreFragment;
import com.dorteren.smartinsta.Model.Meta;
import com.follownix.social.R;
import com.github.loadingview.LoadingView;

import models.StoreItem;
import models.StoreResponse;

import java.util.ArrayList;
import java.util.Objects;

public final class StorePageCallback implements Callback<StoreResponse> {

    public final StoreFragment fragment;

    public StorePageCallback(StoreFragment storeFragment) {
        this.fragment = storeFragment;
    }

    @Override
    public void onFailure(
        Call<StoreResponse> call,
        Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        t.printStackTrace();
        // A reply that comes after the user left the store finds no view, and is dropped.
        if (this.fragment.getView() == null) {
            return;
        }
        this.fragment.showErrorState();
    }

    @Override
    public void onResponse(
        Call<StoreResponse> call,
        Response<StoreResponse> response) {
        Integer lastPage;
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        // Same guard as in onFailure. Without a view, findCachedView below would return null and
        // the call on it would throw.
        if (this.fragment.getView() == null) {
            return;
        }
        ((LoadingView)this.fragment.findCachedView(R.id.loadingView)).stop();
        if (response.isSuccessful() && response.body() != null) {
            StoreResponse body = response.body();
            Intrinsics.checkNotNull(body);
            ArrayList<StoreItem> items = body.getItems();
            Intrinsics.checkNotNull(items);
            if (items.size() > 0) {
                StoreFragment storeFragment = this.fragment;
                StoreResponse body2 = response.body();
                Intrinsics.checkNotNull(body2);
                Meta meta = body2.getMeta();
                if (meta != null) {
                    // If meta or its lastPage is missing, checkNotNull throws NullPointerException
                    // and no page count is stored.
                    lastPage = meta.getLastPage();
                } else {
                    lastPage = null;
                }
                Intrinsics.checkNotNull(lastPage);
                // pageCount is overwritten with the server's last page on every non-empty reply.
                storeFragment.pageCount = lastPage;
                Objects.requireNonNull(this.fragment);
                StoreResponse body3 = response.body();
                Intrinsics.checkNotNull(body3);
                ArrayList<StoreItem> items2 = body3.getItems();
                Intrinsics.checkNotNull(items2);
                StoreAdapter storeAdapter = this.fragment.itemAdapter;
                Intrinsics.checkNotNull(storeAdapter);
                storeAdapter.addItems(items2);
                StoreFragment storeFragment2 = this.fragment;
                // With currentPage 1 and a lastPage of 3 the values differ, so the footer is shown
                // for more pages.
                if (storeFragment2.currentPage != storeFragment2.pageCount) {
                    StoreAdapter storeAdapter2 = storeFragment2.itemAdapter;
                    Intrinsics.checkNotNull(storeAdapter2);
                    storeAdapter2.showLoading();
                    return;
                }
                // When the values are equal, as with a single page whose lastPage is 1, no footer
                // is shown and isLastPage is set.
                storeFragment2.isLastPage = true;
                return;
            }
            // Empty item list: the error and retry texts are hidden and the no-item
            // text is shown.
            StoreFragment storeFragment3 = this.fragment;
            ((LoadingView)storeFragment3.findCachedView(R.id.loadingView)).stop();
            ((TextView)storeFragment3.findCachedView(R.id.tv_error)).setVisibility(View.GONE);
            ((TextView)storeFragment3.findCachedView(R.id.tv_again)).setVisibility(View.GONE);
            ((TextView)storeFragment3.findCachedView(R.id.tv_no_item)).setVisibility(View.VISIBLE);
            return;
        }
        // Reached when the response is not successful or has no body.
        this.fragment.showErrorState();
    }
}
