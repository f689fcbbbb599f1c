/*
 * Supplies page content to the curl view from a list of PageItem URLs. A stored page is loaded,
 * fitted and set synchronously. A missing page is opened through the activity when there is a
 * connection; otherwise an empty-data dialog is posted through the activity's handler.
 */
package com.LanmeRio.Dakwah_Tabligh;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;

import com.LanmeRio.storage.ImageStore;
import com.LanmeRio.curlpageutils.CurlPage;
import com.LanmeRio.curlpageutils.CurlProvider;
import com.LanmeRio.model.PageItem;

class BookPageProvider implements CurlProvider
{
	final BookShowActivity activity;
	ArrayList pages;
	ImageStore pageStore;

	public BookPageProvider(BookShowActivity activity, Context context,
			ArrayList pages)
	{
		this.activity = activity;
		this.pages = pages;
		this.pageStore = new ImageStore(context);
	}

	@Override
	public int getPageCount()
	{
		return pages.size();
	}

	@Override
	public void updatePage(CurlPage page, int width, int height, int index)
	{
		// index must be within pages, whose size getPageCount reports.
		String url = ((PageItem) pages.get(index)).getUrl();
		if (pageStore.isPageStored(url))
		{
			Bitmap bitmap = activity.dataStore.loadBitmap(url);
			Bitmap bmp = activity.dataStore.createPageBitmap(width, height, index,
					bitmap);
			activity.dataStore.setPageBitmap(page, bmp);
			activity.curlView.refreshDrawableState();
		}
		else
		{
			if (activity.networkChecker.isConnected())
			{
				activity.openPage(page, url, index, width, height);
				activity.curlView.refreshDrawableState();
			}
			else
			{
				activity.handler.post(new EmptyPageMessageTask(this, page, url, index, width, height));
			}
		}
	}
}
