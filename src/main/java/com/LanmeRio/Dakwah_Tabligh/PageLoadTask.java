/*
 * Downloads the page at pageIndex and its two neighbours on a background thread under a progress
 * dialog that cannot be cancelled. If the main page arrives, it then opens BookShowActivity.
 * openPage records the page's update time from its date string and saves the bookmark before it
 * starts the activity. If the main page is null, it shows the network error message instead. The
 * caller must set activity.menuPages before calling execute, because openPage reads it.
 */
package com.LanmeRio.Dakwah_Tabligh;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;

/**
 * Downloads the selected page and its neighbouring pages from server in background thread
 * and then opens the page
 */
class PageLoadTask extends AsyncTask<String, Void, Void> {
    /**
     * Only pageBitmap decides whether the page opens; the neighbour results are never checked.
     */
    Bitmap pageBitmap = null, nextBitmap = null, prevBitmap = null;
    ProgressDialog progressDialog;
    /**
     * pageIndex is a zero-based index into pageInfos. position is the child position, used for the
     * bookmark and for the menuPages lookup.
     */
    int pageIndex, position;
    final BookIndexActivity activity;

    public PageLoadTask(BookIndexActivity activity, int pageIndex, int position) {
        this.activity = activity;
        this.pageIndex = pageIndex;
        this.position = position;
    }

    /**
     * Downloads the required page_bitmap from server
     */
    protected Void loadPages(String... params) {
        if (pageIndex <= 0) {
            pageIndex = 3;
        }
        // Any exception stops the downloads that are still pending and leaves their bitmaps null.
        // pageBitmap is fetched first, so the page can still open when a neighbour fails.
        try {
            pageBitmap = activity.dataStore.downloadBitmap(activity.pageInfos.get(pageIndex).getUrl());
            nextBitmap = activity.dataStore.downloadBitmap(activity.pageInfos.get(pageIndex + 1).getUrl());
            prevBitmap = activity.dataStore.downloadBitmap(activity.pageInfos.get(pageIndex - 1).getUrl());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Opens the page in BookShowActivity after downloading page successfully
     */
    protected void openPage(Void result) {
        // The dialog is closed before either outcome, so it never stays over the opened page or
        // the error.
        progressDialog.cancel();
        progressDialog.dismiss();
        if (pageBitmap != null) {
            String description = activity.pageInfos.get(pageIndex).getDate();
            // The server's date string is converted to milliseconds and saved against the page's
            // url.
            long updateMillis = activity.dataStore.parseDateMillis(description);
            activity.dataStore.saveUpdateTime(activity.pageInfos.get(pageIndex).getUrl(), updateMillis);
            activity.dataStore.saveBookmark(position);
            Intent intent = new Intent(activity, BookShowActivity.class);
            intent.putExtra("data", activity.pageData);
            // The page opened comes from menuPages at position, not from pageIndex.
            intent.putExtra("PageNo", activity.menuPages.get(position).getPageNumber() - 1);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        } else {
            String msg = activity.getResources().getString(R.string.Empty_data_msg);
            activity.showNetworkError(msg);
        }
    }

    @Override
    protected Void doInBackground(String... params) {
        return loadPages(params);
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("sila tunggu...");
        progressDialog.show();
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Void result) {
        openPage(result);
    }
}
