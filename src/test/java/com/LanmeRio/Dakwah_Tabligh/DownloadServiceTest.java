/*
 * Runs DownloadService directly after AppStorage.startDownload queues it, and checks the image
 * store and the stored update times: every page is fetched, a failing page is kept in the error
 * list for a restart that retries only that page, and a page with a newer server date is replaced.
 */
package com.LanmeRio.Dakwah_Tabligh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import com.LanmeRio.model.PageItem;
import com.LanmeRio.storage.ImageStore;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest extends AppHarness
{
	Application app = RuntimeEnvironment.getApplication();
	AppStorage storage = new AppStorage(app);
	ImageStore store = new ImageStore(app);

	/**
	 * Runs the service started with this intent until its receiver stops or restarts it, and
	 * returns the restart's intent, or null when it was stopped.
	 */
	Intent runService(Intent started)
	{
		// startCommand(0, 1) passes no flags and start id 1.
		ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);
		Intent[] next = new Intent[2];
		// A new start means the service asked to run again and a stop means it finished; the start
		// is checked first.
		waitUntil(() -> (next[0] = shadowOf(app).getNextStartedService()) != null || (next[1] = shadowOf(app).getNextStoppedService()) != null);
		service.destroy();
		return next[0];
	}

	List<PageItem> startDownload()
	{
		String pageData = indexScreenIntent().getStringExtra("PageData");
		// startDownload is expected to queue the service start that runService then takes.
		storage.startDownload(app, pageData);
		return storage.parseItems(pageData);
	}

	@Test
	public void downloadsTheListAndStopsWhenNothingFailed()
	{
		List<PageItem> pages = startDownload();
		assertEquals(null, runService(shadowOf(app).getNextStartedService()));
		for (PageItem page : pages)
		{
			assertTrue(store.isPageStored(page.getUrl()));
			// Each page's stored update time equals its server date in milliseconds.
			assertEquals(storage.parseDateMillis(page.getDate()), storage.getUpdateTime(page.getUrl()));
		}
	}

	@Test
	public void failedPageIsSavedAndTheRestartRetriesJustThatPage() throws Exception
	{
		File page3 = new File(book, "pages/page03.png");
		File moved = new File(folder.getRoot(), "page03.png");
		Files.move(page3.toPath(), moved.toPath());
		// A folder at the page's path keeps the page listed by the server while its download
		// fails.
		page3.mkdir();
		List<PageItem> pages = startDownload();
		Intent restart = runService(shadowOf(app).getNextStartedService());
		// page03 is list index 2, since the list starts at page01.
		assertEquals(DownloadService.missingsKey, restart.getStringExtra(DownloadService.dataKey));
		assertEquals(1, storage.getErrorList().size());
		assertEquals(pages.get(2).getUrl(), ((PageItem) storage.getErrorList().get(0)).getUrl());

		page3.delete();
		Files.move(moved.toPath(), page3.toPath());
		// Page 0 is deleted to show that the restart does not fetch the whole list again: page 0
		// stays absent.
		store.deletePage(pages.get(0).getUrl());
		assertEquals(null, runService(restart));
		assertTrue(store.isPageStored(pages.get(2).getUrl()));
		assertFalse(store.isPageStored(pages.get(0).getUrl()));
		assertEquals(0, storage.getErrorList().size());
	}

	@Test
	public void storedPageIsReplacedWhenTheServersDateIsNewer() throws Exception
	{
		startDownload();
		runService(shadowOf(app).getNextStartedService());
		File changed = new File(book, "pages/page02.png");
		Files.copy(new File(book, "pages/page04.png").toPath(), changed.toPath(), StandardCopyOption.REPLACE_EXISTING);
		// Copying page04 over page02 changes its size, and the added hour makes the server's date
		// newer.
		changed.setLastModified(changed.lastModified() + 3600000);

		List<PageItem> pages = startDownload();
		runService(shadowOf(app).getNextStartedService());
		// A length equal to the changed file's shows that the new image was stored.
		assertEquals(changed.length(), store.getFile(pages.get(1).getUrl()).length());
		assertEquals(storage.parseDateMillis(pages.get(1).getDate()), storage.getUpdateTime(pages.get(1).getUrl()));
	}
}
