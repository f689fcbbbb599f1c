/*
 * Calls openNextScreen once the splash delay has passed.
 */
package com.LanmeRio.Dakwah_Tabligh;

class SplashPostTask implements Runnable
{
	final SplashDelayTask task;

	SplashPostTask(SplashDelayTask task)
	{
		this.task = task;
	}

	@Override
	public void run()
	{
		task.activity.openNextScreen();
	}
}
