/*
 * Posted by PageBitmapTask when a download yields no bitmap; shows the empty-data dialog for that
 * same page, URL, index and size.
 */
package com.LanmeRio.Dakwah_Tabligh;

class EmptyDataTask implements Runnable
{
	final PageBitmapTask loader;

	EmptyDataTask(PageBitmapTask loader)
	{
		this.loader = loader;
	}

	@Override
	public void run()
	{
		String message = loader.activity.getResources().getString(R.string.Empty_data_msg);
		loader.activity.showEmptyDialog(message, loader.page, loader.url,
				loader.pageIndex, loader.width, loader.height);
	}
}
