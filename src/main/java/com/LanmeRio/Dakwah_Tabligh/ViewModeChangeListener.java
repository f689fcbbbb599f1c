/*
 * Picks the curl view's page layout from its new size: two pages when the width exceeds the
 * height, otherwise one, so a square view counts as portrait. For example, 1280x800 gives two
 * pages and 800x1280 gives one.
 */
package com.LanmeRio.Dakwah_Tabligh;

import com.LanmeRio.curlpageutils.CurlSizeListener;
import com.LanmeRio.curlpageutils.CurlView;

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
			activity.curlView.setViewMode(CurlView.SHOW_TWO_PAGES);
		}
		else
		{
			activity.curlView.setViewMode(CurlView.SHOW_ONE_PAGE);
		}
	}
}
