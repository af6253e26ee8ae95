// Stand-in for the SmartRefreshLayout library's RefreshLayout interface (not served by a registry).
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();
}
