package com.seltaza.flashalert.Activity;

import android.widget.CompoundButton;

import com.seltaza.flashalert.R;

/**
 * One listener for every MainActivity switch, dispatching on view id. Each case stores the new
 * state in settings.
 */
class MainSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final MainActivity activity;
    final com.seltaza.flashalert.Activity.MainActivity mainActivity;

    MainSwitchListener(MainActivity activity) {
        this.activity = activity;
        this.mainActivity = this.activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.alertOnOff:
                if (isChecked) {
                    mainActivity.settings.setAlertOn(true);
                    // Besides storing the value, the master switch calls updateAlertState with the
                    // same value.
                    MainActivity.updateAlertState(mainActivity, true);
                } else {
                    mainActivity.settings.setAlertOn(false);
                    MainActivity.updateAlertState(mainActivity, false);
                }
                break;
            case R.id.call_alert_status:
                // Without phone permission, the call alert setting is left unchanged and the
                // permission is requested. The switch itself stays in its new position.
                if (activity.hasPhonePermission()) {
                    if (isChecked) {
                        mainActivity.settings.setCallAlert(true);

                    } else {
                        mainActivity.settings.setCallAlert(false);

                    }
                } else {
                    activity.requestPhonePermission();
                    break;
                }
                break;
            case R.id.dnd_status:
                if (isChecked) {
                    mainActivity.settings.setDnd(true);

                } else {
                    mainActivity.settings.setDnd(false);

                }
                break;
            case R.id.normal_mode_status:
                if (isChecked) {
                    mainActivity.settings.setNormalMode(true);

                } else {
                    mainActivity.settings.setNormalMode(false);

                }
                break;
            case R.id.silent_mode_status:
                if (isChecked) {
                    mainActivity.settings.setSilentMode(true);

                } else {
                    mainActivity.settings.setSilentMode(false);

                }
                break;
            case R.id.vibrate_mode_status:
                if (isChecked) {
                    mainActivity.settings.setVibrateMode(true);

                } else {
                    mainActivity.settings.setVibrateMode(false);

                }
                break;
            default:
        }
    }
}
