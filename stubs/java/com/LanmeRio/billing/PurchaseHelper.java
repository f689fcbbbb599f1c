package com.LanmeRio.billing;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.inapp.billing.iab.util.BillingResult;
import com.inapp.billing.iab.util.BillingSetupFinishedListener;
import com.inapp.billing.iab.util.Inventory;
import com.inapp.billing.iab.util.InventoryQueryListener;

import java.util.HashSet;

/**
 * Stand-in for the in-app billing service. Setup succeeds and the inventory answers unpaid: it owns
 * nothing, unless a test's own call to recordPurchase has given it a product. Answers arrive on the
 * main thread, after the call, as the real service's do.
 */
public class PurchaseHelper
{
	private static final String OWNED_FILE = "billing_stand_in";

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean disposed;

	public PurchaseHelper(Context context)
	{
		this.context = context;
	}

	/**
	 * For tests only: the user now owns sku.
	 */
	public static void recordPurchase(Context context, String sku)
	{
		context.getSharedPreferences(OWNED_FILE, Context.MODE_PRIVATE).edit().putBoolean(sku, true).commit();
	}

	public void startSetup(final BillingSetupFinishedListener listener)
	{
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (!disposed)
				{
					listener.onSetupFinished(new BillingResult(BillingResult.RESPONSE_OK, "Setup successful."));
				}
			}
		});
	}

	public void queryInventory(final InventoryQueryListener listener)
	{
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (!disposed)
				{
					Inventory inventory = new Inventory(new HashSet<String>(
							context.getSharedPreferences(OWNED_FILE, Context.MODE_PRIVATE).getAll().keySet()));
					listener.onQueryInventoryFinished(new BillingResult(BillingResult.RESPONSE_OK, "Inventory refreshed."), inventory);
				}
			}
		});
	}

	/**
	 * No purchase flow is started here, so no result is this helper's.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		return false;
	}

	public void dispose()
	{
		disposed = true;
	}
}
