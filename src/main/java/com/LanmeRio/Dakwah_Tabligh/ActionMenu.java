/*
 * Wraps a container view holding three tappable rows and forwards each tap to a MenuActionListener
 * as the matching callback. The menu starts hidden. toggle and hide switch the container between
 * VISIBLE and GONE and attach a vertical scale animation. Clicks that arrive before setListener is
 * called are dropped.
 */
package com.LanmeRio.Dakwah_Tabligh;

import android.content.Context;
import android.view.View;
import android.view.animation.ScaleAnimation;

public class ActionMenu implements View.OnClickListener
{
	private View moreAppView;
	private View rateUsView;
	private View facebookLikeView;
	private View container;
	private MenuActionListener listener;

	/**
	 * The container must already hold linear_rateus, linear_moreapp and linear_facebooklike,
	 * because bindViews sets a click listener on each of them directly.
	 */
	public ActionMenu(Context context, View container)
	{
		this.container = container;
		bindViews();
		hide();
	}

	private void bindViews()
	{
		rateUsView = container.findViewById(R.id.linear_rateus);
		moreAppView = container.findViewById(R.id.linear_moreapp);
		facebookLikeView = container.findViewById(R.id.linear_facebooklike);

		rateUsView.setOnClickListener(this);
		facebookLikeView.setOnClickListener(this);
		moreAppView.setOnClickListener(this);
	}
	
	public void toggle()
	{
		if(container.getVisibility() == View.VISIBLE)
		{
			container.setVisibility(View.GONE);
			container.setAnimation(createHideAnimation());
		}
		else
		{
			container.setVisibility(View.VISIBLE);
			// Y scale runs from 0 to 1 over 500 ms with the default pivot at the top edge, so the
			// menu unfolds downward.
			container.setAnimation(createShowAnimation());
		}
	}
	
	public void setListener(MenuActionListener listener)
	{
		this.listener = listener;
	}
	
	public void hide()
	{
		if(container.getVisibility() == View.VISIBLE)
		{
			container.setVisibility(View.GONE);
			container.setAnimation(createHideAnimation());
		}
	}

	public ScaleAnimation createShowAnimation()
	{
		ScaleAnimation show = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f);
		show.setDuration(500);
		return show;
	}

	public ScaleAnimation createHideAnimation()
	{
		ScaleAnimation hide = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f);
		hide.setDuration(500);
		return hide;
	}

	@Override
	public void onClick(View v)
	{
		if(listener != null)
		{
			// Views are matched by identity against the three bound rows, and any other view is
			// ignored.
			if(v == rateUsView)
			{
				listener.onRateUs();
			}
			else if(v == facebookLikeView)
			{
				listener.onFacebookLike();
			}
			else if(v == moreAppView)
			{
				listener.onMoreApp();
			}
		}
	}
}
