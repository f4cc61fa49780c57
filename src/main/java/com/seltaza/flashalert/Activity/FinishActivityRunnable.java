/*
 * Finishes the onboarding flash-test activity when run; it is posted two seconds after the user
 * gives up on the test.
 */
package com.seltaza.flashalert.Activity;

class FinishActivityRunnable implements Runnable {
    final OnboardTestFlashLightActivity activity;

    FinishActivityRunnable(OnboardTestFlashLightActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.finish();
    }
}
