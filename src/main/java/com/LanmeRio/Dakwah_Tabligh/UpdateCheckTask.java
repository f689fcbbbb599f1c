/*
 * Compares the server's page list with the stored pages. In mode 1 it counts how many need
 * refreshing; in mode 2 it deletes and downloads them again. A stored page needs refreshing when
 * its server date differs from the date in the activity's current pageInfos for the same url, or
 * when its size on disk differs from the size the server lists. Mode 1 shows a spinner, saves the
 * count as Final_Count and asks the user, whose Yes starts a mode 2 task through
 * RetryUpdateClickListener. Both modes save the raw response as offline data unless it is Empty.
 */
package com.LanmeRio.Dakwah_Tabligh;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import com.LanmeRio.model.PageItem;

/**
 * This asynctask finds the stored pages which need updating, based on comparison of
 * previous and new descriptions and lengths of items, and downloads them again from server
 */
class UpdateCheckTask extends AsyncTask<Void, String, Void> {
    /**
     * The number of stored pages found out of date. In mode 2 it is also the number of refreshes
     * attempted.
     */
    Integer updatedCount = 0;
    /**
     * updatedPages is a space-separated list of the out-of-date indexes, for example " 3 7" for
     * pages 3 and 7.
     */
    String response, updatedPages = "";
    /**
     * 1 only counts and asks the user; 2 deletes and downloads the out-of-date pages again.
     */
    int mode = 0;
    /**
     * updated becomes true once any page is refreshed in mode 2; failed becomes true once any
     * download returns null.
     */
    Boolean updated = false, failed = false;
    final BookIndexActivity activity;
    /**
     * These hold the values of the current loop step and are overwritten on each page.
     */
    String oldDescription, newDescription, expectedLength, newLength, designCode;

    /**
     * Constructor for UpdateCheckTask
     * @param taskMode 1 to count the pages which need updating, 2 to update those pages
     */
    public UpdateCheckTask(BookIndexActivity activity, Integer taskMode) {
        this.activity = activity;
        this.mode = taskMode;
    }

    /**
     * Checks the updates to be made to pages and its updation needs to be carried out
     */
    protected Void checkUpdates(Void... params) {
        try {
            List<BasicNameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("Data", "AllDesigns"));
            response = activity.networkChecker.request(activity.indexData, 2, nameValuePairs);

            // The new list is compared with the activity's pageInfos but never replaces it.
            ArrayList<PageItem> listnew = activity.dataStore.parseItems(response);
            System.out.println("listnew_here=" + listnew);
            for (int k = 0; k < listnew.size(); k++) {
                designCode = listnew.get(k).getUrl();
                // Pages not in storage are skipped: they are neither counted nor downloaded.
                if (activity.storage.isPageStored(designCode)) {
                    // the stored page list may differ in order and length, so the page is found by its url
                    oldDescription = null;
                    // If no old page has this url, oldDescription stays null and the equals check
                    // below fails, so the page counts as changed. When several old pages share the
                    // url, the last match wins.
                    for (PageItem oldPage : activity.pageInfos) {
                        if (oldPage.getUrl().equals(designCode)) {
                            oldDescription = oldPage.getDate();
                        }
                    }
                    newDescription = listnew.get(k).getDate();

                    expectedLength = listnew.get(k).getFileSize();
                    // The file length is turned into a string and compared as text with the
                    // server's size string, so the two must match exactly; "1024" does not equal
                    // "1,024".
                    newLength = String.valueOf(activity.storage.getFile(designCode).length());
                    System.out.println("discrption_is_here=" + newDescription);
                    // Example: the dates are equal, but the server lists 2048 and the file holds
                    // 1900 bytes, so the page is out of date.
                    if (!newDescription.equals(oldDescription) || !newLength.equals(expectedLength)) {
                        updatedPages = updatedPages + " " + k;
                        updatedCount++;
                        System.out.println("di" + updatedCount);
                        if (mode == 2) {
                            // The progress value is the page's index in the new list, not the
                            // number of pages updated so far.
                            publishProgress("" + k);
                            BookIndexActivity.downloadedOnce = false;
                            //update the pages which needs update from the server
                            activity.storage.deletePage(designCode);
                            // The stored copy is deleted before the download, so a failed download
                            // leaves the page missing rather than stale, and the failure is only
                            // recorded.
                            if (activity.dataStore.downloadBitmap(designCode) == null) {
                                failed = true;
                            }
                            updated = true;

                        }
                    }
                }
            }

        } catch (Exception e) {
            // Any exception stops the scan, and the counts and flags keep whatever they had
            // reached.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Saves the received data, then either asks the user whether to update the pages
     * or reports the result of the update
     */
    protected void showResult(Void result) {
        // The literal response "Empty", matched ignoring case, counts as no data and is not saved
        // as offline data.
        if (!response.equalsIgnoreCase("Empty")) {
            activity.dataStore.saveOfflineData(response, activity.getIntent().getStringExtra("indexes"));
        }
        if (mode == 1) {
            if (activity.downloadDialog != null) {
                activity.downloadDialog.cancel();
            }
            // The count is saved as a string under Final_Count before the user is asked.
            activity.prefs.edit().putString("Final_Count", String.valueOf(updatedCount)).commit();
            //showalert dialog
            android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(activity.appContext, R.style.MyAlertDialogStyle);
            alertDialog.setMessage(updatedCount + " halaman perlu dikemaskini, adakah anda ingin mengemaskini sekarang?");
            alertDialog.setCancelable(true);
            alertDialog.setTitle("kemaskini Grafik");
            alertDialog.setPositiveButton("Ya", new RetryUpdateClickListener(this));
            alertDialog.setNegativeButton("kemudian", new DismissClickListener(this));
            android.support.v7.app.AlertDialog alert = alertDialog.create();
            // The dialog is always built but only shown when at least one page needs updating.
            if (updatedCount != 0) {
                alert.show();
            }
        } else if (mode == 2) {
            if (activity.waitDialog != null) {
                activity.waitDialog.cancel();
            }
            if (updated) {
                // Final_Count is reset to 0 once any page has been refreshed, even if some
                // downloads failed.
                activity.prefs.edit().putString("Final_Count", String.valueOf(0)).commit();
            }
            if (failed) {
                android.support.v7.app.AlertDialog.Builder alertDialogBuilder;
                alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(activity.appContext);
                alertDialogBuilder.setTitle("Muat turun gagal")
                        .setMessage("sila semak sambungan rangkaian internet anda dan cuba muat turun sekali lagi")
                        .setPositiveButton("OK", null)
                        .create()
                        .show();
            }
        }

    }

    protected void updateProgress(String... k) {
        // The string is the zero-based page index published in mode 2.
        int i = Integer.parseInt(k[0]);
        activity.waitDialog.setProgress(i);
    }

    @Override
    protected Void doInBackground(Void... params) {
        return checkUpdates(params);
    }

    @Override
    protected void onPreExecute() {
        // Mode 1 shows a plain spinner, while mode 2 shows a horizontal bar, because only mode 2
        // publishes progress.
        if (mode == 1) {
            activity.downloadDialog = new ProgressDialog(activity.appContext, R.style.MyAlertDialogStyle);
            activity.downloadDialog.setMessage("Sila Tunggu Sebentar...");
            activity.downloadDialog.setCancelable(false);
            activity.downloadDialog.show();
        } else if (mode == 2) {
            // The maximum is the current pageInfos size, which the index-based progress from
            // checkUpdates is measured against.
            int pageCount = activity.pageInfos.size();
            activity.waitDialog = new ProgressDialog(activity.appContext);
            activity.waitDialog.setMessage("Sila Tunggu Sebentar...");
            activity.waitDialog.setCancelable(false);
            activity.waitDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            activity.waitDialog.setMax(pageCount);
            activity.waitDialog.show();
        }
    }

    @Override
    protected void onProgressUpdate(String... k) {
        updateProgress(k);
    }

    @Override
    protected void onPostExecute(Void result) {
        showResult(result);
    }
}
