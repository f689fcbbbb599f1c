/*
 * Shows the book's table of contents as a list of headings and entries. The list is built from the
 * JSON in the "indexes" extra, and the page list comes from the "PageData" extra. onCreate sets
 * things up in a fixed order: stores and helpers first, then the list and its data, then the
 * stored-page count. That count decides whether the options menu offers a full download. The
 * download flags are static so the back button can refuse to leave while a download runs. Banner
 * and interstitial ads load unless the stored remove-ads flag is set, and billing setup starts
 * here with its results routed back through onActivityResult.
 */
package com.LanmeRio.Dakwah_Tabligh;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.LanmeRio.billing.PurchaseHelper;
import com.LanmeRio.model.IndexEntry;
import com.LanmeRio.model.PageItem;
import com.LanmeRio.network.NetworkChecker;
import com.LanmeRio.storage.ImageStore;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookIndexActivity extends Activity {
    /**
     * Raw page JSON from the "PageData" extra, parsed into pageInfos by loadIndexData.
     */
    String pageData;
    ProgressDialog downloadDialog;
    ProgressDialog waitDialog;
    ExpandableListView indexList;
    String indexData;
    String responseData;
    IndexListAdapter adapter;
    AppStorage dataStore;

    int Response_c = 0;
    private boolean isFirstTime = true;
    InterstitialAd mInterstitialAd;
    private AdView adView;

    private String Interstial_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    private CountDownTimer Timer;
    /**
     * Heading text mapped to its list of IndexEntry, in the order the headings appear in the JSON,
     * or null when parsing failed.
     */
    LinkedHashMap indexMap;
    private android.view.View collapsedMenu;
    ImageStore storage;
    ActionMenu menuHandler;
    private android.view.View menuBtn;
    ArrayList pageList;
    android.content.SharedPreferences prefs;
    android.content.SharedPreferences.Editor prefsEditor;
    ArrayList<PageItem> pageInfos;
    ArrayList<IndexEntry> menuPages;
    NetworkChecker networkChecker;

    PurchaseHelper purchaseHelper;

    /**
     * Static, so a new instance of this screen, such as one rebuilt after rotation, still sees
     * whether a download is running or has failed.
     */
    static boolean downloading = false;
    static boolean downloadFailed;
    /**
     * Starts at 1 and is set to the size of pageInfos in loadIndexData.
     */
    static int nPages = 1;
    /**
     * Recomputed from zero each time countStoredPages runs.
     */
    static int downloadCount = 0;
    static boolean downloadedOnce = false;

    Context appContext;

    /**
     * Cancels any running timer first, so at most one InterstitialAdTimer is ticking. It ticks every
     * 50 ms for totalTime milliseconds.
     */
    void startTimer(long totalTime) {
        if (Timer != null) {
            Timer.cancel();
        }
        long CountDownInterval = 50;
        Timer = new InterstitialAdTimer(BookIndexActivity.this, totalTime, CountDownInterval).start();
    }

    /**
     * The dialog cannot be closed with back or an outside touch, so the Ok button is the only way
     * out.
     */
    final void showNetworkError(String message) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setCancelable(false);
        builder.setTitle("Masalah rangkaian komunikasi");
        builder.setMessage(message);
        builder.setNegativeButton("Ok", new DismissDialogListener(this));
        builder.create().show();
    }

    /**
     * Called once from onCreate. With ads removed, the banner is destroyed and mInterstitialAd
     * stays null, which is why onResume checks isRemoveAds before touching it.
     */
    private void loadInterstitialAd() {

        if (!dataStore.isRemoveAds()) {

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(Interstial_AD_UNIT_ID);
            mInterstitialAd.setAdListener(new InterstitialAdListener(this));
            AdRequest adRequest1 = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest1);
        } else {
            adView.destroy();
        }
    }

    /**
     * menuHandler must exist before onResume calls hide on it, and onCreate calls this before
     * returning.
     */
    private void setActionMenu() {
        menuBtn = findViewById(R.id.menu_containers);
        menuHandler = new ActionMenu(this, menuBtn);

        menuHandler.setListener(new ActionMenuListener(this));
    }

    // Counts the page images already stored and records whether a full download is still needed
    private void countStoredPages() {
        // Reset first so that the second call from onResume does not add to the previous count.
        this.downloadCount = 0;
        for(int i = 0; i < pageInfos.size(); i++) {
            PageItem page = this.pageInfos.get(i);
            String imageName = page.getUrl();

            if (this.storage.isPageStored(imageName)) {
                ++this.downloadCount;
            }

        }

        // Example: 40 pages with 40 images on disk stores false, which hides the full-download
        // menu item, while 39 of 40 stores true. commit writes synchronously, so
        // onPrepareOptionsMenu reads the new value.
        if(this.downloadCount == this.pageInfos.size()) {
            this.prefsEditor.putBoolean("download_needed", false);
            this.prefsEditor.commit();
        } else {
            this.prefsEditor.putBoolean("download_needed", true);
            this.prefsEditor.commit();
        }

    }

    /**
     * Besides loadIndexData, initPurchaseHelper and countStoredPages also depend on this, needing
     * purchaseHelper and storage.
     */
    private void setDataStores() {
        dataStore = new AppStorage(this);
        this.storage = new ImageStore(this);
        pageList = new ArrayList();
        networkChecker = new NetworkChecker(this);

        purchaseHelper = new PurchaseHelper(this);
    }

    private void setIndexList() {
        indexList = (ExpandableListView) findViewById(R.id.indexlist);
    }

    private void initPurchaseHelper() {
        purchaseHelper.startSetup(new BillingSetupListener(this));
    }

    /**
     * If the index JSON fails to parse, indexMap is null and the list gets no adapter or click
     * listener, so the screen shows an empty list. pageInfos is still parsed and nPages is still
     * set.
     */
    private void loadIndexData() {
        String intentData = getIntent().getStringExtra("indexes");
        System.out.print("intent_data=" + intentData);
        pageData = getIntent().getStringExtra("PageData");
        System.out.print("page_data_sll=" + pageData);
        pageInfos = dataStore.parseItems(pageData);
        nPages = pageInfos.size();
        System.out.print("total_pages_is=" + nPages);
        indexMap = parseIndexes(intentData);
        System.out.print("all_data_availble=" + indexMap);
        if (indexMap != null) {
            adapter = new IndexListAdapter(this, BookIndexActivity.this, indexMap);
            indexList.setAdapter(adapter);
            int count = adapter.getGroupCount();
            System.out.print("accc=" + count);
            // Each group is expanded at load so all entries show without tapping a heading.
            for (int i = 0; i < count; i++)
                indexList.expandGroup(i);
            indexList.setOnChildClickListener(new IndexChildClickListener(this));
        }
    }

    /**
     * Exit confirmation with a transparent window background, so only the layout's own shape
     * shows. It is not cancelable, so one of its two buttons must be pressed.
     */
    private void onBackExit(){
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.exit_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        Button Yes_btn = (Button)dialog.findViewById(R.id.ExitDialog_Yes_btn);
        Button No_btn = (Button)dialog.findViewById(R.id.ExitDialog_No_btn);
        Yes_btn.setOnClickListener(new ExitYesClickListener(this, dialog));
        No_btn.setOnClickListener(new DialogDismissClickListener(this, dialog));
        dialog.show();
    }

    /**
     * Expects a JSON array of objects with "Heading" and "Subtitle", where Subtitle is a string
     * that itself holds a JSON array of objects with "Content", "PageNo" and "Id". Example:
     * [{"Heading":"A","Subtitle":"[{\"Content\":\"x\",\"PageNo\":3,\"Id\":1}]"}] yields A mapped
     * to one entry with title x, page 3, id 1. Any missing key or bad JSON returns null rather
     * than a partial map.
     */
    public LinkedHashMap parseIndexes(String intentData) {
        // Line breaks are removed everywhere before parsing, including any inside string values.
        if (intentData.contains("\r") || intentData.contains("\n")) {
            intentData = intentData.replaceAll("(\\r|\\n)", "");
        }
        LinkedHashMap indices;
        try {
            indices = new LinkedHashMap();
            JSONArray mainArray = new JSONArray(intentData);
            System.out.println("new_list_size=" + mainArray.length());
            for (int i = 0; i < mainArray.length(); i++) {
                JSONObject listObj = mainArray.getJSONObject(i);// Getting Header
                String header = listObj.getString("Heading");
                System.out.println("list_Heading=" + header);
                String subTitle = listObj.getString("Subtitle"); //Getting SubTitle
                JSONArray jstarr = new JSONArray(subTitle);
                ArrayList indexEntries = new ArrayList();
                for (int k = 0; k < jstarr.length(); k++) {
                    JSONObject subObj = jstarr.getJSONObject(k);
                    IndexEntry entry = new IndexEntry();
                    entry.setTitle(subObj.getString("Content"));
                    System.out.println("lost_content=" + subObj.getString("Content"));
                    entry.setPageNumber(subObj.getInt("PageNo"));
                    System.out.println("qasimmm=" + subObj.getInt("PageNo"));
                    entry.setId(subObj.getInt("Id"));
                    indexEntries.add(entry);
                }
                // A repeated heading replaces the earlier entry list but keeps its first position,
                // because LinkedHashMap does not reorder on re-insertion.
                indices.put(header, indexEntries);
            }
        } catch (Exception e) {
            indices = null;
        }
        return indices;
    }


    /**
     * checkSelfPermission returns 0 for granted and -1 for denied, so the sum is 0 only when both
     * are granted. One denial gives -1 and two give -2, and either way both permissions are
     * requested. Below Android 6.0 nothing is asked. Request code 45 is the one
     * onRequestPermissionsResult checks for.
     */
    public void requestStoragePermission(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if (android.support.v4.app.ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    + android.support.v4.app.ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED ) {
                android.support.v4.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE}, 45);
            }
        }
    }


    public void permissionDialog()
    {
        // The Holo light dialog theme gives this dialog a different look from the support-library
        // dialogs used elsewhere on this screen.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog));
        alertDialogBuilder.setTitle("Permission Required");
        alertDialogBuilder.setMessage("You must have to allow this permission to download graphics. To Allow this Permission press Setting Button then Permissions and then Turn on Storage Permission.");
        alertDialogBuilder.setPositiveButton("Setting",new OpenSettingsClickListener(this));
        alertDialogBuilder.setNegativeButton("Cancel", new CancelClickListener(this));

        alertDialogBuilder.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The storage request made by requestStoragePermission came back refused.
        for (int result : grantResults) {
            // The first denied result shows the dialog once and stops. An empty grantResults,
            // which Android delivers when the request is interrupted, shows nothing.
            if (requestCode == 45 && result != PackageManager.PERMISSION_GRANTED) {
                permissionDialog();
                return;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 123 is passed to the purchase helper, and every other result is
        // ignored.
        if (requestCode == 123) {
            purchaseHelper.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // While a download runs, back shows the wait dialog instead of leaving. A screen recreated
        // during the download has no wait dialog of its own.
        if (BookIndexActivity.downloading) {
            if (waitDialog != null) {
                waitDialog.show();
            }
        } else if (BookIndexActivity.downloadFailed) {
            new android.support.v7.app.AlertDialog.Builder(
                    this.appContext,
                    R.style.MyAlertDialogStyle)
                    .setTitle("Muat turun tidak berjaya")
                    .setMessage("sila semak sambungan rangkaian internet anda dan cuba muat turun sekali lagi")
                    .setPositiveButton("OK", null).create().show();
            BookIndexActivity.downloadFailed = false;
        } else if (!BookIndexActivity.downloading) {
            onBackExit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext=this;
        // This preference file also holds download_needed.
        prefs = getSharedPreferences("version_2.0", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        setContentView(R.layout.bookindexscreen);
        // FLAG_SECURE keeps this window out of screenshots and shows it blank in the recent-apps
        // view.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        System.out.println("this_is_our_statement=" + getPackageName());
        // Order matters here. setDataStores must run before loadIndexData, which needs dataStore.
        // setIndexList must run before it too, so indexList exists. loadIndexData must run before
        // countStoredPages, which reads pageInfos.
        setDataStores();
        collapsedMenu = findViewById(R.id.Linear_Menu);
        collapsedMenu.setOnClickListener(new MenuToggleClickListener(this));
        adView = (AdView) this.findViewById(R.id.adview);
        setIndexList();
        loadIndexData();
        requestStoragePermission();
        initPurchaseHelper();
        countStoredPages();
        // Decodes the same bundled resource that SplashActivity decodes into its pageData.
        indexData = new CharArrayDecoder(this).decodeResourceArray(R.array.data_index);
        // The update check runs only with a network connection, and offline the screen opens
        // without it.
        if (networkChecker.isConnected()) {
            UpdateCheckTask appUpdateTask = new UpdateCheckTask(this, 1);
            appUpdateTask.execute();
        }

        setActionMenu();
        loadInterstitialAd();
        // Attached last, after the adapter, the action menu and the ads are set up.
        indexList.setOnScrollListener(new ScrollStateListener(this));
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled so it cannot tick after the activity is gone, and the purchase
        // helper is released.
        super.onDestroy();
        purchaseHelper.dispose();
        if (Timer != null) {
            Timer.cancel();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.book_index, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The same full download as the "Ya" of the index entry's download dialog.
        if (item.getItemId() == R.id.action_fullDownload) {
            new DownloadAllClickListener(new IndexChildClickListener(this)).onClick(null, 0);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Defaults to true, so the full-download item stays visible until countStoredPages has
        // recorded that every page is stored.
        boolean downloadNeeded = this.prefs.getBoolean("download_needed", true);
        if(!downloadNeeded) {
            MenuItem menuItem = menu.findItem(R.id.action_fullDownload);
            menuItem.setVisible(false);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The interstitial is created only when ads are not removed, so this check also keeps a
        // null mInterstitialAd from being used.
        if (!dataStore.isRemoveAds()) {

            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        }
        // Recounting here picks up pages downloaded while another screen was showing, so the menu
        // matches what is on disk.
        countStoredPages();
        menuHandler.hide();
    }


}
