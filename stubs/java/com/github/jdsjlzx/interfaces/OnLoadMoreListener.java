/* Stand-in for LRecyclerView (com.github.jdsjlzx), not served by Maven Central: the members this app calls. */
package com.github.jdsjlzx.interfaces;

/** Called when the list has been scrolled to its end while load-more is enabled. */
public interface OnLoadMoreListener {
    void onLoadMore();
}
