/*
 * Runs through the activity's handler after PageBitmapTask has downloaded a bitmap: fits it to the
 * page size, sets it on the page, hides the progress dialog and calls setstopcurl(false).
 */
package com.LanmeRio.Dakwah_Tabligh;

import android.graphics.Bitmap;

class LoadedBitmapTask implements Runnable
{
	final PageBitmapTask loader;

	LoadedBitmapTask(PageBitmapTask loader)
	{
		this.loader = loader;
	}

	@Override
	public void run()
	{
		Bitmap bmp = loader.activity.dataStore.createPageBitmap(
				loader.width, loader.height, loader.pageIndex, loader.bitmap);
		loader.activity.dataStore.setPageBitmap(loader.page, bmp);
		loader.activity.hideProgress();
		loader.activity.curlView.setstopcurl(false);
	}
}
