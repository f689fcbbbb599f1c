/*
 * Base for the Robolectric tests. Its static helpers build the index screen's intent from real
 * requests, store page images and wait on the main looper for dialogs and started activities, and
 * waitUntil drives all of that waiting.
 */
package com.LanmeRio.Dakwah_Tabligh;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.LanmeRio.model.PageItem;
import com.LanmeRio.network.NetworkChecker;

import contentserver.ContentServer;

/**
 * Starts the content stand-in on a copy of the sample book, and resets the screens' static state
 * that outlives one test.
 */
public abstract class AppHarness
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	protected File book;
	protected ContentServer server;

	@Before
	public void startContentServer() throws IOException
	{
		book = folder.newFolder("book");
		Path from = Paths.get("stubs/book");
		// The stream from Files.walk holds directory handles until it is closed, hence
		// try-with-resources.
		try (Stream<Path> files = Files.walk(from))
		{
			// The walk yields the root first and each folder before its contents; the root's
			// relative path is empty, so it maps to book itself, and createDirectories accepts a
			// folder that already exists.
			for (Path file : (Iterable<Path>) files::iterator)
			{
				Path to = book.toPath().resolve(from.relativize(file).toString());
				if (Files.isDirectory(file))
				{
					Files.createDirectories(to);
				}
				else
				{
					Files.copy(file, to);
				}
			}
		}
		server = new ContentServer(book);
		server.useAsProxy();
		// These fields are static on the class rather than held by an activity, so each test
		// starts with no download running or failed, nPages at 1 and downloadCount at 0.
		BookIndexActivity.downloading = false;
		BookIndexActivity.downloadFailed = false;
		BookIndexActivity.nPages = 1;
		BookIndexActivity.downloadCount = 0;
		BookIndexActivity.downloadedOnce = false;
	}

	@After
	public void stopContentServer()
	{
		server.stop();
	}

	/**
	 * The intent that the splash opens the index screen with, holding the stand-in's book.
	 */
	static Intent indexScreenIntent()
	{
		Context context = RuntimeEnvironment.getApplication();
		NetworkChecker checker = new NetworkChecker(context);
		// Both requests go to the address read from resources as form posts (method 2) and differ
		// only in the Data value.
		String address = new CharArrayDecoder(context).decodeResourceArray(R.array.data_index);
		// If the server is down, the extras hold Error text instead of the lists.
		return new Intent(context, BookIndexActivity.class)
				.putExtra("indexes", checker.request(address, 2, Arrays.asList(new BasicNameValuePair("Data", "Index"))))
				.putExtra("PageData", checker.request(address, 2, Arrays.asList(new BasicNameValuePair("Data", "AllDesigns"))));
	}

	/**
	 * Stores every page image of the page list, as the full download does.
	 */
	static void storeAllPages(String pageData)
	{
		AppStorage storage = new AppStorage(RuntimeEnvironment.getApplication());
		for (Object page : storage.parseItems(pageData))
		{
			storage.downloadBitmap(((PageItem) page).getUrl());
		}
	}

	/**
	 * Runs the main thread's tasks until done holds, while background tasks go on.
	 */
	static void waitUntil(BooleanSupplier done)
	{
		// Gives up after 20 s; each round runs the queued main-thread tasks, then sleeps 10 ms so
		// worker threads can progress, giving at most about 2000 rounds.
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean())
		{
			if (System.currentTimeMillis() > end)
			{
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try
			{
				Thread.sleep(10);
			}
			catch (InterruptedException e)
			{
				throw new RuntimeException(e);
			}
		}
	}

	static ConnectivityManager connectivity()
	{
		return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/**
	 * Waits for an AppCompat alert dialog with this title to show, and returns it.
	 */
	static AlertDialog alertDialog(String title)
	{
		// Only the latest dialog is checked, so another dialog shown over the wanted one makes
		// this time out.
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
				&& title.equals(text(ShadowDialog.getLatestDialog(), R.id.alertTitle)));
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	static String text(Dialog dialog, int id)
	{
		TextView view = dialog.findViewById(id);
		return view == null ? null : view.getText().toString();
	}

	/**
	 * Waits for the app to start its next activity and returns that intent.
	 */
	static Intent nextStartedActivity()
	{
		Intent[] next = new Intent[1];
		// getNextStartedActivity takes the intent off Robolectric's queue, so each call returns a
		// new start; the one-slot array carries it out of the lambda.
		waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}
}
