/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), not served by Maven Central: the members this app calls. */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Called when a pull up is released far enough; end it with RefreshLayout.finishLoadMore(). */
public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
