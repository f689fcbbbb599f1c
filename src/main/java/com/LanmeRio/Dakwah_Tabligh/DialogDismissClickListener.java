/*
 * View click handler that cancels and dismisses the Dialog passed to its constructor, whichever
 * view was clicked.
 */
package com.LanmeRio.Dakwah_Tabligh;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener
{
	final BookIndexActivity activity;
	final Dialog dialog;

	DialogDismissClickListener(BookIndexActivity activity, Dialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		dialog.cancel();
		dialog.dismiss();
	}
}
