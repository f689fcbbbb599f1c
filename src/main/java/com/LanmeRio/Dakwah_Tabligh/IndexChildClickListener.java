/*
 * Decides what happens when an index entry is tapped. It first requires both storage permissions.
 * It then offers the full download while not all pages are downloaded and no download is running.
 * Otherwise it opens a stored page in BookShowActivity, downloads a missing page through
 * PageLoadTask when online, or shows a network error. Every branch returns false.
 */
package com.LanmeRio.Dakwah_Tabligh;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ExpandableListView;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * Listener for clicking on any child item of index
 */
class IndexChildClickListener implements  ExpandableListView.OnChildClickListener{

    final BookIndexActivity activity;

    IndexChildClickListener(BookIndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {

        //get the pagenumber from group & child position in index
        int only_page_num = activity.adapter.getChildItem(groupPosition, childPosition).getPageNumber() - 1;
        // only_page_num is zero-based: an entry that shows page 12 gives 11, which indexes
        // pageInfos.
        System.out.print("only_page_num=" + only_page_num);
        //if storage permission is not granted, request for permission
        if (ActivityCompat.checkSelfPermission(activity, WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(activity, READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // The tap is dropped here, so the user has to tap the entry again after granting
            // permission.
            activity.requestStoragePermission();
            return false;
        }
        //If full package is not downloaded, ask user whether to download or not
        //downloading variable will be true while the all the pages are being downloadeded
        //in background thread
        if (BookIndexActivity.downloadCount < BookIndexActivity.nPages && !BookIndexActivity.downloading) {
            // Example: with 40 of 120 pages downloaded the message quotes both counts; with none
            // downloaded, the shorter message below replaces it.
            String msg = BookIndexActivity.downloadCount+ " daripada "+ BookIndexActivity.nPages+" halaman telah dimuat turun, anda disarankan untuk muat turun semua halaman";
            if(BookIndexActivity.downloadCount == 0){
                msg = " Anda disarankan untuk muat turun semua halaman";
            }
            //alert msg to ask user whether to download all pages
            android.support.v7.app.AlertDialog.Builder alertDialog;
            // Yes starts the full download through DownloadAllClickListener. No goes to
            // ShowPageAfterDownloadListener, which opens the page only if it is already stored.
            alertDialog = new android.support.v7.app.AlertDialog.Builder(activity.appContext, R.style.MyAlertDialogStyle);
            alertDialog.setTitle("Perlu Di Muat Turun");
            alertDialog.setMessage(msg)
                    .setPositiveButton("Ya", new DownloadAllClickListener(this))
                    .setNegativeButton("Tidak", new ShowPageAfterDownloadListener(this, only_page_num))
                    .create()
                    .show();
        } else if (activity.storage.isPageStored(activity.pageInfos.get(only_page_num).getUrl())) {
            //if the page is already downloaded, store it as bookmark
            activity.dataStore.saveBookmark(childPosition);
            // The bookmark above saves childPosition, the entry's position within its group, not
            // the page index.
            Intent intent = new Intent(activity, BookShowActivity.class);

            intent.putExtra("data", activity.pageData);
            intent.putExtra("PageNo", only_page_num);
            // CLEAR_TOP makes an existing BookShowActivity instance come to the top instead of a
            // new one being stacked on it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        } else if(activity.networkChecker.isConnected()){
            //if the page is not downloaded, download the page in background
            //and then show it to the user
            activity.menuPages = (java.util.ArrayList) activity.indexMap.get(activity.adapter.getGroupName(groupPosition));
            // menuPages is set before the task runs because PageLoadTask.openPage reads
            // menuPages.get(childPosition) to pick the page number to open.
            new PageLoadTask(activity, only_page_num, childPosition).execute();
        }else{
            //if internet connection is not available
            String msg = activity.getResources().getString(R.string.Empty_data_msg);
            // This branch runs when the page is not stored and there is no connection.
            activity.showNetworkError(msg);
        }
        return false;
    }
}
