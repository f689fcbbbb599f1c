/*
 * Downloads the index and the full page data on a background thread. Then, on the UI thread, it
 * either shows the retry dialog or saves both strings, opens BookIndexActivity with them as extras
 * and finishes the splash screen.
 */
package com.LanmeRio.Dakwah_Tabligh;

import android.content.Intent;
import android.os.AsyncTask;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

class FetchDataTask extends AsyncTask<Void, Void, Void>
{
	final SplashActivity activity;
	String pageData = "", indexData = "";

	FetchDataTask(SplashActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(Void... voids)
	{
		ArrayList params = new ArrayList();
		params.add(new BasicNameValuePair("Data", "Index"));
		indexData = activity.networkChecker.request(activity.indexUrl, 2, params);
		System.out.println("roots=" + indexData);
		// The same params list is reused, so the second request sends both the Data=Index and the
		// Data=AllDesigns pairs.
		params.add(new BasicNameValuePair("Data", "AllDesigns"));
		pageData = activity.networkChecker.request(activity.pageData, 2, params);
		System.out.println("roots_of_response=" + pageData);
		return null;
	}

	@Override
	protected void onPostExecute(Void v)
	{
		// A response containing "Error" anywhere counts as a failure; the retry dialog gets
		// pageData even when only indexData failed.
		if (pageData.contains("Error") || indexData.contains("Error"))
		{
			activity.showRetryDialog(pageData);
		}
		else
		{
			System.out.print("indax=" + indexData);
			System.out.print("resp=" + pageData);
			activity.dataStore.saveBookData(pageData);
			activity.dataStore.saveIndexes(indexData);
			String string = activity.dataStore.getOfflineData();
			System.out.print("data_manager_string=" + string);
			Intent intent = new Intent(activity, BookIndexActivity.class);
			intent.putExtra("PageData", pageData);
			intent.putExtra("indexes", indexData);
			activity.startActivity(intent);
			activity.finish();
		}
	}
}
