package app.account.ui;

import b4.l0_2;

import adapters.StoreAdapter;

import com.dorteren.smartinsta.Fragment.StoreFragment;

import models.StoreItem;
import models.StoreResponse;

import java.util.ArrayList;

/**
 * Callback for each further store page, which appends to the list already shown.
 */
public final class StoreRefreshCallback implements m9.d_2<StoreResponse> {

    public final StoreFragment fragment;

    public StoreRefreshCallback(StoreFragment storeFragment) {
        this.fragment = storeFragment;
    }

    /**
     * Called with the request's Throwable. It only prints the trace, leaving the footer and
     * isLoading as they were.
     */
    @Override
    public void a(
        m9.b_2<StoreResponse> call,
        Throwable t) {
        l0_2.e(call, "call");
        l0_2.e(t, "t");
        t.printStackTrace();
    }

    @Override
    public void b(
        m9.b_2<StoreResponse> call,
        m9.z_2<StoreResponse> response) {
        l0_2.e(call, "call");
        l0_2.e(response, "response");
        if (response.a() && response.b != null) {
            StoreResponse body = response.b;
            l0_2.c(body);
            ArrayList<StoreItem> items = body.getItems();
            l0_2.c(items);
            // An empty page changes no state.
            if (items.size() > 0) {
                StoreAdapter storeAdapter = this.fragment.itemAdapter;
                l0_2.c(storeAdapter);
                storeAdapter.hideLoading();
                // isLoading is cleared so the scroll listener may request the next page.
                this.fragment.isLoading = false;
                StoreResponse body2 = response.b;
                l0_2.c(body2);
                ArrayList<StoreItem> items2 = body2.getItems();
                l0_2.c(items2);
                StoreAdapter storeAdapter2 = this.fragment.itemAdapter;
                l0_2.c(storeAdapter2);
                storeAdapter2.addItems(items2);
                StoreFragment storeFragment = this.fragment;
                // The loading footer comes back until currentPage equals pageCount. At that point
                // isLastPage ends paging.
                if (storeFragment.currentPage != storeFragment.pageCount) {
                    StoreAdapter storeAdapter3 = storeFragment.itemAdapter;
                    l0_2.c(storeAdapter3);
                    storeAdapter3.showLoading();
                    return;
                }
                storeFragment.isLastPage = true;
            }
        }
    }
}
