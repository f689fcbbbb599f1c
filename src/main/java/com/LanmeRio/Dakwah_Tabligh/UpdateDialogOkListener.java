/*
 * Dialog button handler: if online, it starts a new FetchDataTask; otherwise it shows the retry
 * dialog again with the same message. The current dialog closes in both cases.
 */
package com.LanmeRio.Dakwah_Tabligh;

import android.content.DialogInterface;

class UpdateDialogOkListener implements DialogInterface.OnClickListener
{
	final SplashActivity activity;
	final String message;

	UpdateDialogOkListener(SplashActivity activity, String message)
	{
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		if (activity.networkChecker.isConnected())
		{
			FetchDataTask task = new FetchDataTask(activity);
			task.execute();
			dialog.cancel();
			dialog.dismiss();
		}
		else
		{
			activity.showRetryDialog(message);
			dialog.cancel();
			dialog.dismiss();
		}
	}
}
