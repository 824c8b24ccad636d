/* Stand-in for LRecyclerView (com.github.jdsjlzx), not served by Maven Central: the members this app calls. */
package com.github.jdsjlzx.interfaces;

import android.view.View;

/** A tap on a list item; position is the index in the wrapped (inner) adapter. */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
