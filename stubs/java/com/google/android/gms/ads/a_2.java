package com.google.android.gms.ads;

/**
 * Stand-in for Google's ad listener base: a() is called when the ad is closed, a(int) when it
 * failed to load.
 */
public abstract class a_2
{
	public void a()
	{
	}

	public void a(int errorCode)
	{
	}
}
