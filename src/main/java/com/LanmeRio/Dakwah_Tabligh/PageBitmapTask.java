package com.LanmeRio.Dakwah_Tabligh;

import android.graphics.Bitmap;

import com.LanmeRio.curlpageutils.CurlPage;

/**
 * Downloads one page image and posts the outcome back through the activity's handler:
 * LoadedBitmapTask on success, EmptyDataTask when downloadBitmap returns null. Because run opens a
 * network connection, it must not execute on the main thread. bitmap stays non-final so that
 * LoadedBitmapTask can read it.
 */
class PageBitmapTask implements Runnable
{
	final BookShowActivity activity;
	Bitmap bitmap;
	final String url;
	final CurlPage page;
	final int width, height, pageIndex;

	PageBitmapTask(BookShowActivity activity, String url, CurlPage page,
			int width, int height, int pageIndex)
	{
		this.activity = activity;
		this.url = url;
		this.page = page;
		this.width = width;
		this.height = height;
		this.pageIndex = pageIndex;
		this.bitmap = null;
	}

	@Override
	public void run()
	{
		bitmap = activity.dataStore.downloadBitmap(url);
		if (bitmap != null)
			activity.handler.post(new LoadedBitmapTask(this));
		else
			activity.handler.post(new EmptyDataTask(this));
	}
}
