/*
 * isConnected reads the active network from the system's ConnectivityManager. request URL-encodes
 * the pairs into one form string, sends it in the query or in the body depending on method, and
 * reads the whole answer as UTF-8 text; no failure reaches the caller as an exception.
 */
package com.LanmeRio.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

import com.LanmeRio.storage.StreamUtils;

/**
 * Tells whether a network is connected and sends the app's requests to the content server.
 */
public class NetworkChecker
{
	private Context context;

	public NetworkChecker(Context context)
	{
		this.context = context;
	}

	public boolean isConnected()
	{
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network gives null, which counts as not connected.
		return info != null && info.isConnected();
	}

	/**
	 * Method 1 sends the pairs as a GET query, method 2 posts them as a form. Returns the answer's
	 * body, or a text starting with "Error" when the request fails.
	 */
	public String request(String url, int method, List<? extends NameValuePair> pairs)
	{
		try
		{
			StringBuilder form = new StringBuilder();
			for (NameValuePair pair : pairs)
			{
				if (form.length() > 0)
				{
					form.append('&');
				}
				// Both name and value are encoded as UTF-8, so a value with a space, such as All
				// Designs, is sent as All+Designs.
				form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
			}
			if (method == 1 && form.length() > 0)
			{
				// Appends with & when the url already has a query: a.php?x=1 with the pair
				// Data=Index gives a.php?x=1&Data=Index.
				url = url + (url.contains("?") ? "&" : "?") + form;
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// Connecting and reading each give up after 15 s, which also ends in Error text.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			// Any method other than 1 or 2 sends a plain GET without the pairs.
			if (method == 2)
			{
				connection.setDoOutput(true);
				connection.setRequestMethod("POST");
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream os = connection.getOutputStream();
				os.write(form.toString().getBytes("UTF-8"));
				os.close();
			}
			// A status of 400 or above makes getInputStream throw, so such answers also come back
			// as Error text.
			InputStream is = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			StreamUtils.copy(is, body);
			is.close();
			connection.disconnect();
			return body.toString("UTF-8");
		}
		catch (Exception e)
		{
			return "Error: " + e;
		}
	}
}
