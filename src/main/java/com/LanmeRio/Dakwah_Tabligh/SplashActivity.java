/*
 * Splash screen that decides whether the book can open from stored data. startLoading prepares the
 * helpers, starts loadTask on a new thread and builds an App Indexing client, which onStart
 * connects and onStop disconnects. openNextScreen passes the stored page data and index text to
 * BookIndexActivity. When either one is still "Empty", it fetches them if a connection exists and
 * otherwise shows a retry dialog.
 */
package com.LanmeRio.Dakwah_Tabligh;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.LanmeRio.network.NetworkChecker;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;

public class SplashActivity extends Activity {

    static int splashDelay = 2000;
    String pageData;
    String indexUrl;
    AppStorage dataStore;
    NetworkChecker networkChecker;

    Handler handler;
    private final int retryDelay = 100;
    private Runnable loadTask = new SplashDelayTask(this);
    private GoogleApiClient client;

    /**
     * Not cancelable. The retry button's listener is given the same message.
     */
    final void showRetryDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("Masalah rangkaian komunikasi");
        builder.setMessage(message);
        builder.setPositiveButton("Cuba lagi", new UpdateDialogOkListener(this, message));
        builder.setNegativeButton("Batal", new CloseSplashListener(this));
        AlertDialog dlg = builder.create();
        dlg.show();
    }

    private void startLoading() {

        // initData runs first so that dataStore, networkChecker and handler exist before the
        // loading thread starts.
        initData();
        new Thread(loadTask).start();
        // Built here during onCreate because onStart, which runs next, connects it.
        this.client = new GoogleApiClient.Builder(this)
                .addApi(AppIndex.API)
                .build();


    }

    private void initData() {

        dataStore = new AppStorage(this);
        networkChecker = new NetworkChecker(this);
        handler = new Handler();
        CharArrayDecoder decoder = new CharArrayDecoder(this);
        this.indexUrl = "http://content.example/reader/tabligh_process.php";
        System.out.println("herre_isada=" + this.indexUrl);
        this.pageData = decoder.decodeResourceArray(R.array.data_index);
        System.out.println("herre_is_page_data=" + this.pageData);
    }


    final void openNextScreen() {

        final String pageDataText = dataStore.getBookData();
        final String indexesText = dataStore.getIndexes();
        System.out.println("list_data" + pageDataText);
        System.out.println("idx=" + indexesText);
        // Either text equal to "Empty", in any letter case, means the book cannot open yet.
        if (pageDataText.equalsIgnoreCase("Empty") || indexesText.equalsIgnoreCase("Empty")) {
            if (networkChecker.isConnected()) {
                FetchDataTask fetchTask = new FetchDataTask(this);
                fetchTask.execute();
            } else {
                showRetryDialog(this.getResources().getString(R.string.Empty_data_msg));
            }
        } else {
            Intent intent = new Intent(SplashActivity.this, BookIndexActivity.class);
            intent.putExtra("PageData", pageDataText);
            intent.putExtra("indexes", indexesText);
            Log.d("TAG", pageDataText);
            Log.d("TAG", indexesText);
            startActivity(intent);
            // finish removes the splash from the back stack, so pressing back on the index screen
            // does not return here.
            finish();

        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashscreen);
        startLoading();
    }

    @Override
    public void onStart() {
        super.onStart();
        client.connect();
        // The same action is built again in onStop so that the end call matches this start.
        Action viewAction = Action.newAction("http://schema.org/ViewAction",
                "Splash Page", Uri.parse("http://host/path"),
                Uri.parse("android-app://com.LanmeRio.Dakwah_Tabligh/http/host/path"));
        AppIndex.AppIndexApi.start(client, viewAction);
    }

    @Override
    public void onStop() {
        super.onStop();
        Action viewAction = Action.newAction("http://schema.org/ViewAction",
                "Splash Page", Uri.parse("http://host/path"),
                Uri.parse("android-app://com.LanmeRio.Dakwah_Tabligh/http/host/path"));
        AppIndex.AppIndexApi.end(client, viewAction);
        client.disconnect();
    }


}
