// Stand-in for the paginated RecyclerView library (not served by any registry): a RecyclerView
// that asks its Pagination for page 1 at once, then for the next page each time the list is
// scrolled to its last item, one page at a time, until pagination is marked complete.
package com.hendraanggrian.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class PaginatedRecyclerView extends RecyclerView {
    private Pagination mPagination;

    public PaginatedRecyclerView(Context context) {
        super(context);
    }

    public PaginatedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PaginatedRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPagination(Pagination pagination) {
        mPagination = pagination;
        if (pagination != null) {
            pagination.reset();
            pagination.requestNextPage();
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (mPagination != null && isScrolledToEnd()) {
            mPagination.requestNextPage();
        }
    }

    private boolean isScrolledToEnd() {
        Adapter<?> adapter = getAdapter();
        LayoutManager layoutManager = getLayoutManager();
        if (adapter == null || adapter.getItemCount() == 0
                || !(layoutManager instanceof LinearLayoutManager)) {
            return false;
        }
        // GridLayoutManager is a LinearLayoutManager too.
        int lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        return lastVisible == adapter.getItemCount() - 1;
    }

    /**
     * Loads pages on request. Pages count from 1; the subclass calls notifyPageLoaded when the
     * asked page is in, or notifyPaginationCompleted when there are no more pages.
     */
    public abstract static class Pagination {
        private int mPage;
        private boolean mLoading;
        private boolean mCompleted;

        public abstract void onPaginate(int page);

        public void notifyPageLoaded() {
            mLoading = false;
        }

        public void notifyPaginationCompleted() {
            mLoading = false;
            mCompleted = true;
        }

        private void reset() {
            mPage = 0;
            mLoading = false;
            mCompleted = false;
        }

        private void requestNextPage() {
            if (mLoading || mCompleted) {
                return;
            }
            mLoading = true;
            mPage++;
            onPaginate(mPage);
        }
    }
}
