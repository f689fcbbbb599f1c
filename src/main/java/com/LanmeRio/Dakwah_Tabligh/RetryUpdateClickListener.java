/*
 * Positive-button handler of the update prompt. It closes the dialog and, only when connected,
 * runs a new UpdateCheckTask in mode 2 so the out-of-date pages are downloaded again; offline, it
 * does nothing more.
 */
package com.LanmeRio.Dakwah_Tabligh;

import android.content.DialogInterface;

class RetryUpdateClickListener implements DialogInterface.OnClickListener {

    final UpdateCheckTask task;

    RetryUpdateClickListener(UpdateCheckTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        if (task.activity.networkChecker.isConnected()) {
            new UpdateCheckTask(task.activity,2).execute();
        }
    }
}
