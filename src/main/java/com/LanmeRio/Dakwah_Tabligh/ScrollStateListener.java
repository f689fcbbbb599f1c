/*
 * Closes the activity's ActionMenu whenever the index list's scroll state changes.
 */
package com.LanmeRio.Dakwah_Tabligh;

import android.view.View;
import android.widget.AbsListView;

class ScrollStateListener implements AbsListView.OnScrollListener
{
	final BookIndexActivity activity;
	int lastFirstVisible;
	int lastTop;

	ScrollStateListener(BookIndexActivity activity)
	{
		this.activity = activity;
		this.lastFirstVisible = 0;
		this.lastTop = 0;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		final int currentFirstVisible = activity.indexList.getFirstVisiblePosition();

		final View currentFirstChild = activity.indexList.getChildAt(0);
		final int currentTop = currentFirstChild == null ? 0 : currentFirstChild.getTop();

		// Compares the list's first visible position and top offset with lastFirstVisible and
		// lastTop. Both branches call hide, so the menu closes whichever way the list moved.
		if (lastFirstVisible >= currentFirstVisible && (lastFirstVisible != currentFirstVisible || lastTop >= currentTop))
		{
			activity.menuHandler.hide();
		}
		else
		{
			activity.menuHandler.hide();
		}
	}
}
