/*
 * Downloads the book's page images on the IntentService worker thread, one intent at a time. The
 * "data" extra is either page JSON or the marker value in missingsKey, which reuses the failure
 * list saved by the previous run. For each page it sends a progress broadcast with the page's
 * index, then refreshes, downloads or loads that page's image from disk. At the end the failures
 * are saved and one result broadcast lists each page's outcome. All broadcasts go through
 * LocalBroadcastManager on the DownloadReceiver.appPackage action, which the service's own
 * receiver also listens on.
 */
package com.LanmeRio.Dakwah_Tabligh;

import android.app.IntentService;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;

import com.LanmeRio.model.PageItem;
import com.LanmeRio.storage.ImageStore;

import java.util.ArrayList;

public class DownloadService extends IntentService {
    public static String dataKey = "data";
    public static String errorListKey = "errorlist";
    public static String missingsKey = "Missings_image";
    private AppStorage dataStore;
    private ArrayList pageItems;
    String[] fileNames;
    private ArrayList failedItems;
    private ImageStore storage;
    // Gets this service's broadcasts while it runs, to retry failed pages or stop it.
    private DownloadReceiver receiver = new DownloadReceiver();
    public static String updateKey = "update";
    public static String showUpdateKey = "showupdate";

    public DownloadService() {
        super("DownloadService");

    }

    /**
     * showupdate false marks this as the final result, while progress broadcasts set it true.
     */
    private void broadcastErrors(String[] error) {
        Intent updateIntent = new Intent(DownloadReceiver.appPackage);
        updateIntent.putExtra(showUpdateKey, false);
        updateIntent.putExtra(errorListKey, error);
        android.support.v4.content.LocalBroadcastManager.getInstance(this).sendBroadcast(updateIntent);
    }

    public void broadcastProgress(int number) {
        Intent updateIntent = new Intent(DownloadReceiver.appPackage);
        updateIntent.putExtra(showUpdateKey, true);
        updateIntent.putExtra(updateKey, number);
        android.support.v4.content.LocalBroadcastManager.getInstance(this).sendBroadcast(updateIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        android.support.v4.content.LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter(DownloadReceiver.appPackage));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        android.support.v4.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        dataStore = new AppStorage(this);
        this.storage = new ImageStore(this);
        String inputStr = intent.getStringExtra(dataKey);
        if (!inputStr.equalsIgnoreCase(missingsKey)) {
            pageItems = dataStore.parseItems(inputStr);
        } else {
            pageItems = dataStore.getErrorList();
        }

        failedItems = new ArrayList();
        // Sized to the page count. With no pages, an empty array is broadcast and an empty failure
        // list is saved.
        fileNames= new String[pageItems == null ? 0 : pageItems.size()];

        if (pageItems != null) {
            for (int index = 0; index < pageItems.size(); index++) {
                PageItem item = (PageItem) pageItems.get(index);
                // Sent before the page is handled, so the value is the number of pages already
                // finished, which is 0 for the first.
                broadcastProgress(index);
                // A newer version on the server replaces the stored image
                if (dataStore.isUpdateNewer(item.getDate(), item.getUrl())) {
                    // Deleting the stored image makes the isPageStored check below false, so the
                    // page is downloaded again.
                    storage.deletePage(item.getUrl());
                    long date = dataStore.parseDateMillis(item.getDate());
                    dataStore.saveUpdateTime(item.getUrl(), date);
                }

                Bitmap bitmap = null;
                if (!storage.isPageStored(item.getUrl())) {
                    bitmap = dataStore.downloadBitmap(item.getUrl());
                    long date = dataStore.parseDateMillis(item.getDate());
                    dataStore.saveUpdateTime(item.getUrl(), date);
                } else {
                    bitmap = dataStore.loadBitmap(item.getUrl());
                }

                // Example: three pages where the second fails gives {"Done", url2, "Done"} and a
                // failure list holding only the second item.
                if (bitmap == null) {
                    fileNames[index] = item.getUrl();
                    failedItems.add(item);
                } else {
                    fileNames[index] = "Done";
                }
            }
        }

        // Saved before broadcasting so that a later run using missingsKey finds this run's
        // failures.
        dataStore.saveErrorList(failedItems);
        this.broadcastErrors(fileNames);

    }


}
