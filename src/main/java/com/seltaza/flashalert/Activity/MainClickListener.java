/*
 * Routes taps on MainActivity's rows to actions: opening the app-selection screen, showing the
 * battery or call setting dialog, picking DND start and end times, and flipping the mode switches.
 * It reads and writes MainActivity's fields (dialog, settings, switches) directly, and the time
 * pickers report back through DndStartTimeListener and DndEndTimeListener, which reach the
 * activity via this listener's mainActivity.
 */
package com.seltaza.flashalert.Activity;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.view.View;

import com.seltaza.flashalert.R;
import com.seltaza.flashalert.dialogs.BatterySettingDialog;
import com.seltaza.flashalert.dialogs.CallSettingDialog;

class MainClickListener implements View.OnClickListener {
    final MainActivity mainActivity;

    MainClickListener(MainActivity activity) {
        this.mainActivity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both the apps row and its status view open ManageAppActivity.
            case R.id.appsAlertLayout:
            case R.id.apps_alert_status:
                this.mainActivity.startActivity(new Intent(this.mainActivity, ManageAppActivity.class));
                break;
            case R.id.batterySettinglayout:
                // Only one setting dialog at a time: a new one is created only when none exists or
                // the last one is no longer showing, so repeated taps don't stack dialogs.
                if (this.mainActivity.dialog == null || !this.mainActivity.dialog.isShowing()) {
                    this.mainActivity.dialog = new BatterySettingDialog(this.mainActivity);
                    this.mainActivity.dialog.show();
                    break;
                }
                break;
            case R.id.callAlertLayout:
                // Shares the same dialog field as the battery case, so an open battery dialog also
                // blocks the call dialog and vice versa.
                if (this.mainActivity.dialog == null || !this.mainActivity.dialog.isShowing()) {
                    this.mainActivity.dialog = new CallSettingDialog(this.mainActivity);
                    this.mainActivity.dialog.show();
                    break;
                }
                break;
            case R.id.dndStartLayout:
                int start = this.mainActivity.settings.getDndStart();
                // The stored time is packed as hour*100+minute; for example 2230 gives hour 22 and
                // minute 30 to preset the 24-hour picker.
                TimePickerDialog timePick = new TimePickerDialog(this.mainActivity, new DndStartTimeListener(this), start / 100, start % 100, true);
                timePick.setTitle(this.mainActivity.getString(R.string.dnd_start));
                timePick.show();
                break;
            case R.id.dndStopLayout:
                int stop = this.mainActivity.settings.getDndStop();
                TimePickerDialog timePickerDialog = new TimePickerDialog(this.mainActivity, new DndEndTimeListener(this), stop / 100, stop % 100, true);
                timePickerDialog.setTitle(this.mainActivity.getString(R.string.dnd_end));
                timePickerDialog.show();
                break;
            case R.id.normalModeLayout:
                // The row only flips the switch; saving the setting is left to whatever change
                // listener the switch has.
                if (this.mainActivity.normalModeSwitch.isChecked()) {
                    this.mainActivity.normalModeSwitch.setChecked(false);
                    break;
                }
                this.mainActivity.normalModeSwitch.setChecked(true);
                break;
            case R.id.silentModeLayout:
                if (this.mainActivity.silentModeSwitch.isChecked()) {
                    this.mainActivity.silentModeSwitch.setChecked(false);
                    break;
                }
                this.mainActivity.silentModeSwitch.setChecked(true);
                break;
            case R.id.vibrateModeLayout:
                if (this.mainActivity.vibrateModeSwitch.isChecked()) {
                    this.mainActivity.vibrateModeSwitch.setChecked(false);
                    break;
                }
                this.mainActivity.vibrateModeSwitch.setChecked(true);
                break;
            // Taps on any other view are ignored.
            default:
        }
    }
}
