/*
 * Dialog button handler that closes the dialog and opens the system's app details settings screen
 * for this app, where the app's permissions can be changed.
 */
package com.LanmeRio.Dakwah_Tabligh;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

class OpenSettingsClickListener implements DialogInterface.OnClickListener {

    final BookIndexActivity activity;

    OpenSettingsClickListener(BookIndexActivity activity) {
        this.activity= activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        dialog.dismiss();
        // The "package:" URI built from getPackageName selects this app's details page.
        Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(i);
    }
}
