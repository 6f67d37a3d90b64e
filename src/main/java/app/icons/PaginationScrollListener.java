/*
 * A RecyclerView scroll listener for a linear layout. Subclasses supply the paging state and the
 * actions to run. Each scroll event checks whether the last item is visible, and separately
 * whether the list moved down.
 */
package app.icons;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class PaginationScrollListener extends RecyclerView.OnScrollListener {
    public LinearLayoutManager layoutManager;

    public PaginationScrollListener(LinearLayoutManager layoutManager2) {
        this.layoutManager = layoutManager2;
    }

    public abstract boolean isLastPage();

    public abstract boolean isLoading();

    public abstract void loadMoreItems();

    public abstract void onLastPageReached();

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int childCount = this.layoutManager.getChildCount();
        int totalItemCount = this.layoutManager.getItemCount();
        int firstVisibleItemPosition = this.layoutManager.findFirstVisibleItemPosition();
        // The end counts as reached when the visible children plus the first visible position
        // cover every item. For example, 5 + 15 >= 20 items. It fires only while no load is
        // running and the last page has not been reached.
        if (!isLastPage() && !isLoading() && childCount + firstVisibleItemPosition >= totalItemCount) {
            onLastPageReached();
        }
        // loadMoreItems runs on any downward scroll of more than one pixel, whatever the checks
        // above found.
        if (dy > 1) {
            loadMoreItems();
        }
    }
}
