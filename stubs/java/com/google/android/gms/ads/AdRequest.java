package com.google.android.gms.ads;

/**
 * Stand-in for Google's ad request. There is no ad network here: it carries nothing.
 */
public class AdRequest
{
	public static class Builder
	{
		/**
		 * Google's Builder also has addKeyword; this one only builds.
		 */
		public AdRequest build()
		{
			return new AdRequest();
		}
	}
}
