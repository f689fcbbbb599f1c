/*
 * Maps each page url to one file in an app-named folder on external storage; a page counts as
 * stored exactly when that file exists.
 */
package com.LanmeRio.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The page images kept on the device's external storage, one file for each image URL.
 */
public class ImageStore
{
	private File directory;

	public ImageStore(Context context)
	{
		directory = new File(Environment.getExternalStorageDirectory(), context.getPackageName());
		directory.mkdirs();
	}

	/**
	 * The file kept for url, whether or not it exists yet. The name is the url's hash code.
	 */
	public File getFile(String url)
	{
		// The same url always gives the same name: a url whose hash code is -123 is kept in a file
		// named -123.
		return new File(directory, String.valueOf(url.hashCode()));
	}

	public boolean isPageStored(String url)
	{
		return getFile(url).exists();
	}

	public void deletePage(String url)
	{
		getFile(url).delete();
	}
}
