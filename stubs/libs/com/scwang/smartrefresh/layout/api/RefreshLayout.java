// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): what listeners get and callers call.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout setEnableLoadMore(boolean enabled);

    /** Ends a refresh; a refreshed list can load more again. */
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    /** Ends a load-more; no further load-more until the next finishRefresh. */
    RefreshLayout finishLoadMoreWithNoMoreData();
}
