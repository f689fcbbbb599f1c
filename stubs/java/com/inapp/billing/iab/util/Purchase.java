package com.inapp.billing.iab.util;

/**
 * Stand-in for the in-app billing helper's record of one owned product.
 */
public class Purchase
{
	private final String sku;

	public Purchase(String sku)
	{
		this.sku = sku;
	}

	public String getSku()
	{
		return sku;
	}
}
