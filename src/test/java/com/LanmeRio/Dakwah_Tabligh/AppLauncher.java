/*
 * Builds the splash from a launcher intent, takes the activity that the splash starts next, builds
 * the index screen from that intent, then walks the list adapter to print each heading with its
 * indented entries and page numbers.
 */
package com.LanmeRio.Dakwah_Tabligh;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric against the content stand-in, as the launcher does, and prints
 * the index screen that the splash opens. Run by the README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher extends AppHarness
{
	@Test
	public void launch()
	{
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Robolectric.buildActivity(SplashActivity.class, launch).setup();
		// The splash's start request is only recorded, so the index activity is built here from
		// that intent.
		BookIndexActivity index = Robolectric.buildActivity(BookIndexActivity.class, nextStartedActivity()).setup().get();
		ExpandableListView list = index.findViewById(R.id.indexlist);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		StringBuilder screen = new StringBuilder("\n=== Index screen ===\n");
		for (int group = 0; group < adapter.getGroupCount(); group++)
		{
			// A null convertView makes the adapter inflate a new row on every call.
			View heading = adapter.getGroupView(group, true, null, list);
			screen.append(((TextView) heading.findViewById(R.id.indexlist_mainheadingView)).getText()).append('\n');
			for (int child = 0; child < adapter.getChildrenCount(group); child++)
			{
				View entry = adapter.getChildView(group, child, false, null, list);
				// Each entry line reads like "    Solat berjemaah ... 4" under its heading.
				screen.append("    ").append(((TextView) entry.findViewById(R.id.indexlist_subHeadingView)).getText())
						.append(" ... ").append(((TextView) entry.findViewById(R.id.indexlist_pagenoview)).getText()).append('\n');
			}
		}
		System.out.println(screen);
	}
}
