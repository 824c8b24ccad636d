/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), not served by Maven Central: the members this app calls. */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/** A layout that runs a refresh when its content is pulled down and a load when pulled up. */
public interface RefreshLayout {
    RefreshLayout setRefreshHeader(RefreshHeader header);

    RefreshLayout setRefreshFooter(RefreshFooter footer);

    /** Header height in dp; a pull down further than this starts a refresh. */
    RefreshLayout setHeaderHeight(float heightDp);

    /** Footer height in dp; a pull up further than this starts a load. */
    RefreshLayout setFooterHeight(float heightDp);

    /** How far the content moves per pixel of finger movement. */
    RefreshLayout setDragRate(float rate);

    /** Milliseconds the content takes to spring back; 0 jumps back. */
    RefreshLayout setReboundDuration(int duration);

    /** Pure scroll mode: no refresh and no load, the content only scrolls. */
    RefreshLayout setEnablePureScrollMode(boolean enabled);

    RefreshLayout setEnableNestedScroll(boolean enabled);

    RefreshLayout setEnableOverScrollBounce(boolean enabled);

    RefreshLayout setEnableAutoLoadMore(boolean enabled);

    RefreshLayout setEnableScrollContentWhenRefreshed(boolean enabled);

    RefreshLayout setEnableScrollContentWhenLoaded(boolean enabled);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    /** Ends a running refresh and moves the content back. */
    RefreshLayout finishRefresh();

    /** Ends a running load and moves the content back. */
    RefreshLayout finishLoadMore();

    RefreshState getState();
}
