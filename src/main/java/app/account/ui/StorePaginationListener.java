/*
 * Connects StoreFragment's paging state to the scroll-listener base class. isLastPage and
 * isLoading report the fragment's flags. onLastPageReached marks a load as running, advances
 * currentPage by one, and posts a PostedStep for the fragment to run 100 ms later on the current
 * thread's looper.
 */
package app.account.ui;

import android.os.Handler;

import app.callbacks.PostedStep;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.icons.PaginationScrollListener;

import com.dorteren.smartinsta.Fragment.StoreFragment;

public final class StorePaginationListener extends PaginationScrollListener {

    public final StoreFragment fragment;

    public StorePaginationListener(StoreFragment storeFragment, LinearLayoutManager linearLayoutManager) {
        super(linearLayoutManager);
        this.fragment = storeFragment;
    }

    @Override
    public boolean isLastPage() {
        return this.fragment.isLastPage;
    }

    @Override
    public boolean isLoading() {
        return this.fragment.isLoading;
    }

    @Override
    public void loadMoreItems() {
    }

    @Override
    public void onLastPageReached() {
        StoreFragment storeFragment = this.fragment;
        // isLoading is set before the step is posted, so isLoading() reports true through the 100
        // ms wait and until a page reply clears the flag.
        storeFragment.isLoading = true;
        // For example, currentPage 1 becomes 2 before the step is posted.
        storeFragment.currentPage++;
        // The no-argument Handler binds to the calling thread's Looper, so this must run on a
        // thread that has one, such as the main thread.
        Handler handler = new Handler();
        StoreFragment storeFragment2 = this.fragment;
        handler.postDelayed(new PostedStep(storeFragment2), 100L);
    }
}
