/*
 * One shared product id, so every billing call names the same item.
 */
package com.LanmeRio.billing;

public class BillingConstants
{
	/**
	 * The product that removes the ads.
	 */
	public static final String sku = "remove_ads";
}
