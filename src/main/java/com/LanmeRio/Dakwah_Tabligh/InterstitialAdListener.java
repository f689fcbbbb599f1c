package com.LanmeRio.Dakwah_Tabligh;

import com.google.android.gms.ads.a_2;

class InterstitialAdListener extends a_2
{
	final BookIndexActivity activity;

	InterstitialAdListener(BookIndexActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * Both callbacks restart the activity's timer with the same 60000L value.
	 */
	@Override
	public void a()
	{
		super.a();
		activity.startTimer(60000L);
	}

	@Override
	public void a(int p1)
	{
		super.a(p1);
		activity.startTimer(60000L);
	}
}
