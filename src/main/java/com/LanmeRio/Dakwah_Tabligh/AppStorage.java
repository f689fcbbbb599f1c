/*
 * Persists the book's state in several SharedPreferences files (book data, indexes, offline data,
 * bookmark, per-URL update times, failed-page list, ad flag) and keeps page images on disk through
 * ImageStore. A page image comes either from downloadBitmap, which saves the HTTP body under the
 * page URL and decodes it downsampled, or from loadBitmap for pages already stored.
 * createPageBitmap then fits the image to the page size, and setPageBitmap hands it to a CurlPage.
 * The class also starts, stops and detects DownloadService. Each save method clears its
 * preferences file first, so every file holds only the latest values.
 */
package com.LanmeRio.Dakwah_Tabligh;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import com.LanmeRio.storage.ImageStore;
import com.LanmeRio.storage.StreamUtils;
import com.LanmeRio.model.PageItem;
import com.LanmeRio.curlpageutils.CurlPage;

public class AppStorage
{
	private Context context;
	private ImageStore pageStore;

	public AppStorage(Context context)
	{
		this.context = context;
		pageStore = new ImageStore(context);
	}

	/**
	 * Reads only the image bounds first, then decodes with a power-of-two inSampleSize. Example: a
	 * 4000x3000 image halves once to 2000x1500 with sample 2; halving again would give a width of
	 * 1000, under 1024, so it stops there. An image with a side under 2048 decodes at full size.
	 * Returns null when the file is missing or unreadable.
	 */
	private Bitmap decodeScaled(File imageFile)
	{
		Bitmap returnBitmap = null;
		try
		{
			int width = 1;
			int height = 1;
			int sample = 1;
			int requiredSize = 1024;
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			FileInputStream stream = new FileInputStream(imageFile);
			BitmapFactory.decodeStream(stream, null, options);
			stream.close();
			width = options.outWidth;
			height = options.outHeight;

			// halve the size until either side would drop below the required size
			while (true)
			{
				if (width / 2 < requiredSize) break;
				if (height / 2 < requiredSize) break;
				width /= 2;
				height /= 2;
				sample *= 2;
			}
			options = new BitmapFactory.Options();
			options.inSampleSize = sample;
			stream = new FileInputStream(imageFile);
			returnBitmap = BitmapFactory.decodeStream(stream, null, options);
			stream.close();
			return returnBitmap;
		}
		catch (FileNotFoundException e)
		{
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Moves the finished file to the store's file for name and returns that target, which
	 * decodeScaled then reads.
	 */
	private File moveToPageFile(File file, String name)
	{
		File pageFile = this.pageStore.getFile(name);
		file.renameTo(pageFile);
		return pageFile;
	}

	/**
	 * The decoded image is stretched to exactly width by height over a white background, so its
	 * aspect ratio is not kept; pageIndex does not affect the result.
	 */
	public Bitmap createPageBitmap(int width, int height, int pageIndex,
			Bitmap decodedBitmap)
	{
		Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.WHITE);
		Canvas canvas = new Canvas(bitmap);
		Drawable pageDrawable = new BitmapDrawable(
				context.getResources(), decodedBitmap);
		pageDrawable.setBounds(new Rect(0, 0, width, height));
		pageDrawable.draw(canvas);
		return bitmap;
	}

	public String getOfflineData()
	{
		SharedPreferences savedPreferences = context.getSharedPreferences(
				"offlineData", Context.MODE_PRIVATE);
		// "Empty" is the value returned when nothing has been saved yet.
		return savedPreferences.getString("AllData", "Empty");
	}

	/**
	 * Expects a JSON array of objects with Id, GImage, DateSubmit and FileSize; each item's URL is
	 * the decoded base string followed by GImage. A null response yields an empty list. Malformed
	 * JSON or a missing key stops parsing and returns only the items read before it.
	 */
	public ArrayList parseItems(String response)
	{
		ArrayList itemsList = new ArrayList();
		CharArrayDecoder decoder = new CharArrayDecoder(context);
		String baseurl = decoder.decodeResourceArray(R.array.base);
		try
		{
			if (response != null)
			{
				JSONArray array = new JSONArray(response);
				if (array != null)
				{
					for (int i = 0; i < array.length(); ++i)
					{
						JSONObject obj = array.getJSONObject(i);
						PageItem item = new PageItem();
						item.setId(obj.getInt("Id"));
						item.setUrl(baseurl + obj.getString("GImage"));
						item.setDate(obj.getString("DateSubmit"));
						item.setFileSize(obj.getString("FileSize"));
						itemsList.add(item);
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return itemsList;
	}

	public void saveBookmark(int pNo)
	{
		SharedPreferences preference = context.getSharedPreferences(
				"bookmark", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		// Clearing first leaves only the latest page number in the file.
		editor.clear();
		editor.putInt("pNo", pNo);
		editor.commit();
	}

	/**
	 * The url reaches DownloadService through the dataKey extra.
	 */
	public void startDownload(Context context, String url)
	{
		Intent intent = new Intent(context, DownloadService.class);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra(DownloadService.dataKey, url);
		context.startService(intent);
	}

	public void setPageBitmap(CurlPage page, Bitmap bitmap)
	{
		page.setBitmap(bitmap, 3);
		page.setColor(Color.WHITE, CurlPage.SIDE_BACK);
	}

	public void saveUpdateTime(String url, long date)
	{
		// Each URL gets its own preferences file, named from the URL's hash, holding a single long
		// keyed by the URL itself.
		SharedPreferences preferences = context.getSharedPreferences(
				"Updates" + url.hashCode(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.clear();
		editor.putLong(url, date);
		editor.commit();
	}

	public void saveOfflineData(String allData, String indexes)
	{
		SharedPreferences savedPreferences = context.getSharedPreferences(
				"offlineData", Context.MODE_PRIVATE);
		SharedPreferences.Editor dataEditor = savedPreferences.edit();
		dataEditor.clear();
		dataEditor.putString("AllData", allData);
		dataEditor.putString("Indexes", indexes);
		dataEditor.commit();
	}

	public void saveErrorList(ArrayList errorlist)
	{
		SharedPreferences.Editor preferenceEditor = context.getSharedPreferences(
				"errorlist", Context.MODE_PRIVATE).edit();
		preferenceEditor.clear();
		// Items go under indexed keys (imageurl0, pageid0, Sub_date0, ...) with the count in size,
		// and getErrorList reads them back with the same scheme. File size is not stored.
		for (int e = 0; e < errorlist.size(); e++)
		{
			preferenceEditor.putString("imageurl" + e,
					((PageItem) errorlist.get(e)).getUrl());
			preferenceEditor.putInt("pageid" + e,
					((PageItem) errorlist.get(e)).getId());
			preferenceEditor.putString("Sub_date" + e,
					((PageItem) errorlist.get(e)).getDate());
		}
		preferenceEditor.putInt("size", errorlist.size());
		preferenceEditor.commit();
	}

	public void saveRemoveAds(boolean removeAds)
	{
		SharedPreferences preferences = context.getSharedPreferences(
				"removeads", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.clear();
		editor.putBoolean("removed", removeAds);
		editor.commit();
	}

	public boolean isDownloadServiceRunning(Context context)
	{
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Running services are matched to DownloadService by class name.
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE))
		{
			if (DownloadService.class.getName().equals(
					service.service.getClassName()))
			{
				return true;
			}
		}
		return false;
	}

	public Bitmap loadBitmap(String url)
	{
		return decodeScaled(pageStore.getFile(url));
	}

	public String getIndexes()
	{
		SharedPreferences preferences = context.getSharedPreferences(
				"indexes", Context.MODE_PRIVATE);
		String indexes = preferences.getString("data", "Empty");
		return indexes;
	}

	public void stopDownload(Context context)
	{
		Intent intent = new Intent(context, DownloadService.class);
		context.stopService(intent);
	}

	public boolean isUpdateNewer(String dateString, String url)
	{
		long dat = parseDateMillis(dateString);
		long oldupdate = getUpdateTime(url);
		// Both times must be known and non-zero, so a URL with no saved time, or a date that fails
		// to parse, gives false. Example: saved 1000 and parsed 2000 returns true; equal times
		// return false.
		if (dat != 0 && oldupdate != 0 && dat > oldupdate)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public Bitmap downloadBitmap(String url)
	{
		Bitmap bitmap = null;
		// The body is written under a temporary name (url + "downloading") and moved under the
		// page URL only after the copy completes, so a partial download never sits under the
		// page's own name.
		File file = pageStore.getFile(url + "downloading");
		try
		{
			HttpURLConnection connection = (HttpURLConnection) new URL(
					url).openConnection();
			// Connect and read are each limited to 15 seconds; any failure, including a timeout or
			// a decode error, makes the method return null.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			connection.setInstanceFollowRedirects(true);
			InputStream is = connection.getInputStream();
			OutputStream os = new FileOutputStream(file);
			try
			{
				StreamUtils.copy(is, os);
			}
			finally
			{
				// The output file is closed and the connection released even when the copy throws.
				os.close();
				connection.disconnect();
			}
			bitmap = decodeScaled(moveToPageFile(file, url));
		}
		catch (Throwable e)
		{
		}
		return bitmap;
	}

	public String getBookData()
	{
		SharedPreferences preferences = context.getSharedPreferences(
				"Bookdata", Context.MODE_PRIVATE);
		String bookData = preferences.getString("bookdata", "Empty");
		return bookData;
	}

	public ArrayList getErrorList()
	{
		ArrayList newlist = new ArrayList();
		SharedPreferences errorlist = context.getSharedPreferences(
				"errorlist", Context.MODE_PRIVATE);
		// A missing file gives size 0 and an empty list.
		int size = errorlist.getInt("size", 0);
		for (int i = 0; i < size; i++)
		{
			PageItem pageItem = new PageItem();
			pageItem.setId(errorlist.getInt("pageid" + i, 0));
			pageItem.setUrl(errorlist.getString("imageurl" + i, ""));
			pageItem.setDate(errorlist.getString("Sub_date" + i, ""));
			newlist.add(pageItem);
		}
		return newlist;
	}

	public void saveIndexes(String indexes)
	{
		SharedPreferences preferences = context.getSharedPreferences(
				"indexes", Context.MODE_PRIVATE);
		SharedPreferences.Editor indexEditor = preferences.edit();
		indexEditor.clear();
		indexEditor.putString("data", indexes);
		indexEditor.commit();
	}

	public void saveBookData(String bookData)
	{
		SharedPreferences preferences = context.getSharedPreferences(
				"Bookdata", Context.MODE_PRIVATE);
		SharedPreferences.Editor dataEditor = preferences.edit();
		dataEditor.clear();
		dataEditor.putString("bookdata", bookData);
		dataEditor.commit();
	}

	public boolean isRemoveAds()
	{
		SharedPreferences preferences = context.getSharedPreferences(
				"removeads", Context.MODE_PRIVATE);
		boolean removeAds = preferences.getBoolean("removed", false);
		return removeAds;
	}

	public long getUpdateTime(String url)
	{
		long oldupdate = 0;
		SharedPreferences oldpreferences = context.getSharedPreferences(
				"Updates" + url.hashCode(), Context.MODE_PRIVATE);
		oldupdate = oldpreferences.getLong(url, 0);
		return oldupdate;
	}

	public long parseDateMillis(String dateString)
	{
		long dat = 0;
		try
		{
			// Parses in the device's default time zone; an unparseable string returns 0, which
			// isUpdateNewer treats as unknown.
			SimpleDateFormat sdf = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			Date d = sdf.parse(dateString);
			Calendar cal = Calendar.getInstance();
			cal.setTime(d);
			dat = cal.getTimeInMillis();
		}
		catch (Exception e)
		{
			e.toString();
		}
		return dat;
	}
}
