package com.LanmeRio.Dakwah_Tabligh;

import com.LanmeRio.curlpageutils.CurlSizeListener;

/**
 * Called on every curl view resize, so rotating the device switches the page layout.
 */
class ViewModeChangeListener implements CurlSizeListener
{
	final BookShowActivity activity;

	ViewModeChangeListener(BookShowActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onSizeChanged(int width, int height)
	{
		// landscape shows two pages, portrait one
		if (width > height)
		{
			activity.curlView.setViewMode(2);
		}
		else
		{
			activity.curlView.setViewMode(1);
		}
	}
}
