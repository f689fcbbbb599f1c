/*
 * Positive-button handler of the download prompt built by IndexChildClickListener. With a network
 * connection it starts a DownloadAllTask; otherwise it shows the activity's network error message
 * and downloads nothing.
 */
package com.LanmeRio.Dakwah_Tabligh;

import android.content.DialogInterface;

/**
 * This is called when download_all button is clicked
 */
class DownloadAllClickListener implements DialogInterface.OnClickListener {

    final IndexChildClickListener parent;

    DownloadAllClickListener(IndexChildClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (parent.activity.networkChecker.isConnected()) {
            new DownloadAllTask(parent.activity).execute();
            // This static flag stops IndexChildClickListener from offering the full download again
            // while the task runs.
            BookIndexActivity.downloading = true;
        } else {
            String msg = parent.activity.getResources().getString(R.string.Empty_data_msg);
            parent.activity.showNetworkError(msg);
        }
    }
}
