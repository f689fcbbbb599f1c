/*
 * Negative-button handler of UpdateCheckTask's update prompt: it only cancels the dialog, so no
 * page is updated.
 */
package com.LanmeRio.Dakwah_Tabligh;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

    final UpdateCheckTask task;

    DismissClickListener(UpdateCheckTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
