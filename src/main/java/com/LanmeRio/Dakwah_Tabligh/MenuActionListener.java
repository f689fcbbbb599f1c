/*
 * Callbacks that ActionMenu fires, one for each of its three rows.
 */
package com.LanmeRio.Dakwah_Tabligh;

public interface MenuActionListener
{
	public void onRateUs();
	
	public void onMoreApp();
	
	public void onFacebookLike();
}
