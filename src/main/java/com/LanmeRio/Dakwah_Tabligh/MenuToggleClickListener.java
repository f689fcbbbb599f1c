/*
 * Click handler that opens or closes the activity's ActionMenu through toggle, whichever view was
 * tapped.
 */
package com.LanmeRio.Dakwah_Tabligh;

import android.view.View;

class MenuToggleClickListener implements View.OnClickListener
{
	final BookIndexActivity activity;

	MenuToggleClickListener(BookIndexActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.menuHandler.toggle();
	}
}
