/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), not served by Maven Central: the members this app calls. */
package com.scwang.smartrefresh.layout.constant;

/** Where a refresh layout is: idle, being pulled, or running a refresh or a load. */
public enum RefreshState {
    None,
    PullDownToRefresh,
    PullUpToLoad,
    ReleaseToRefresh,
    ReleaseToLoad,
    Refreshing,
    Loading
}
