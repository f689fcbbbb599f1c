package com.LanmeRio.Dakwah_Tabligh;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ExpandableListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends AppHarness
{
	@Test
	public void splashFetchesTheBookAndOpensTheIndexScreen()
	{
		Robolectric.buildActivity(SplashActivity.class).setup();
		Intent next = nextStartedActivity();
		assertEquals(BookIndexActivity.class.getName(), next.getComponent().getClassName());

		BookIndexActivity index = Robolectric.buildActivity(BookIndexActivity.class, next).setup().get();
		ExpandableListView list = index.findViewById(R.id.indexlist);
		assertEquals("Bab 1 - Iman dan Amal", list.getExpandableListAdapter().getGroup(0));
		assertEquals(3, list.getExpandableListAdapter().getGroupCount());
	}
}
