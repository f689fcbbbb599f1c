package com.google.android.gms.common.api;

import android.content.Context;

import com.google.android.gms.appindexing.Action;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google's api client: Builder(context).addApi(api).build() builds it, connect()
 * connects and disconnect() disconnects. It keeps the view action started on it.
 */
public class GoogleApiClient
{
	public final List<String> apis;
	public boolean connected;
	public Action viewAction;

	private GoogleApiClient(List<String> apis)
	{
		this.apis = apis;
	}

	public void connect()
	{
		// Connects at once, unlike Google's client, whose connect is asynchronous.
		connected = true;
	}

	public void disconnect()
	{
		connected = false;
	}

	public static class Builder
	{
		private final List<String> apis = new ArrayList<String>();

		public Builder(Context context)
		{
		}

		public Builder addApi(String api)
		{
			apis.add(api);
			return this;
		}

		public GoogleApiClient build()
		{
			return new GoogleApiClient(apis);
		}
	}
}
