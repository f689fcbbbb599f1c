/*
 * Posted by BookPageProvider when a page is not stored and there is no connection. It carries the
 * page, URL, index and size to showEmptyDialog, which then runs when the activity's handler
 * processes the task rather than inside updatePage.
 */
package com.LanmeRio.Dakwah_Tabligh;

import com.LanmeRio.curlpageutils.CurlPage;

class EmptyPageMessageTask implements Runnable
{
	final BookPageProvider provider;
	final CurlPage page;
	final String url;
	final int pageIndex;
	final int width;
	final int height;

	EmptyPageMessageTask(BookPageProvider provider, CurlPage page, String url, int pageIndex, int width, int height)
	{
		this.provider = provider;
		this.page = page;
		this.url = url;
		this.pageIndex = pageIndex;
		this.width = width;
		this.height = height;
	}

	@Override
	public void run()
	{
		String message = provider.activity.getResources().getString(R.string.Empty_data_msg);
		provider.activity.showEmptyDialog(message, page, url, pageIndex, width, height);
	}
}
