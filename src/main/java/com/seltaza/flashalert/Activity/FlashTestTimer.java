/*
 * Drives the on-screen side of the onboarding flash test: it shows a running tick count on the
 * test button and, when time runs out, swaps that button for yes/no buttons asking whether the
 * flash blinked.
 */
package com.seltaza.flashalert.Activity;

import android.os.CountDownTimer;
import android.view.View;

import com.seltaza.flashalert.R;

class FlashTestTimer extends CountDownTimer {
    final OnboardTestFlashLightActivity activity;

    FlashTestTimer(OnboardTestFlashLightActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        this.activity.testButton.setVisibility(View.GONE);
        this.activity.yesButton.setVisibility(View.VISIBLE);
        this.activity.noButton.setVisibility(View.VISIBLE);
        this.activity.contentText.setText(R.string.did_flash_blink);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // runFlashTest resets blinkCount to 0 before starting the timer, so each test counts up
        // from 1 again.
        this.activity.blinkCount++;
        this.activity.testButton.setText(String.valueOf(this.activity.blinkCount));
    }
}
