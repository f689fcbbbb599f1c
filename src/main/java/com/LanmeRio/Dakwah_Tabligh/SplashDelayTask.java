/*
 * Sleeps for splashDelay, then posts SplashPostTask through the activity's handler; an
 * interruption skips the post.
 */
package com.LanmeRio.Dakwah_Tabligh;

class SplashDelayTask implements Runnable
{
	final SplashActivity activity;

	SplashDelayTask(SplashActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		try
		{
			Thread.sleep(SplashActivity.splashDelay);
			activity.handler.post(new SplashPostTask(this));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
