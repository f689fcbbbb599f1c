/*
 * Each page in view is a CurlPage slot that updatePages refills from the provider whenever the
 * index, the provider or the size changes, and onDraw paints each slot into its share of the
 * width. A touch only moves currentIndex through setCurrentIndex, so every turn is a refill
 * followed by a redraw.
 */
package com.LanmeRio.curlpageutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the book's pages and turns them on a swipe or a tap. The page-curl animation is an OpenGL
 * renderer and is not rebuilt here: this view draws each page flat, one in view mode 1 and two side
 * by side in view mode 2, and redraws when a page's bitmap arrives.
 */
public class CurlView extends View
{
	public static final int SHOW_ONE_PAGE = 1;
	public static final int SHOW_TWO_PAGES = 2;

	private CurlProvider pageProvider;
	private CurlSizeListener sizeListener;
	private CurlPage[] pages = new CurlPage[SHOW_TWO_PAGES];
	private int viewMode = SHOW_ONE_PAGE;
	private int currentIndex;
	private boolean allowLastPageCurl = true;
	private boolean stopCurl;
	private float downX;
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

	public CurlView(Context context)
	{
		super(context);
	}

	public CurlView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setPageProvider(CurlProvider pageProvider)
	{
		this.pageProvider = pageProvider;
		currentIndex = 0;
		updatePages();
	}

	public void setSizeChangedObserver(CurlSizeListener sizeListener)
	{
		this.sizeListener = sizeListener;
	}

	/**
	 * With false, the last page can't be turned away, so the view stays on it.
	 */
	public void setAllowLastPageCurl(boolean allowLastPageCurl)
	{
		this.allowLastPageCurl = allowLastPageCurl;
	}

	public int getCurrentIndex()
	{
		return currentIndex;
	}

	public void setCurrentIndex(int index)
	{
		currentIndex = index;
		updatePages();
	}

	/**
	 * Takes effect with the next size change, which asks the provider for the pages again.
	 */
	public void setViewMode(int viewMode)
	{
		this.viewMode = viewMode;
	}

	/**
	 * While stopped, swipes and taps don't turn the page.
	 */
	public void setstopcurl(boolean stopCurl)
	{
		this.stopCurl = stopCurl;
		invalidate();
	}

	/**
	 * The OpenGL view paused its renderer here; a flat view has none to pause.
	 */
	public void onPause()
	{
	}

	public void onResume()
	{
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		if (sizeListener != null)
		{
			sizeListener.onSizeChanged(w, h);
		}
		updatePages();
	}

	/**
	 * Asks the provider for each page shown, with the size it is drawn at, once the view has one.
	 */
	private void updatePages()
	{
		// Before the first layout the size is 0, so the request waits until onSizeChanged runs.
		if (pageProvider == null || getWidth() == 0 || getHeight() == 0)
		{
			return;
		}
		for (int i = 0; i < viewMode; i++)
		{
			// A fresh object each time, so a bitmap that arrives late for a replaced page is set
			// on an object that is no longer drawn.
			pages[i] = new CurlPage(this);
			// Slots past the end get no content and draw plain white: with 6 pages, two-page mode
			// at index 5 leaves slot 1 white.
			if (currentIndex + i < pageProvider.getPageCount())
			{
				// Each page is asked for at its share of the width, e.g. 540 x height for a 1080
				// px wide view in two-page mode.
				pageProvider.updatePage(pages[i], getWidth() / viewMode, getHeight(), currentIndex + i);
			}
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		int pageWidth = getWidth() / viewMode;
		for (int i = 0; i < viewMode; i++)
		{
			if (pages[i] == null)
			{
				continue;
			}
			Rect rect = new Rect(i * pageWidth, 0, (i + 1) * pageWidth, getHeight());
			Bitmap bitmap = pages[i].getBitmap(CurlPage.SIDE_FRONT);
			if (bitmap != null)
			{
				canvas.drawBitmap(bitmap, null, rect, paint);
			}
			else
			{
				paint.setColor(pages[i].getColor(CurlPage.SIDE_FRONT));
				canvas.drawRect(rect, paint);
			}
		}
	}

	/**
	 * A swipe to the left or a tap on the right half turns forward, a swipe to the right or a tap
	 * on the left half turns back.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (stopCurl || pageProvider == null)
		{
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			downX = event.getX();
		}
		else if (event.getAction() == MotionEvent.ACTION_UP)
		{
			float distance = event.getX() - downX;
			// Moves longer than a tenth of the width count as swipes, shorter ones as taps judged
			// by half: at width 1000 a move from 900 to 100 (distance -800) goes forward, and a
			// still tap at 200 goes back.
			boolean forward = Math.abs(distance) > getWidth() / 10 ? distance < 0 : event.getX() > getWidth() / 2;
			// With last-page curl off and 6 pages, lastIndex is 5: one-page mode moves from 4 to
			// 5, and at 5 the test 6 <= 5 fails, so the view stays.
			int lastIndex = pageProvider.getPageCount() - (allowLastPageCurl ? 0 : 1);
			if (forward && currentIndex + viewMode <= lastIndex)
			{
				setCurrentIndex(currentIndex + viewMode);
			}
			else if (!forward && currentIndex > 0)
			{
				// Clamped at 0, so going back from index 1 in two-page mode lands on 0.
				setCurrentIndex(Math.max(0, currentIndex - viewMode));
			}
		}
		// The down event must be consumed for the view to receive the ACTION_UP that ends the
		// gesture.
		return true;
	}
}
