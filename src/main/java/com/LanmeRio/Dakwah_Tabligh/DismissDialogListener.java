/*
 * Dialog button handler that only closes the dialog and leaves the book index activity running.
 */
package com.LanmeRio.Dakwah_Tabligh;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener
{
	final BookIndexActivity activity;

	DismissDialogListener(BookIndexActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
		dialog.dismiss();
	}
}
