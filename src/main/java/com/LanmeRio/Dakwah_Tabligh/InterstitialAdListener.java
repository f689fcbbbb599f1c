/*
 * Restarts the activity's timer with 60000 ms, one minute, both after the interstitial ad is
 * closed and after it fails to load.
 */
package com.LanmeRio.Dakwah_Tabligh;

import com.google.android.gms.ads.AdListener;

class InterstitialAdListener extends AdListener
{
	final BookIndexActivity activity;

	InterstitialAdListener(BookIndexActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onAdClosed()
	{
		super.onAdClosed();
		activity.startTimer(60000L);
	}

	@Override
	public void onAdFailedToLoad(int errorCode)
	{
		super.onAdFailedToLoad(errorCode);
		activity.startTimer(60000L);
	}
}
