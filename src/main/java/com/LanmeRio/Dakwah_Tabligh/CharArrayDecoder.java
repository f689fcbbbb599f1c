/*
 * Builds a string from a string-array resource whose entries are decimal character codes: each
 * entry is parsed as an integer, cast to char and appended in order.
 */
package com.LanmeRio.Dakwah_Tabligh;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class CharArrayDecoder
{

	Context context;
	List codes;
	ArrayList chars = new ArrayList();

	public CharArrayDecoder(Context context)
	{
		this.context = context;
	}

	/**
	 * chars is never reset, so a second call on the same instance returns the earlier result
	 * followed by the new one. A non-numeric entry throws NumberFormatException.
	 */
	public String decodeResourceArray(int resource)
	{
		String result="";
		
		String[] ch = context.getResources().getStringArray(resource);
		codes = new ArrayList(ch.length);
		for (int i = 0; i < ch.length; i++)
		{
			codes.add(Integer.parseInt(ch[i]));
		}
		for (int i = 0; i < codes.size(); i++)
		{
			char c = (char) (int) ((Integer)this.codes.get(i));
			chars.add(c);
		}
		
		for (int i = 0; i < this.chars.size(); i++)
		{
			result += this.chars.get(i);
		}
		return result;
	}
}
