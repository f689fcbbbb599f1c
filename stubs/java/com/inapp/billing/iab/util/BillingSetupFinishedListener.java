package com.inapp.billing.iab.util;

/**
 * Stand-in for the in-app billing helper's setup callback.
 */
public interface BillingSetupFinishedListener
{
	void onSetupFinished(BillingResult result);
}
