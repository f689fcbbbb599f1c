/*
 * Caches the heading TextView of an index group row, which IndexListAdapter.getGroupView keeps as
 * the row's tag.
 */
package com.LanmeRio.Dakwah_Tabligh;

import android.widget.TextView;

class GroupViewHolder {
    final BookIndexActivity activity;

    GroupViewHolder(BookIndexActivity activity) {
        this.activity = activity;
    }

    TextView titleView;
}
