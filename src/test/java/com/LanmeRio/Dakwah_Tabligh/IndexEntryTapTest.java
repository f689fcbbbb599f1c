/*
 * Taps entries of the index list and checks what follows: the download-all question and its
 * outcomes, opening the reader at the tapped entry's page, fetching a single absent page, the
 * offline error, the storage permission request and the menu's full-download item. Storage
 * permissions are granted before each test, so only the permission test meets a denial.
 */
package com.LanmeRio.Dakwah_Tabligh;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.widget.ExpandableListView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import com.LanmeRio.storage.ImageStore;

@RunWith(RobolectricTestRunner.class)
public class IndexEntryTapTest extends AppHarness
{
	Intent intent;
	ImageStore store;

	@Before
	public void grantStorage()
	{
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
		intent = indexScreenIntent();
		store = new ImageStore(RuntimeEnvironment.getApplication());
	}

	BookIndexActivity openIndex()
	{
		BookIndexActivity index = Robolectric.buildActivity(BookIndexActivity.class, intent).setup().get();
		// Setup may start other activities; clearing them leaves only the ones that a tap starts.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		return index;
	}

	static void tap(BookIndexActivity index, int heading, int entry)
	{
		ExpandableListView list = index.findViewById(R.id.indexlist);
		// Turns heading and entry into the list's flat position, which counts the heading rows and
		// the entries of open headings above the entry; the clicked view is null and the id 0.
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(heading, entry)), 0);
		// Runs the tasks the tap queued, such as showing a dialog.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void click(AlertDialog dialog, int button)
	{
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void downloadAllStoresEveryPage()
	{
		BookIndexActivity index = openIndex();
		tap(index, 0, 0);
		AlertDialog question = alertDialog("Perlu Di Muat Turun");
		// Nothing is stored, so tapping any entry first asks about downloading all pages.
		assertEquals(" Anda disarankan untuk muat turun semua halaman", text(question, android.R.id.message));

		click(question, DialogInterface.BUTTON_POSITIVE);
		// All 6 pages make up the progress maximum.
		assertEquals(6, index.waitDialog.getMax());
		alertDialog("Muat turun selesai");
		for (int page = 0; page < 6; page++)
		{
			assertTrue(store.isPageStored(index.pageInfos.get(page).getUrl()));
		}
		assertEquals(6, BookIndexActivity.downloadCount);
		assertFalse(BookIndexActivity.downloading);
	}

	@Test
	public void downloadAllOfflineShowsNetworkErrorAndABadPageStopsIt() throws Exception
	{
		// The stand-in lists a folder as a page but can't serve it.
		File page3 = new File(book, "pages/page03.png");
		page3.delete();
		page3.mkdir();
		BookIndexActivity index = openIndex();
		// Kept so the network can be restored halfway through the test.
		NetworkInfo network = connectivity().getActiveNetworkInfo();
		shadowOf(connectivity()).setActiveNetworkInfo(null);
		tap(index, 0, 0);
		click(alertDialog("Perlu Di Muat Turun"), DialogInterface.BUTTON_POSITIVE);
		assertEquals(index.getString(R.string.Empty_data_msg), text(alertDialog("Masalah rangkaian komunikasi"), android.R.id.message));

		shadowOf(connectivity()).setActiveNetworkInfo(network);
		tap(index, 0, 0);
		click(alertDialog("Perlu Di Muat Turun"), DialogInterface.BUTTON_POSITIVE);
		alertDialog("Muat turun gagal");
		assertTrue(BookIndexActivity.downloadFailed);
		assertFalse(BookIndexActivity.downloading);
		// The download stops at the bad page: index 2 fails, and index 3 after it is never stored.
		assertFalse(store.isPageStored(index.pageInfos.get(2).getUrl()));
		assertFalse(store.isPageStored(index.pageInfos.get(3).getUrl()));
	}

	@Test
	public void everyPageStoredOpensTheTappedEntrysPage()
	{
		storeAllPages(intent.getStringExtra("PageData"));
		// Entry (1, 1) shows page 4, so the reader opens at zero-based PageNo 3 with the same page
		// list.
		tap(openIndex(), 1, 1);
		Intent reader = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(BookShowActivity.class.getName(), reader.getComponent().getClassName());
		assertEquals(3, reader.getIntExtra("PageNo", -1));
		assertEquals(intent.getStringExtra("PageData"), reader.getStringExtra("data"));
	}

	@Test
	public void declinedDownloadOpensAStoredPageOrShowsTheToast()
	{
		BookIndexActivity index = openIndex();
		// Only page index 2 is stored, the target of entry (1, 0).
		new AppStorage(index).downloadBitmap(index.pageInfos.get(2).getUrl());
		tap(index, 1, 0);
		click(alertDialog("Perlu Di Muat Turun"), DialogInterface.BUTTON_NEGATIVE);
		// Declining still opens the reader when the tapped page is stored.
		assertEquals(2, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getIntExtra("PageNo", -1));

		tap(index, 1, 1);
		click(alertDialog("Perlu Di Muat Turun"), DialogInterface.BUTTON_NEGATIVE);
		// Entry (1, 1) points at index 3, which is not stored, so declining gives only the toast.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals("grafik halaman tidak boleh didapati, sila muat turun semua grafik pertama", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void missingPageUnderSecondHeadingIsDownloadedAndOpened()
	{
		storeAllPages(intent.getStringExtra("PageData"));
		BookIndexActivity index = openIndex();
		// Only page index 3 is absent, so the tap fetches that single page.
		store.deletePage(index.pageInfos.get(3).getUrl());
		tap(index, 1, 1);
		// Waits, since the reader opens only after the page has been fetched.
		Intent reader = nextStartedActivity();
		assertEquals(BookShowActivity.class.getName(), reader.getComponent().getClassName());
		assertEquals(3, reader.getIntExtra("PageNo", -1));
		assertTrue(store.isPageStored(index.pageInfos.get(3).getUrl()));
	}

	@Test
	public void missingPageOfflineShowsTheNetworkError()
	{
		storeAllPages(intent.getStringExtra("PageData"));
		BookIndexActivity index = openIndex();
		// Page 0 is the target of entry (0, 0).
		store.deletePage(index.pageInfos.get(0).getUrl());
		shadowOf(connectivity()).setActiveNetworkInfo(null);
		tap(index, 0, 0);
		assertEquals(index.getString(R.string.Empty_data_msg), text(alertDialog("Masalah rangkaian komunikasi"), android.R.id.message));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void tapWithoutStoragePermissionOnlyAsksForIt()
	{
		storeAllPages(intent.getStringExtra("PageData"));
		BookIndexActivity index = openIndex();
		assertNull(shadowOf(index).getLastRequestedPermission());
		// Denied only after opening, so setup asked for nothing.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
		tap(index, 0, 0);
		// The tap asks for the permissions with request code 45 instead of opening anything.
		assertEquals(45, shadowOf(index).getLastRequestedPermission().requestCode);
		// the only activity started is the system's permission request
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void fullDownloadItemHiddenOnceEveryPageIsStoredAndStartsTheDownload()
	{
		BookIndexActivity index = openIndex();
		Menu menu = new RoboMenu(index);
		// RoboMenu lets the options menu be built and prepared without an action bar.
		index.onCreateOptionsMenu(menu);
		index.onPrepareOptionsMenu(menu);
		assertTrue(menu.findItem(R.id.action_fullDownload).isVisible());

		index.onOptionsItemSelected(menu.findItem(R.id.action_fullDownload));
		// downloading is set as soon as the item is chosen.
		assertTrue(BookIndexActivity.downloading);
		alertDialog("Muat turun selesai");
		// Preparing again after the finish dialog hides the item, since every page is now stored.
		index.onPrepareOptionsMenu(menu);
		assertFalse(menu.findItem(R.id.action_fullDownload).isVisible());
	}
}
