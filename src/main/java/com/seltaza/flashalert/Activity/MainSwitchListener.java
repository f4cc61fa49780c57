/*
 * Saves each main-screen switch's new state into MainActivity's settings, choosing the setting by
 * the switch's view id. The master switch also passes the new state to
 * MainActivity.updateAlertState, and the call switch is saved only when phone permission is held.
 */
package com.seltaza.flashalert.Activity;

import android.widget.CompoundButton;

import com.seltaza.flashalert.R;

class MainSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final MainActivity mainActivity;

    MainSwitchListener(MainActivity activity) {
        this.mainActivity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.alertOnOff:
                if (isChecked) {
                    mainActivity.settings.setFlashAlertEnabled(true);
                    MainActivity.updateAlertState(mainActivity, true);
                } else {
                    mainActivity.settings.setFlashAlertEnabled(false);
                    MainActivity.updateAlertState(mainActivity, false);
                }
                break;
            case R.id.call_alert_status:
                // Without phone permission the new state is not saved and a permission request is
                // made instead, so the stored call setting keeps its old value while the switch
                // already shows the new one.
                if (mainActivity.hasPhonePermission()) {
                    if (isChecked) {
                        mainActivity.settings.setCallEnabled(true);

                    } else {
                        mainActivity.settings.setCallEnabled(false);

                    }
                } else {
                    mainActivity.requestPhonePermission();
                    break;
                }
                break;
            case R.id.dnd_status:
                if (isChecked) {
                    mainActivity.settings.setDndEnabled(true);

                } else {
                    mainActivity.settings.setDndEnabled(false);

                }
                break;
            case R.id.normal_mode_status:
                if (isChecked) {
                    mainActivity.settings.setNormalEnabled(true);

                } else {
                    mainActivity.settings.setNormalEnabled(false);

                }
                break;
            case R.id.silent_mode_status:
                if (isChecked) {
                    mainActivity.settings.setSilentEnabled(true);

                } else {
                    mainActivity.settings.setSilentEnabled(false);

                }
                break;
            case R.id.vibrate_mode_status:
                if (isChecked) {
                    mainActivity.settings.setVibrateEnabled(true);

                } else {
                    mainActivity.settings.setVibrateEnabled(false);

                }
                break;
            default:
        }
    }
}
