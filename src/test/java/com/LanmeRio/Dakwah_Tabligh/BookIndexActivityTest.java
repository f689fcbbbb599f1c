/*
 * Checks the index screen built from real server answers: its list's headings, expansion and entry
 * rows, the download_needed preference as pages get stored, and the update check that offers to
 * download again a page whose server copy changed.
 */
package com.LanmeRio.Dakwah_Tabligh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.LanmeRio.model.PageItem;
import com.LanmeRio.storage.ImageStore;

@RunWith(RobolectricTestRunner.class)
public class BookIndexActivityTest extends AppHarness
{
	@Test
	public void indexListsHeadingsExpandedWithEntriesAndRecordsDownloadNeeded()
	{
		Intent intent = indexScreenIntent();
		ActivityController<BookIndexActivity> controller = Robolectric.buildActivity(BookIndexActivity.class, intent).setup();
		BookIndexActivity index = controller.get();
		ExpandableListView list = index.findViewById(R.id.indexlist);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		String[] headings = {"Bab 1 - Iman dan Amal", "Bab 2 - Solat", "Bab 3 - Ilmu dan Zikir"};
		assertEquals(headings.length, adapter.getGroupCount());
		for (int group = 0; group < headings.length; group++)
		{
			assertEquals(headings[group], adapter.getGroup(group));
			assertTrue(list.isGroupExpanded(group));
		}
		// Group 1, child 1 is the second heading's second entry; it shows the 1-based page number
		// 4.
		View entry = adapter.getChildView(1, 1, false, null, list);
		assertEquals("Solat berjemaah", ((TextView) entry.findViewById(R.id.indexlist_subHeadingView)).getText().toString());
		assertEquals("4", ((TextView) entry.findViewById(R.id.indexlist_pagenoview)).getText().toString());
		// Nothing is stored yet, so the activity is expected to record that a download is needed.
		assertTrue(index.prefs.getBoolean("download_needed", false));

		storeAllPages(intent.getStringExtra("PageData"));
		// Resume is expected to count the stored pages again: all 6 are found and the flag clears.
		controller.pause().resume();
		assertEquals(6, BookIndexActivity.downloadCount);
		assertFalse(index.prefs.getBoolean("download_needed", true));
	}

	@Test
	public void updateCheckFindsAChangedPageAndDownloadsItAgain() throws Exception
	{
		Intent intent = indexScreenIntent();
		// Every page is stored first, so only the change below can call for an update.
		storeAllPages(intent.getStringExtra("PageData"));
		File changed = new File(book, "pages/page02.png");
		Files.copy(new File(book, "pages/page04.png").toPath(), changed.toPath(), StandardCopyOption.REPLACE_EXISTING);
		// One hour later than before, so the server's date for page02 is newer than its stored
		// update time.
		changed.setLastModified(changed.lastModified() + 3600000);
		// a page added in front of the book, so the server's list is longer and shifted by one
		Files.copy(new File(book, "pages/page01.png").toPath(), new File(book, "pages/page00.png").toPath());

		BookIndexActivity index = Robolectric.buildActivity(BookIndexActivity.class, intent).setup().get();
		AlertDialog question = alertDialog("kemaskini Grafik");
		// Only page02 is counted, even though page00 shifts every position by one, so the pages
		// are compared by url.
		assertEquals("1 halaman perlu dikemaskini, adakah anda ingin mengemaskini sekarang?", text(question, android.R.id.message));

		question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the click's follow-up tasks so the progress dialog exists before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		ProgressDialog progress = index.waitDialog;
		// The maximum is the 6 pages of the list the intent carries, not the 1 changed page.
		assertEquals(6, progress.getMax());
		// pageInfos comes from the intent's list, fetched before page00 was added, so index 1 is
		// still page02.
		File stored = new ImageStore(index).getFile(index.pageInfos.get(1).getUrl());
		waitUntil(() -> !progress.isShowing());
		assertEquals(changed.length(), stored.length());
		// Final_Count is expected to be saved as the string 0 once the update is done.
		assertEquals("0", index.prefs.getString("Final_Count", null));
	}
}
