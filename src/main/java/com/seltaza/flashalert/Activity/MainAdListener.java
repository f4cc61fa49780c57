package com.seltaza.flashalert.Activity;

import com.google.android.gms.ads.AdListener;

/**
 * Only a() does anything, finishing MainActivity. The other callbacks are empty.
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
    public void c() {
    }

    @Override
    public void a() {
        this.activity.finish();
    }

    @Override
    public void d() {
    }

    @Override
    public void e() {
    }
}
