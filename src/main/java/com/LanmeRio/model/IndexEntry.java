/*
 * Plain holder for one index line's title, shown page number and id, filled through setters.
 */
package com.LanmeRio.model;

/**
 * One entry under a heading of the book's index.
 */
public class IndexEntry
{
	private String title;
	/**
	 * The tests expect an entry that shows 4 to open the reader at PageNo 3.
	 */
	private int pageNumber;
	private int id;

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	/**
	 * The 1-based page number that the index shows.
	 */
	public int getPageNumber()
	{
		return pageNumber;
	}

	public void setPageNumber(int pageNumber)
	{
		this.pageNumber = pageNumber;
	}

	public void setId(int id)
	{
		this.id = id;
	}
}
