/*
 * Dialog button handler that closes the dialog and finishes the splash activity, ending the
 * startup flow there.
 */
package com.LanmeRio.Dakwah_Tabligh;

import android.content.DialogInterface;

class CloseSplashListener implements DialogInterface.OnClickListener
{
	final SplashActivity activity;

	CloseSplashListener(SplashActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
		dialog.dismiss();
		activity.finish();
	}
}
