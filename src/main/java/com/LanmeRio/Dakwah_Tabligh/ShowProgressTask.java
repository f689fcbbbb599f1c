/*
 * Opens a progress dialog and stores it on the activity; setCancelable(false) keeps the back key
 * from closing it, so it stays until code dismisses it.
 */
package com.LanmeRio.Dakwah_Tabligh;

import android.app.ProgressDialog;

class ShowProgressTask implements Runnable
{
	final BookShowActivity activity;

	ShowProgressTask(BookShowActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.progressDialog = new ProgressDialog(activity);
		activity.progressDialog.setCancelable(false);
		activity.progressDialog.setMessage("sila tunggu...");
		activity.progressDialog.show();
	}
}
