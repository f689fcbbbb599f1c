/*
 * Moves a stream's bytes into another in 8 KB chunks; the network code uses it to read whole
 * answer bodies.
 */
package com.LanmeRio.storage;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils
{
	/**
	 * Copies everything left in the input to the output. Neither stream is closed.
	 */
	public static void copy(InputStream is, OutputStream os) throws IOException
	{
		byte[] buffer = new byte[8192];
		int count;
		while ((count = is.read(buffer)) != -1)
		{
			os.write(buffer, 0, count);
		}
	}
}
