/*
 * Caches the two TextViews of an index child row so that IndexListAdapter.getChildView can reuse a
 * recycled row.
 */
package com.LanmeRio.Dakwah_Tabligh;

import android.widget.TextView;

class ChildViewHolder {
    final BookIndexActivity activity;

    ChildViewHolder(BookIndexActivity activity) {
        this.activity = activity;
    }

    TextView subHeadingView;
    TextView pageNoView;
}
