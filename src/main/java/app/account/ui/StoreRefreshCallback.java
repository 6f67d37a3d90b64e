package app.account.ui;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import kotlin.jvm.internal.Intrinsics;

import adapters.StoreAdapter;

import com.dorteren.smartinsta.Fragment.StoreFragment;

import models.StoreItem;
import models.StoreResponse;

import java.util.ArrayList;

/**
 * Callback for each further store page, which appends to the list already shown.
 */
public final class StoreRefreshCallback implements Callback<StoreResponse> {

    public final StoreFragment fragment;

    public StoreRefreshCallback(StoreFragment storeFragment) {
        this.fragment = storeFragment;
    }

    /**
     * Called with the request's Throwable. It prints the trace and ends as a failed page.
     */
    @Override
    public void onFailure(
        Call<StoreResponse> call,
        Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        t.printStackTrace();
        pageFailed();
    }

    @Override
    public void onResponse(
        Call<StoreResponse> call,
        Response<StoreResponse> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        if (response.isSuccessful() && response.body() != null) {
            StoreResponse body = response.body();
            Intrinsics.checkNotNull(body);
            ArrayList<StoreItem> items = body.getItems();
            Intrinsics.checkNotNull(items);
            // An empty page ends as a failed page.
            if (items.size() > 0) {
                StoreAdapter storeAdapter = this.fragment.itemAdapter;
                Intrinsics.checkNotNull(storeAdapter);
                storeAdapter.hideLoading();
                // isLoading is cleared so the scroll listener may request the next page.
                this.fragment.isLoading = false;
                StoreResponse body2 = response.body();
                Intrinsics.checkNotNull(body2);
                ArrayList<StoreItem> items2 = body2.getItems();
                Intrinsics.checkNotNull(items2);
                StoreAdapter storeAdapter2 = this.fragment.itemAdapter;
                Intrinsics.checkNotNull(storeAdapter2);
                storeAdapter2.addItems(items2);
                StoreFragment storeFragment = this.fragment;
                // The loading footer comes back until currentPage equals pageCount. At that point
                // isLastPage ends paging.
                if (storeFragment.currentPage != storeFragment.pageCount) {
                    StoreAdapter storeAdapter3 = storeFragment.itemAdapter;
                    Intrinsics.checkNotNull(storeAdapter3);
                    storeAdapter3.showLoading();
                    return;
                }
                storeFragment.isLastPage = true;
                return;
            }
        }
        pageFailed();
    }

    /**
     * A later page that failed or came empty: the footer goes and isLoading is cleared, with the
     * page counter moved back, so the next scroll to the end asks for that page again.
     */
    private void pageFailed() {
        this.fragment.itemAdapter.hideLoading();
        this.fragment.isLoading = false;
        this.fragment.currentPage--;
    }
}
