package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for Google's banner view. There is no ad network here: a load shows no ad, and destroy()
 * removes the banner from the screen.
 */
public class AdView extends View
{
	public AdView(Context context)
	{
		super(context);
	}

	public AdView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void loadAd(AdRequest request)
	{
		// Google's loadAd leaves the visibility alone; this one forces VISIBLE.
		setVisibility(VISIBLE);
	}

	public void destroy()
	{
		setVisibility(GONE);
	}
}
