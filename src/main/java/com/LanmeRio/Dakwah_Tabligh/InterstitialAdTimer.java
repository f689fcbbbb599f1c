/*
 * A countdown that does nothing on each tick. When the full duration has elapsed it loads a new ad
 * request into the activity's mInterstitialAd; it does not show the ad.
 */
package com.LanmeRio.Dakwah_Tabligh;

import android.os.CountDownTimer;

import com.google.android.gms.ads.AdRequest;

/**
 * Timer which requests an Interstitial Ad when it finishes
 */
class InterstitialAdTimer extends CountDownTimer {

    final BookIndexActivity activity;

    InterstitialAdTimer(BookIndexActivity activity, long milliSecs, long interval) {
        super(milliSecs, interval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        //Load Interstitial Ad
        AdRequest adRequest = new AdRequest.Builder().build();
        activity.mInterstitialAd.loadAd(adRequest);
    }
}
