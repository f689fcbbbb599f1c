/*
 * Displays the book as a page-curl view. The page list comes from the "data" extra, and the
 * starting index from "PageNo" or, after a rotation, from the index returned by
 * onRetainNonConfigurationInstance. openPage shows a progress dialog, stops curling and hands the
 * bitmap load to PageBitmapTask on a new thread. hideProgress closes that dialog, and
 * showEmptyDialog offers to repeat the same load. Ads and billing are set up as on the index
 * screen.
 */
package com.LanmeRio.Dakwah_Tabligh;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.LanmeRio.billing.PurchaseHelper;
import com.LanmeRio.curlpageutils.CurlPage;
import com.LanmeRio.curlpageutils.CurlView;
import com.LanmeRio.network.NetworkChecker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class BookShowActivity extends Activity {
    private BookPageProvider pageProvider;
    CurlView curlView;
    NetworkChecker networkChecker;

    private ArrayList pageList;
    private int currentPage;
    private AdView adView;
    AppStorage dataStore;
    Handler handler;
    ProgressDialog progressDialog;

    PurchaseHelper purchaseHelper;

    /**
     * With ads removed, the banner view is destroyed instead of being left empty.
     */
    private void loadAd() {
        if (!dataStore.isRemoveAds()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } else {
            adView.destroy();
        }
    }

    // Loads the page bitmap on a worker thread while page curling is stopped
    final void openPage(final CurlPage page, final String img, final int sideIndex, final int width, final int height) {
        // showProgress only posts the dialog creation to the main-thread handler, while the bitmap
        // thread starts right away.
        showProgress();
        curlView.setstopcurl(true);
        new Thread(new PageBitmapTask(this, img, page, width, height, sideIndex)).start();
    }

    /**
     * Not cancelable. The retry button gets the same page, image, side and size, so it can repeat
     * exactly this load.
     */
    final void showEmptyDialog(String message, final CurlPage page, final String img, final int sideIndex, final int width, final int height) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("Masalah rangkaian komunikasi");
        builder.setMessage(message);
        builder.setPositiveButton("Cuba lagi", new OpenPageDialogListener(this, page, img, sideIndex, width, height, message));
        builder.setNegativeButton("Batal", new CloseActivityListener(this));
        AlertDialog dlg = builder.create();
        dlg.show();
    }

    private void setDataStores() {
        this.pageList = new ArrayList();
        dataStore = new AppStorage(this);
        // Created on the main thread during onCreate, so runnables posted from worker threads run
        // there.
        handler = new Handler();
        networkChecker = new NetworkChecker(this);
        purchaseHelper=new PurchaseHelper(this);
    }

    private void findViews() {
        curlView = (CurlView) findViewById(R.id.curl_view);
    }

    private void loadImages() {
        final String dyanamicData = getIntent().getStringExtra("data");
        currentPage = getIntent().getIntExtra("PageNo", 0);
        // After a rotation, the page shown before it, kept by onRetainNonConfigurationInstance.
        if (getLastNonConfigurationInstance() != null) {
            currentPage = (Integer) getLastNonConfigurationInstance();
        }
        this.pageList = dataStore.parseItems(dyanamicData);
        // When parseItems gives null, no provider is set and the curl view has nothing to show.
        if (this.pageList != null) {
            pageProvider = new BookPageProvider(this, BookShowActivity.this, this.pageList);
            curlView.setPageProvider(pageProvider);
            curlView.setSizeChangedObserver(new ViewModeChangeListener(this));

            curlView.setAllowLastPageCurl(false);
            curlView.setCurrentIndex(currentPage);
        }


    }

    private void initAndroidPurchase()
    {
        purchaseHelper.startSetup(new BookShowBillingListener(this));
    }

    /**
     * A non-null progressDialog means one is already up, so nothing new is posted.
     */
    private void showProgress() {
        if (progressDialog == null) {
            handler.post(new ShowProgressTask(this));
        }

    }

    /**
     * Clearing the field lets the next showProgress create a fresh dialog.
     */
    final void hideProgress() {
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog.dismiss();
            progressDialog = null;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the purchase flow's request code is passed on.
        if (requestCode == 123) {
            purchaseHelper.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bookshowscreen);
        adView = (AdView) this.findViewById(R.id.adview);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setDataStores();
        findViews();
        loadImages();
        initAndroidPurchase();
        loadAd();
    }

    @Override
    protected void onPause() {
        super.onPause();
        curlView.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        curlView.onResume();
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // Boxed index that loadImages reads back through getLastNonConfigurationInstance after a
        // rotation.
        Integer index = curlView.getCurrentIndex();

        return index;
    }
}
