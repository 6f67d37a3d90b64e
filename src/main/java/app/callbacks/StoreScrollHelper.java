/*
 * Connects StoreActivity's paging state to PaginationScrollListener. It reports isLoading and
 * isLastPage straight from the activity. When the last page is reached, it marks the activity as
 * loading, advances page and posts a PostedStep for the activity 100 ms later.
 * StoreRefreshCallback later clears isLoading, or moves page back if the request fails.
 */
package app.callbacks;

import android.os.Handler;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dorteren.smartinsta.Activity.StoreActivity;

import app.icons.PaginationScrollListener;

public final class StoreScrollHelper extends PaginationScrollListener {

    public final StoreActivity activity;

    public StoreScrollHelper(StoreActivity activity, LinearLayoutManager manager) {
        super(manager);
        this.activity = activity;
    }

    @Override
    public void loadMoreItems() {
    }

    @Override
    public boolean isLoading() {
        return activity.isLoading;
    }

    @Override
    public boolean isLastPage() {
        return activity.isLastPage;
    }
    @Override
    public void onLastPageReached() {
        StoreActivity storeActivity = activity;
        // isLoading is set before the page request is posted, and its value is what isLoading()
        // reports until a reply clears it.
        storeActivity.isLoading = true;
        storeActivity.page++;
        new Handler().postDelayed(new PostedStep(storeActivity), 100L);
    }
}
