/*
 * Maps each action menu choice to a link and opens it with an ACTION_VIEW intent started from the
 * index activity.
 */
package com.LanmeRio.Dakwah_Tabligh;

import android.content.Intent;
import android.net.Uri;

/**
 * Opens the link of each action menu entry.
 */
class ActionMenuListener implements MenuActionListener
{
	final BookIndexActivity activity;

	ActionMenuListener(BookIndexActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onRateUs()
	{
		openLink("market://details?id=" + activity.getPackageName());
	}

	@Override
	public void onMoreApp()
	{
		openLink("market://search?q=pub:LanmeRio");
	}

	@Override
	public void onFacebookLike()
	{
		openLink(activity.getResources().getString(R.string.facebook_page));
	}

	private void openLink(String link)
	{
		// Uri.parse does not check the link; the system picks the app that opens it from the
		// link's scheme.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
	}
}
