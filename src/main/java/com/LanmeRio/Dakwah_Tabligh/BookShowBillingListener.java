/*
 * Reacts to the end of in-app billing setup for BookShowActivity. On success it queries past
 * purchases through that activity's purchaseHelper and passes the result to a
 * BookShowOwnedItemsListener. On failure it only logs.
 */
package com.LanmeRio.Dakwah_Tabligh;

import android.util.Log;

import com.inapp.billing.iab.util.BillingResult;
import com.inapp.billing.iab.util.BillingSetupFinishedListener;

/**
 * This is the listener to listen to the event after in-app billing setup has finished
 */
class BookShowBillingListener implements BillingSetupFinishedListener {

    /**
     * BookShowOwnedItemsListener reaches the activity's dataStore through this field.
     */
    final BookShowActivity activity;

    BookShowBillingListener(BookShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSetupFinished(BillingResult result) {
        if (result.isSuccess()) {
            //If the result is success, load all past purchases
            activity.purchaseHelper.queryInventory(new BookShowOwnedItemsListener(this));
        } else {
            //error in billing setup
            Log.d("TAG", "Inapp billing setup error: " + result);
        }
    }
}
