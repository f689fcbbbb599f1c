/*
 * Lets CurlView pull page content by index instead of holding the book itself; the view asks again
 * whenever its shown pages change.
 */
package com.LanmeRio.curlpageutils;

/**
 * Supplies the pages that a CurlView shows.
 */
public interface CurlProvider
{
	public int getPageCount();

	/**
	 * Fills page, drawn at width x height, with the page at index. The bitmap may be set later,
	 * from another task.
	 */
	public void updatePage(CurlPage page, int width, int height, int index);
}
