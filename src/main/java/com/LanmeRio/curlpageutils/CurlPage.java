/*
 * Holds both sides' image and fill colour for one displayed page.
 */
package com.LanmeRio.curlpageutils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

/**
 * One page of a CurlView, with a bitmap and a colour for each side. Setting a bitmap redraws the
 * view that shows the page.
 */
public class CurlPage
{
	/**
	 * Side values are bit flags, so SIDE_FRONT | SIDE_BACK, which is 3, sets both sides in one
	 * call.
	 */
	public static final int SIDE_FRONT = 1;
	public static final int SIDE_BACK = 2;

	private final View owner;
	private Bitmap frontBitmap;
	private Bitmap backBitmap;
	private int frontColor = Color.WHITE;
	private int backColor = Color.WHITE;

	CurlPage(View owner)
	{
		this.owner = owner;
	}

	public void setBitmap(Bitmap bitmap, int side)
	{
		if ((side & SIDE_FRONT) != 0)
		{
			frontBitmap = bitmap;
		}
		if ((side & SIDE_BACK) != 0)
		{
			backBitmap = bitmap;
		}
		// postInvalidate may be called from a worker thread, so a provider can hand over the
		// bitmap from a background task.
		owner.postInvalidate();
	}

	/**
	 * Unlike setBitmap, this does not ask the view to redraw.
	 */
	public void setColor(int color, int side)
	{
		if ((side & SIDE_FRONT) != 0)
		{
			frontColor = color;
		}
		if ((side & SIDE_BACK) != 0)
		{
			backColor = color;
		}
	}

	public Bitmap getBitmap(int side)
	{
		// This is an equality test, not a bit test: only exactly SIDE_BACK reads the back, and any
		// other value, 3 included, reads the front.
		return side == SIDE_BACK ? backBitmap : frontBitmap;
	}

	public int getColor(int side)
	{
		return side == SIDE_BACK ? backColor : frontColor;
	}
}
