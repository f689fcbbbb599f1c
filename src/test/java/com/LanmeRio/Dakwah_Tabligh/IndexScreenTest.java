/*
 * Robolectric tests of BookIndexActivity, the book's index screen. They cover its menu and the
 * links the menu opens, the back button's order of download, failure and exit dialogs, a refused
 * storage permission, the retry of a failed interstitial, and a remove-ads purchase as later
 * screens see it. Each test builds its own activity from indexScreenIntent(), drives it by clicks
 * or direct calls, and reads the results from Robolectric shadows. BookIndexActivity.downloading
 * and downloadFailed are static, so they are shared by every instance, and the tests leave both
 * false again.
 */
package com.LanmeRio.Dakwah_Tabligh;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import com.LanmeRio.billing.BillingConstants;
import com.LanmeRio.billing.PurchaseHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

@RunWith(RobolectricTestRunner.class)
public class IndexScreenTest extends AppHarness
{
	/**
	 * Clicks one menu entry and returns the data URI of the next activity the application started.
	 * getNextStartedActivity removes that intent from Robolectric's queue, so each call sees only
	 * the launch its own click caused. If the click starts nothing, the intent is null and
	 * getDataString throws NullPointerException.
	 */
	static String openedLink(BookIndexActivity index, int entry)
	{
		index.findViewById(entry).performClick();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString();
	}

	@Test
	public void menuOpensAndClosesAndItsEntriesOpenTheirLinks()
	{
		// setup() takes the activity through create, start and resume and makes it visible; the
		// controller is kept for the pause and resume at the end.
		ActivityController<BookIndexActivity> controller = Robolectric.buildActivity(BookIndexActivity.class, indexScreenIntent()).setup();
		BookIndexActivity index = controller.get();
		View menu = index.findViewById(R.id.menu_containers);
		// The menu starts hidden, and each click on Linear_Menu toggles it.
		assertEquals(View.GONE, menu.getVisibility());
		index.findViewById(R.id.Linear_Menu).performClick();
		assertEquals(View.VISIBLE, menu.getVisibility());
		assertEquals("market://details?id=com.LanmeRio.Dakwah_Tabligh", openedLink(index, R.id.linear_rateus));
		assertEquals("market://search?q=pub:LanmeRio", openedLink(index, R.id.linear_moreapp));
		assertEquals(index.getString(R.string.facebook_page), openedLink(index, R.id.linear_facebooklike));
		index.findViewById(R.id.Linear_Menu).performClick();
		assertEquals(View.GONE, menu.getVisibility());

		// The menu is reopened so that a scroll of the list can be shown to close it.
		index.findViewById(R.id.Linear_Menu).performClick();
		ExpandableListView list = index.findViewById(R.id.indexlist);
		// AbsListView has no getter for its scroll listener, so the private field is read. Calling
		// the listener with SCROLL_STATE_TOUCH_SCROLL acts like the user starting to drag the
		// list.
		AbsListView.OnScrollListener scrolling = ReflectionHelpers.getField(list, "mOnScrollListener");
		scrolling.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		assertEquals(View.GONE, menu.getVisibility());
		// The menu is opened once more, and then a pause followed by a resume must leave it
		// closed.
		index.findViewById(R.id.Linear_Menu).performClick();
		controller.pause().resume();
		assertEquals(View.GONE, menu.getVisibility());
	}

	@Test
	public void backShowsTheDownloadThenItsFailureOnceThenTheExitDialog()
	{
		// a download that an earlier instance of the screen started before it was recreated
		BookIndexActivity.downloading = true;
		// While downloading is set, back is swallowed and the recreated screen does not finish.
		BookIndexActivity recreated = Robolectric.buildActivity(BookIndexActivity.class, indexScreenIntent()).setup().get();
		recreated.onBackPressed();
		assertFalse(recreated.isFinishing());
		// Reset at once so that the static flag does not carry into the next screen or test.
		BookIndexActivity.downloading = false;

		BookIndexActivity index = Robolectric.buildActivity(BookIndexActivity.class, indexScreenIntent()).setup().get();
		// Selecting full download shows waitDialog. After it is dismissed, back shows it again,
		// because the download counts as running.
		index.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.action_fullDownload));
		index.waitDialog.dismiss();
		index.onBackPressed();
		assertTrue(index.waitDialog.isShowing());
		alertDialog("Muat turun selesai");

		// With downloadFailed set, back shows the failure text a single time. The activity clears
		// the flag, so the next back goes on to the exit dialog.
		BookIndexActivity.downloadFailed = true;
		index.onBackPressed();
		alertDialog("Muat turun tidak berjaya");
		assertFalse(BookIndexActivity.downloadFailed);

		index.onBackPressed();
		// The latest dialog is the exit dialog. No closes it and keeps the screen open; Yes, on a
		// freshly shown one, finishes the activity.
		Dialog exit = ShadowDialog.getLatestDialog();
		exit.findViewById(R.id.ExitDialog_No_btn).performClick();
		assertFalse(exit.isShowing() || index.isFinishing());
		index.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.ExitDialog_Yes_btn).performClick();
		assertTrue(index.isFinishing());
	}

	@Test
	public void refusedStoragePermissionShowsTheDialogThatOpensSettings()
	{
		BookIndexActivity index = Robolectric.buildActivity(BookIndexActivity.class, indexScreenIntent()).setup().get();
		// Setup asks for permissions with request code 45. The test answers with that code and the
		// same permission array, with every entry denied.
		assertEquals(45, shadowOf(index).getLastRequestedPermission().requestCode);
		index.onRequestPermissionsResult(45, shadowOf(index).getLastRequestedPermission().requestedPermissions,
				new int[] {PERMISSION_DENIED, PERMISSION_DENIED});
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Permission Required", shadowOf(dialog).getTitle());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs whatever the click posted to the main looper before the started activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
		// The package: URI points the app-details settings screen at this app.
		assertEquals("package:com.LanmeRio.Dakwah_Tabligh", settings.getDataString());
	}

	/** Counts the loads of the stand-in's interstitial. */
	static class CountingAd extends InterstitialAd
	{
		/**
		 * Number of loadAd calls, counted before each call reaches the superclass; the test reads
		 * it to see the reload.
		 */
		int loads;

		CountingAd(BookIndexActivity activity)
		{
			super(activity);
		}

		@Override
		public void loadAd(AdRequest request)
		{
			loads++;
			super.loadAd(request);
		}
	}

	@Test
	public void failedInterstitialIsLoadedAgainAfterAMinute()
	{
		BookIndexActivity index = Robolectric.buildActivity(BookIndexActivity.class, indexScreenIntent()).setup().get();
		// The user has not paid, so the banner is visible at setup.
		assertEquals(View.VISIBLE, index.findViewById(R.id.adview).getVisibility());
		// The test's own ad, carrying an InterstitialAdListener on this activity, replaces the
		// activity's ad, so every reload passes through the counting override.
		CountingAd ad = new CountingAd(index);
		ad.setAdListener(new InterstitialAdListener(index));
		index.mInterstitialAd = ad;
		// The InterstitialAd in stubs posts a failure to the main looper on every load. Idling 59
		// seconds delivers that failure but no reload yet (count 1). Two more seconds, 61 in all,
		// bring the reload (count 2), so the retry delay falls between 59 and 61 seconds.
		ad.loadAd(new AdRequest.Builder().build());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
		assertEquals(1, ad.loads);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(2, ad.loads);
	}

	@Test
	public void removeAdsPurchaseHidesAdsOnScreensOpenedAfter()
	{
		BookIndexActivity unpaid = Robolectric.buildActivity(BookIndexActivity.class, indexScreenIntent()).setup().get();
		// PurchaseHelper posts the setup and inventory answers to the main looper, so this idle
		// delivers them. Nothing is owned yet, so removeAds stays false.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(unpaid.dataStore.isRemoveAds());

		// The purchase is recorded in the preferences that PurchaseHelper's inventory reads. The
		// reader built after it still shows its banner at setup, and its stored flag turns true
		// only once the queued inventory answer runs.
		PurchaseHelper.recordPurchase(unpaid, BillingConstants.sku);
		Intent readerIntent = new Intent(unpaid, BookShowActivity.class).putExtra("data", "[]");
		BookShowActivity reader = Robolectric.buildActivity(BookShowActivity.class, readerIntent).setup().get();
		assertEquals(View.VISIBLE, reader.findViewById(R.id.adview).getVisibility());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(reader.dataStore.isRemoveAds());

		// The stored flag is cleared, so the next index screen can only get it back from the
		// inventory answer.
		unpaid.dataStore.saveRemoveAds(false);
		BookIndexActivity paid = Robolectric.buildActivity(BookIndexActivity.class, indexScreenIntent()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(paid.dataStore.isRemoveAds());
		// Only a screen whose setup already finds the flag stored starts without ads: the banner
		// is gone and no interstitial is made.
		BookIndexActivity after = Robolectric.buildActivity(BookIndexActivity.class, indexScreenIntent()).setup().get();
		assertEquals(View.GONE, after.findViewById(R.id.adview).getVisibility());
		assertNull(after.mInterstitialAd);
	}
}
