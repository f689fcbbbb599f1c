/*
 * Dialog button handler that closes the dialog and then finishes the book activity that showed it.
 */
package com.LanmeRio.Dakwah_Tabligh;

import android.content.DialogInterface;

class CloseActivityListener implements DialogInterface.OnClickListener
{
	final BookShowActivity activity;

	CloseActivityListener(BookShowActivity activity)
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
