/*
 * The view calls this from onSizeChanged, before it refreshes its pages.
 */
package com.LanmeRio.curlpageutils;

/**
 * Told the CurlView's new size each time it changes.
 */
public interface CurlSizeListener
{
	public void onSizeChanged(int width, int height);
}
