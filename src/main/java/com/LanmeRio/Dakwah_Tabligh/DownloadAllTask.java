/*
 * Downloads every page image the server lists into local storage on a background thread, with a
 * horizontal progress dialog on the activity. onPreExecute builds the dialog and sets the static
 * downloading flag. downloadPages fetches the page list, downloads each page not yet stored and
 * publishes the index of each processed page. onDownloadFinished then reports failure or success
 * and clears the flag. The task shares state with BookIndexActivity through its pageInfos, its
 * waitDialog and the static download flags.
 */
package com.LanmeRio.Dakwah_Tabligh;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * The Entire  contents of the list are proessed and it is downloaded from server.
 */
class DownloadAllTask extends AsyncTask<Void, String, Void> {

    /**
     * Taken from the current pageInfos size when the task is built and used as the progress
     * maximum, although downloadPages later replaces pageInfos with the server's list.
     */
    int pageCount;
    /**
     * Set by the first page that fails to download, and read in onDownloadFinished.
     */
    boolean failed = false;
    final BookIndexActivity activity;

    DownloadAllTask(BookIndexActivity activity) {
        this.activity = activity;
        this.pageCount = activity.pageInfos.size();
    }

    /**
     * Downloads all pages from server
     */
    protected Void downloadPages(Void... voids) {
        List<BasicNameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("Data", "AllDesigns"));
        String response = activity.networkChecker.request(activity.indexData, 2, nameValuePairs);

        // The parsed server list replaces the activity's pageInfos, so index clicks made later
        // look pages up in this list.
        activity.pageInfos = activity.dataStore.parseItems(response);
        for (int i = 0; i < activity.pageInfos.size(); i++) {
            String designCode = activity.pageInfos.get(i).getUrl();
            // A page already in storage is not downloaded again but still reports progress, so the
            // bar moves past it.
            if (!activity.storage.isPageStored(designCode)) {
                // A null bitmap marks a failed download. The loop stops at the first failure and
                // leaves the remaining pages undownloaded.
                if (activity.dataStore.downloadBitmap(designCode)== null){
                    failed = true;
                    BookIndexActivity.downloadFailed = true;
                    BookIndexActivity.downloading = false;
                    break;
                } else {
                    //report the index of the processed page as progress
                    publishProgress("" + i);
                }
            } else {
                //report the index of the processed page as progress
                publishProgress("" + i);
            }
        }
        return null;
    }

    /**
     * Process to be done after downloading all pages from server
     */
    protected void onDownloadFinished(Void result) {
        // On failure the wait dialog is dismissed before the check below, so isShowing is false
        // and the success branch does not run, which leaves download_needed unchanged. For
        // example, if page 5 fails, failed is true, the failure alert shows and downloadCount
        // keeps its old value.
        if (failed) {
            activity.waitDialog.dismiss();
            android.support.v7.app.AlertDialog.Builder alertDialog;
            alertDialog = new android.support.v7.app.AlertDialog.Builder(activity.appContext, R.style.MyAlertDialogStyle);
            alertDialog.setTitle("Muat turun gagal")
                    .setMessage("sila semak sambungan rangkaian internet anda dan cuba muat turun sekali lagi\n")
                    .setPositiveButton("OK", null)
                    .create().show();
            BookIndexActivity.downloadFailed = true;
            BookIndexActivity.downloading = false;
        }
        if (activity.waitDialog.isShowing()) {
            BookIndexActivity.downloading = false;
            // download_needed is saved as false only when the dialog is still showing, which here
            // means no page failed.
            activity.prefsEditor.putBoolean("download_needed", false);
            activity.prefsEditor.commit();
            activity.waitDialog.dismiss();
            if(!failed){
                // Once downloadCount equals nPages, IndexChildClickListener stops offering the
                // full download and opens stored pages directly.
                BookIndexActivity.downloadCount = BookIndexActivity.nPages;
                android.support.v7.app.AlertDialog.Builder alertDialog;
                alertDialog = new android.support.v7.app.AlertDialog.Builder(activity.appContext, R.style.MyAlertDialogStyle);
                alertDialog.setTitle("Muat turun selesai")
                        .setMessage("Semua halaman telah selesai di muat turun, kini aplikasi boleh digunakan tanpa sambungan rangkaian internet")
                        .setPositiveButton("OK", null)
                        .create().show();
            }
        }
    }

    /**
     * Updates the progress dialog after processing each item
     */
    protected void updateProgress(String... k) {
           // The string holds the zero-based page index from publishProgress, and that index is
           // used directly as the progress value.
           int i = Integer.parseInt(k[0]);
            activity.waitDialog.setProgress(i);
    }

    @Override
    protected Void doInBackground(Void... params) {
        return downloadPages(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        onDownloadFinished(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog is stored on the activity so the progress and finish steps, which run later
        // on the UI thread, can update and dismiss it.
        activity.waitDialog = new ProgressDialog(activity.appContext, R.style.MyAlertDialogStyle);
        activity.waitDialog.setMessage("Sila Tunggu Sebentar...");
        activity.waitDialog.setCancelable(false);
        activity.waitDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        activity.waitDialog.setMax(pageCount);
        // The flag is set before the work starts, so a tap on the index during the download does
        // not bring up the download prompt again.
        BookIndexActivity.downloading = true;
        activity.waitDialog.show();
    }

    @Override
    protected void onProgressUpdate(String... k) {
        updateProgress(k);
    }
}
