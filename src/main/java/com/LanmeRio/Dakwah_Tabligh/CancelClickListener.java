/*
 * Dialog button handler for BookIndexActivity that cancels and then dismisses its dialog; onClick
 * never uses the activity it holds.
 */
package com.LanmeRio.Dakwah_Tabligh;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

    final BookIndexActivity activity;

    CancelClickListener(BookIndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        dialog.dismiss();
    }
}
