// Stand-in for LRecyclerView (com.github.jdsjlzx): only what the app calls.
package com.github.jdsjlzx.interfaces;

import android.view.View;

/**
 * Row click listener. The app's adapters call the three-argument form themselves from their row
 * click handlers; the two-argument form is the library's own and is never called here.
 */
public interface OnItemClickListener<T> {
    void onItemClick(View view, int position);

    void onItemClick(View view, int position, T data);
}
