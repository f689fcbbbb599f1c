package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Google's interstitial ad. There is no ad network here: every load reports a failure
 * to the listener, so the ad is never loaded and never shown.
 */
public class InterstitialAd
{
	/** The error code for a request that got no ad. */
	public static final int ERROR_CODE_NO_FILL = 3;

	private String adUnitId;
	private AdListener listener;

	public InterstitialAd(Context context)
	{
	}

	public void setAdUnitId(String adUnitId)
	{
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener)
	{
		this.listener = listener;
	}

	public void loadAd(AdRequest request)
	{
		// No ad unit id is checked here; Google's loadAd throws when none was set.
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				if (listener != null)
				{
					listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
				}
			}
		});
	}

	/**
	 * Whether an ad is loaded: never, without an ad network.
	 */
	public boolean isLoaded()
	{
		return false;
	}

	public void show()
	{
	}
}
