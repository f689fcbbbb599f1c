package com.LanmeRio.Dakwah_Tabligh;

import android.app.Dialog;
import android.view.View;

/**
 * View click handler that closes the exit dialog and finishes the activity.
 */
class ExitYesClickListener implements View.OnClickListener
{
	final BookIndexActivity activity;
	final Dialog dialog;

	ExitYesClickListener(BookIndexActivity activity, Dialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		dialog.cancel();
		dialog.dismiss();
		activity.finish();
	}
}
