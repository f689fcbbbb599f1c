/*
 * Reacts to broadcasts from DownloadService. When the error list in a status broadcast still has
 * entries without "Done", the receiver restarts the service in missingsKey mode. When every entry
 * is done, or the list is empty, it stops the service. Broadcasts flagged with showUpdateKey only
 * log the progress value.
 */
package com.LanmeRio.Dakwah_Tabligh;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class DownloadReceiver extends BroadcastReceiver
{

	private AppStorage storage;
	public static String appPackage = "com.example.DoaDoaPilihan";

	@Override
	public void onReceive(Context context, Intent intent)
	{
		storage = new AppStorage(context);
		Bundle extras = intent.getExtras();
		if(extras != null)
		{
			if(!extras.getBoolean(DownloadService.showUpdateKey))
			{
				if(hasPendingFiles(extras.getStringArray(DownloadService.errorListKey)))
				{
					// Any running instance is stopped before starting again with missingsKey.
					if(storage.isDownloadServiceRunning(context))
					{
						storage.stopDownload(context);
					}
					storage.startDownload(context, DownloadService.missingsKey);
				}
				else
				{
					storage.stopDownload(context);
				}
			}
			else
			{
				Log.d("TAG", "Progrss "+extras.getInt(DownloadService.updateKey));
			}
		}
	}

	private boolean hasPendingFiles(String[] array)
	{
		boolean hasPending = false;
		// An entry counts as finished when it contains "Done", and the first entry that doesn't
		// ends the scan.
		for(String s : array)
		{
			if(!s.contains("Done"))
			{
				hasPending = true;
				break;
			}
		}
		return hasPending;
	}
}
