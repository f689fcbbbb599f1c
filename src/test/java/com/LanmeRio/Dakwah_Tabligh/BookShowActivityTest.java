/*
 * Opens the reader with the page list and a page number, and checks what CurlView really draws by
 * reading its pixels, along with the wait and network dialogs, page turns and rotation. A page
 * comes from storage or from the local server, which some tests stop and start again.
 */
package com.LanmeRio.Dakwah_Tabligh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import com.LanmeRio.curlpageutils.CurlView;
import com.LanmeRio.model.PageItem;
import com.LanmeRio.storage.ImageStore;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookShowActivityTest extends AppHarness
{
	/** The sample book's page colours, in page order. */
	static final int[] COLOURS = {Color.rgb(200, 40, 40), Color.rgb(40, 150, 60), Color.rgb(40, 70, 200),
			Color.rgb(220, 170, 20), Color.rgb(140, 50, 170), Color.rgb(20, 160, 170)};

	String pageData;

	@Before
	public void fetchPageList()
	{
		// Fetched while the server runs, before any test stops it.
		pageData = indexScreenIntent().getStringExtra("PageData");
	}

	ActivityController<BookShowActivity> openReader(int pageNo)
	{
		// data carries the whole page list, and PageNo is the zero-based page to open.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookShowActivity.class)
				.putExtra("data", pageData).putExtra("PageNo", pageNo);
		return Robolectric.buildActivity(BookShowActivity.class, intent).setup();
	}

	/**
	 * The colour the view shows at this fraction of its width, halfway down.
	 */
	static int colourAt(CurlView view, float x)
	{
		// Draws the view into a bitmap of its own; at width 480, x 0.25 reads pixel column 120.
		Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(screen));
		return screen.getPixel((int) (x * view.getWidth()), view.getHeight() / 2);
	}

	static void swipe(CurlView view, float fromX, float toX)
	{
		long now = SystemClock.uptimeMillis();
		int y = view.getHeight() / 2;
		// Only a down and an up event are sent, the two that CurlView reads; equal times are fine
		// because it ignores them.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX * view.getWidth(), y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX * view.getWidth(), y, 0));
	}

	@Test
	public void opensOnAStoredPage()
	{
		storeAllPages(pageData);
		// With the server gone, the page's colour can only come from the stored image.
		server.stop();
		CurlView view = openReader(3).get().curlView;
		assertEquals(3, view.getCurrentIndex());
		assertEquals(COLOURS[3], colourAt(view, 0.5f));
	}

	@Test
	public void downloadsAMissingPageWhileWaitingThenShowsAndStoresIt()
	{
		BookShowActivity reader = openReader(1).get();
		// Right after setup, the latest dialog is expected to be the wait dialog.
		ProgressDialog wait = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("sila tunggu...", shadowOf(wait).getMessage());
		waitUntil(() -> !wait.isShowing());
		assertEquals(COLOURS[1], colourAt(reader.curlView, 0.5f));
		assertTrue(new ImageStore(reader).isPageStored(url(1)));
	}

	@Test
	public void failedDownloadShowsTheDialogAndRetryLoadsThePage() throws Exception
	{
		server.stop();
		BookShowActivity reader = openReader(2).get();
		AlertDialog dialog = waitForAlertDialog();
		assertEquals("Masalah rangkaian komunikasi", shadowOf(dialog).getTitle());
		assertEquals(reader.getString(R.string.Empty_data_msg), shadowOf(dialog).getMessage());
		// A forward swipe while the dialog is showing leaves the index at 2.
		swipe(reader.curlView, 0.9f, 0.1f);
		assertEquals(2, reader.curlView.getCurrentIndex());

		// A new ContentServer on the same copy brings the pages back before the retry.
		server = new ContentServer(book);
		server.useAsProxy();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Done once the page file exists and the reader has dropped its progress dialog reference.
		waitUntil(() -> new ImageStore(reader).isPageStored(url(2)) && reader.progressDialog == null);
		assertEquals(COLOURS[2], colourAt(reader.curlView, 0.5f));
	}

	@Test
	public void missingPageOfflineAsksAgainUntilTheReaderIsClosed()
	{
		// With no active network, the reader can't fetch page 0, which was never stored.
		shadowOf(connectivity()).setActiveNetworkInfo(null);
		BookShowActivity reader = openReader(0).get();
		AlertDialog dialog = waitForAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		// Still offline, so accepting brings up a second, different dialog.
		assertTrue(again != dialog && again.isShowing());

		again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(reader.isFinishing());
	}

	@Test
	public void swipesAndTapsTurnPagesAndStopAtTheLast()
	{
		storeAllPages(pageData);
		// Starting at index 4: forward to 5, blocked at the last page, back to 4, a still tap at
		// 0.2 (left half) back to 3, and one at 0.8 forward to 4.
		CurlView view = openReader(4).get().curlView;
		swipe(view, 0.9f, 0.1f);
		assertEquals(5, view.getCurrentIndex());
		assertEquals(COLOURS[5], colourAt(view, 0.5f));
		swipe(view, 0.9f, 0.1f);
		assertEquals(5, view.getCurrentIndex());
		swipe(view, 0.1f, 0.9f);
		assertEquals(4, view.getCurrentIndex());
		swipe(view, 0.2f, 0.2f);
		assertEquals(3, view.getCurrentIndex());
		swipe(view, 0.8f, 0.8f);
		assertEquals(4, view.getCurrentIndex());
	}

	@Test
	public void landscapeShowsTwoPagesAndRotationKeepsThePage()
	{
		storeAllPages(pageData);
		ActivityController<BookShowActivity> controller = openReader(0);
		// Turns from page 0 to page 1 in portrait before rotating.
		swipe(controller.get().curlView, 0.9f, 0.1f);
		assertEquals(COLOURS[1], colourAt(controller.get().curlView, 0.5f));

		RuntimeEnvironment.setQualifiers("+land");
		// configurationChange recreates the activity, so controller.get() is read again for the
		// new CurlView.
		controller.configurationChange().visible();
		shadowOf(Looper.getMainLooper()).idle();
		CurlView view = controller.get().curlView;
		assertEquals(1, view.getCurrentIndex());
		// Two-page mode keeps index 1 on the left half and shows index 2 on the right half.
		assertEquals(COLOURS[1], colourAt(view, 0.25f));
		assertEquals(COLOURS[2], colourAt(view, 0.75f));
	}

	static String url(int page)
	{
		// Fetches the page list from the server again on every call, so it needs a running server.
		return ((PageItem) new AppStorage(RuntimeEnvironment.getApplication()).parseItems(
				indexScreenIntent().getStringExtra("PageData")).get(page)).getUrl();
	}

	static AlertDialog waitForAlertDialog()
	{
		// Matches platform AlertDialogs, unlike the harness's alertDialog, which waits for
		// AppCompat ones.
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}
}
