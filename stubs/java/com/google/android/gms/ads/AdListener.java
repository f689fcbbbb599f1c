package com.google.android.gms.ads;

/**
 * Stand-in for Google's ad listener base: onAdClosed() is called when the ad is closed,
 * onAdFailedToLoad(int) when it failed to load.
 */
public abstract class AdListener
{
	/**
	 * Google's class also offers onAdLoaded and onAdOpened.
	 */
	public void onAdClosed()
	{
	}

	public void onAdFailedToLoad(int errorCode)
	{
	}
}
