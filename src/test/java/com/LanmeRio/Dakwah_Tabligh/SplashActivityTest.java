/*
 * Robolectric tests of SplashActivity. The splash gets the book either from storage or from the
 * content server and hands it to BookIndexActivity in the PageData and indexes extras. The cases
 * are a fresh fetch, a stored book while the server is stopped, an error answer followed by a
 * retry, and no network, which gives a dialog that comes back until it is cancelled. The server
 * and book fields and helpers such as nextStartedActivity and waitUntil are inherited from
 * AppHarness.
 */
package com.LanmeRio.Dakwah_Tabligh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends AppHarness
{
	@Test
	public void splashFetchesTheBookAndOpensTheIndexScreen()
	{
		Robolectric.buildActivity(SplashActivity.class).setup();
		Intent next = nextStartedActivity();
		assertEquals(BookIndexActivity.class.getName(), next.getComponent().getClassName());

		// The started intent is fed to a real index screen, and its first group heading must be
		// the first chapter of the served book.
		BookIndexActivity index = Robolectric.buildActivity(BookIndexActivity.class, next).setup().get();
		ExpandableListView list = index.findViewById(R.id.indexlist);
		assertEquals("Bab 1 - Iman dan Amal", list.getExpandableListAdapter().getGroup(0));
		// The extras handed to the index screen must match what the splash saved in AppStorage.
		AppStorage storage = new AppStorage(index);
		assertEquals(next.getStringExtra("PageData"), storage.getBookData());
		assertEquals(next.getStringExtra("indexes"), storage.getIndexes());
	}

	@Test
	public void splashWithStoredBookOpensTheIndexScreenWithoutRequest()
	{
		// The book is stored and the server is stopped first. If the index still opens with
		// exactly these values, the splash used storage and made no request.
		AppStorage storage = new AppStorage(RuntimeEnvironment.getApplication());
		storage.saveBookData("[]");
		storage.saveIndexes("[{\"Heading\": \"Stored\", \"Subtitle\": \"[]\"}]");
		server.stop();

		Robolectric.buildActivity(SplashActivity.class).setup();
		Intent next = nextStartedActivity();
		assertEquals("[]", next.getStringExtra("PageData"));
		assertEquals("[{\"Heading\": \"Stored\", \"Subtitle\": \"[]\"}]", next.getStringExtra("indexes"));
	}

	@Test
	public void errorAnswerShowsRetryDialogAndRetryFetchesAgain() throws Exception
	{
		// With the server stopped the fetch fails, and waitUntil polls until the error dialog
		// exists.
		server.stop();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Masalah rangkaian komunikasi", shadowOf(dialog).getTitle());
		assertTrue(shadowOf(dialog).getMessage().toString().contains("Error"));

		// A new server over the same book is set as the proxy again, so the retry behind the
		// positive button gets an answer. The splash then opens the index and finishes.
		server = new ContentServer(book);
		server.useAsProxy();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(BookIndexActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void offlineShowsEmptyDataDialogUntilCancelled()
	{
		// With no active network, the splash shows a dialog with Empty_data_msg instead of
		// fetching.
		shadowOf(connectivity()).setActiveNetworkInfo(null);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String emptyDataMsg = splash.getString(R.string.Empty_data_msg);
		assertEquals(emptyDataMsg, shadowOf(dialog).getMessage());

		// Positive closes this dialog and shows a new one with the same message. The idle lets the
		// new dialog appear.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(again != dialog && again.isShowing() && !dialog.isShowing());
		assertEquals(emptyDataMsg, shadowOf(again).getMessage());

		// Negative finishes the splash and starts no activity, so the next started activity is
		// null.
		again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(splash.isFinishing());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
