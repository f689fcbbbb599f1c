package com.inapp.billing.iab.util;

/**
 * Stand-in for the in-app billing helper's inventory callback.
 */
public interface InventoryQueryListener
{
	void onQueryInventoryFinished(BillingResult result, Inventory inventory);
}
