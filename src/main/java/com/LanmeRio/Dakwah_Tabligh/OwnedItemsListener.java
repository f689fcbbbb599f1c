/*
 * Handles the inventory query started by BillingSetupListener. When the query succeeds and holds a
 * purchase for BillingConstants.sku, it saves the remove-ads flag through the BookIndexActivity's
 * dataStore. A failed query or a missing purchase changes nothing, so this code only ever sets the
 * flag to true and never clears it.
 */
package com.LanmeRio.Dakwah_Tabligh;

import com.LanmeRio.billing.BillingConstants;
import com.inapp.billing.iab.util.BillingResult;
import com.inapp.billing.iab.util.Inventory;
import com.inapp.billing.iab.util.InventoryQueryListener;
import com.inapp.billing.iab.util.Purchase;

/**
 * This listener takes care about all events obtained after loading all past purchases
 * which has been previously done by this app.
 */
class OwnedItemsListener implements InventoryQueryListener {

    /**
     * The activity's dataStore is reached through listener.activity.
     */
    final BillingSetupListener listener;

    OwnedItemsListener(BillingSetupListener listener) {
        this.listener = listener;
    }

    @Override
    public void onQueryInventoryFinished(BillingResult result, Inventory purchase) {
        if (result.isSuccess()) {
            //If the loading of past purchases is success
            //Check the inventory to find purchases of available products
            Purchase p = purchase.getPurchase(BillingConstants.sku);
            // getPurchase yields null when the sku was never bought, and then nothing is saved.
            if (p != null) {
                String id = p.getSku();
                // The sku is compared ignoring case, so a purchase whose sku differs only in
                // letter case still counts.
                if (id.equalsIgnoreCase(BillingConstants.sku)) {
                    //if the user has already purchased this item, remember that ads are removed
                    listener.activity.dataStore.saveRemoveAds(true);
                }
            }
        }
    }
}
