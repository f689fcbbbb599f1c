/*
 * Plain holder for one entry of the server's page list; the date and size stay as the server's
 * strings.
 */
package com.LanmeRio.model;

/**
 * One page of the book as the server lists it. The url is the page image's address and also its
 * key in the image store.
 */
public class PageItem
{
	private int id;
	/**
	 * The tests also look up a page's stored update time by this url, so it identifies the page
	 * across the app.
	 */
	private String url;
	private String date;
	private String fileSize;

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public String getUrl()
	{
		return url;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	/**
	 * The server's "yyyy-MM-dd HH:mm:ss" time of the page image.
	 */
	public String getDate()
	{
		return date;
	}

	public void setDate(String date)
	{
		this.date = date;
	}

	/**
	 * The image's size in bytes, as the server gives it.
	 */
	public String getFileSize()
	{
		return fileSize;
	}

	public void setFileSize(String fileSize)
	{
		this.fileSize = fileSize;
	}
}
