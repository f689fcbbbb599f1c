/*
 * Negative-button handler of the download prompt from IndexChildClickListener. It opens the tapped
 * page in BookShowActivity only when the page's image is already in storage; otherwise it shows a
 * long toast and opens nothing. Unlike the direct open path, it saves no bookmark.
 */
package com.LanmeRio.Dakwah_Tabligh;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

/**
 * When the user declines downloading all pages, the selected page is opened
 * if it is already stored
 */
class ShowPageAfterDownloadListener implements DialogInterface.OnClickListener {

    final IndexChildClickListener parent;
    /**
     * A zero-based index into pageInfos, also passed to BookShowActivity as PageNo.
     */
    final int pageIndex;

    ShowPageAfterDownloadListener(IndexChildClickListener parent, int pageIndex) {
        this.parent = parent;
        this.pageIndex = pageIndex;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (parent.activity.storage.isPageStored(parent.activity.pageInfos.get(pageIndex).getUrl())) {
            Intent intent = new Intent(parent.activity, BookShowActivity.class);
            intent.putExtra("data", parent.activity.pageData);
            intent.putExtra("PageNo", pageIndex);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            parent.activity.startActivity(intent);
        } else {
            //if page not downloaded and user has clicked on cancel link of alert, show error msg
            Toast.makeText(parent.activity, "grafik halaman tidak boleh didapati, sila muat turun semua grafik pertama", Toast.LENGTH_LONG).show();
        }
    }
}
