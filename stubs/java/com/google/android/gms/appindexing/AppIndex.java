package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for Google's app-indexing api: a is the api to add to a client, c starts (a) and ends
 * (b) a view action on that client. Nothing is sent anywhere.
 */
public class AppIndex
{
	public static final String a = "AppIndex.API";
	public static final ViewApi c = new ViewApi();

	public static class ViewApi
	{
		public void a(GoogleApiClient client, Action action)
		{
			client.viewAction = action;
		}

		public void b(GoogleApiClient client, Action action)
		{
			client.viewAction = null;
		}
	}
}
