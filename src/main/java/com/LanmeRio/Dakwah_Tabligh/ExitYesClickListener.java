/*
 * Ends the index screen from the exit dialog's confirming button.
 */
package com.LanmeRio.Dakwah_Tabligh;

import android.app.Dialog;
import android.view.View;

/**
 * View click handler that closes the exit dialog and finishes the activity.
 */
class ExitYesClickListener extends DialogDismissClickListener
{
	ExitYesClickListener(BookIndexActivity activity, Dialog dialog)
	{
		super(activity, dialog);
	}

	@Override
	public void onClick(View v)
	{
		// The parent's click handling runs before finish is called, so it still acts on a live
		// activity.
		super.onClick(v);
		activity.finish();
	}
}
