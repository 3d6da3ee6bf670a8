package jb;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page when a list is scrolled to within a few items of its end. Nothing is
 * asked while disabled, while a page is loading, or after the last page; the owner keeps those
 * three flags up to date.
 */
public class PagingScrollListener extends RecyclerView.OnScrollListener {

    private final int threshold;
    private final Runnable loadMore;
    private boolean enabled = true;
    private boolean loading;
    private boolean end;

    /**
     * threshold: how many items may remain after the last visible one when the next page is
     * asked for. With 4 and 40 items, it is asked for once item 35 (counted from 0) shows.
     */
    public PagingScrollListener(int threshold, Runnable loadMore) {
        this.threshold = threshold;
        this.loadMore = loadMore;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (!enabled || loading || end || (dx == 0 && dy == 0)) {
            return;
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (!(manager instanceof LinearLayoutManager)) {
            return;
        }
        int lastVisible = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        int count = manager.getItemCount();
        if (count > 0 && lastVisible >= count - 1 - threshold) {
            loadMore.run();
        }
    }
}
