/* Stand-in for LRecyclerView (com.github.jdsjlzx), not served by Maven Central: the members this app calls. */
package com.github.jdsjlzx.interfaces;

/** Called when the list is refreshed, by a pull-down or by LRecyclerView.refresh(). */
public interface OnRefreshListener {
    void onRefresh();
}
