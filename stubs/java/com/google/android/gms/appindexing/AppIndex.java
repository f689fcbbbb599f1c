package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for Google's app-indexing api: API is the api to add to a client, AppIndexApi starts
 * and ends a view action on that client. Nothing is sent anywhere.
 */
public class AppIndex
{
	public static final String API = "AppIndex.API";
	public static final ViewApi AppIndexApi = new ViewApi();

	public static class ViewApi
	{
		/**
		 * Google's start and end return a PendingResult; these return nothing.
		 */
		public void start(GoogleApiClient client, Action action)
		{
			client.viewAction = action;
		}

		public void end(GoogleApiClient client, Action action)
		{
			client.viewAction = null;
		}
	}
}
