package app.account.ui;

import android.widget.TextView;

import adapters.StoreAdapter;

import b4.l0_2;

import com.dorteren.smartinsta.Fragment.StoreFragment;
import com.dorteren.smartinsta.Model.Meta;
import com.follownix.social.R;
import com.github.loadingview.LoadingView;

import models.StoreItem;
import models.StoreResponse;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Store list callback. Unlike StoreRefreshCallback, it sets pageCount from meta, shows an empty
 * state and shows an error state on failure.
 */
public final class StorePageCallback implements m9.d_2<StoreResponse> {

    public final StoreFragment fragment;

    public StorePageCallback(StoreFragment storeFragment) {
        this.fragment = storeFragment;
    }

    /**
     * Called with the request's Throwable. The trace is printed and the fragment switches to its
     * error state.
     */
    @Override
    public void a(
        m9.b_2<StoreResponse> call,
        Throwable t) {
        l0_2.e(call, "call");
        l0_2.e(t, "t");
        t.printStackTrace();
        this.fragment.showErrorState();
    }

    @Override
    public void b(
        m9.b_2<StoreResponse> call,
        m9.z_2<StoreResponse> response) {
        Integer lastPage;
        l0_2.e(call, "call");
        l0_2.e(response, "response");
        ((LoadingView)this.fragment.findCachedView(R.id.loadingView)).h();
        if (response.a() && response.b != null) {
            StoreResponse body = response.b;
            l0_2.c(body);
            ArrayList<StoreItem> items = body.getItems();
            l0_2.c(items);
            if (items.size() > 0) {
                StoreFragment storeFragment = this.fragment;
                StoreResponse body2 = response.b;
                l0_2.c(body2);
                Meta meta = body2.getMeta();
                if (meta != null) {
                    lastPage = meta.getLastPage();
                } else {
                    lastPage = null;
                }
                // pageCount takes meta's lastPage.
                l0_2.c(lastPage);
                storeFragment.pageCount = lastPage;
                Objects.requireNonNull(this.fragment);
                StoreResponse body3 = response.b;
                l0_2.c(body3);
                ArrayList<StoreItem> items2 = body3.getItems();
                l0_2.c(items2);
                StoreAdapter storeAdapter = this.fragment.itemAdapter;
                l0_2.c(storeAdapter);
                storeAdapter.addItems(items2);
                StoreFragment storeFragment2 = this.fragment;
                // Example: with lastPage 3, pages 1 and 2 leave a loading footer, and page 3 sets
                // isLastPage, which stops further page requests.
                if (storeFragment2.currentPage != storeFragment2.pageCount) {
                    StoreAdapter storeAdapter2 = storeFragment2.itemAdapter;
                    l0_2.c(storeAdapter2);
                    storeAdapter2.showLoading();
                    return;
                }
                storeFragment2.isLastPage = true;
                return;
            }
            // Empty item list: the error and retry texts are hidden (8 is GONE) and the no-item
            // text is shown (0 is VISIBLE).
            StoreFragment storeFragment3 = this.fragment;
            ((LoadingView)storeFragment3.findCachedView(R.id.loadingView)).h();
            ((TextView)storeFragment3.findCachedView(R.id.tv_error)).setVisibility(8);
            ((TextView)storeFragment3.findCachedView(R.id.tv_again)).setVisibility(8);
            ((TextView)storeFragment3.findCachedView(R.id.tv_no_item)).setVisibility(0);
            return;
        }
        // Reached when the response fails the a() check or has no body.
        this.fragment.showErrorState();
    }
}
