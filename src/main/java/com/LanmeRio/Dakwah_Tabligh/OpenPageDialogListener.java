/*
 * Dialog button handler for retrying a page that could not be loaded; it holds everything needed
 * to reopen that page.
 */
package com.LanmeRio.Dakwah_Tabligh;

import android.content.DialogInterface;

import com.LanmeRio.curlpageutils.CurlPage;

class OpenPageDialogListener implements DialogInterface.OnClickListener
{
	final BookShowActivity activity;
	final CurlPage page;
	final String url;
	final int pageIndex;
	final int width;
	final int height;
	final String message;

	OpenPageDialogListener(BookShowActivity activity, CurlPage page,
			String url, int pageIndex, int width, int height, String message)
	{
		this.activity = activity;
		this.page = page;
		this.url = url;
		this.pageIndex = pageIndex;
		this.width = width;
		this.height = height;
		this.message = message;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// The connection is checked when the button is pressed. If online, the page is reopened;
		// if offline, the empty dialog is shown again with the same message. Either way this
		// dialog then closes.
		if (activity.networkChecker.isConnected())
		{
			activity.openPage(page, url, pageIndex, width, height);
		}
		else
		{
			activity.showEmptyDialog(message, page, url, pageIndex, width, height);
		}
		dialog.cancel();
		dialog.dismiss();
	}
}
