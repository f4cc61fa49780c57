/*
 * Forwards ad events to MainActivity through the activity reference it holds; the activity is
 * finished from the ad's close callback and not from this listener's creator.
 */
package com.seltaza.flashalert.Activity;

import com.google.android.gms.ads.AdListener;

/**
 * Only onAdClosed() does anything, finishing MainActivity. The other callbacks are empty.
 */
class MainAdListener extends AdListener {
    final MainActivity activity;

    MainAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
    }

    @Override
    public void onAdLeftApplication() {
    }

    @Override
    public void onAdClosed() {
        this.activity.finish();
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdLoaded() {
    }
}
