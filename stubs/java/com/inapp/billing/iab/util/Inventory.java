package com.inapp.billing.iab.util;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the in-app billing helper's inventory: the products the user owns.
 */
public class Inventory
{
	private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

	public Inventory(Set<String> ownedSkus)
	{
		for (String sku : ownedSkus)
		{
			purchases.put(sku, new Purchase(sku));
		}
	}

	/**
	 * The purchase of sku, or null when it isn't owned.
	 */
	public Purchase getPurchase(String sku)
	{
		return purchases.get(sku);
	}
}
