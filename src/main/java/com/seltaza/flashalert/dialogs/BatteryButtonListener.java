/*
 * Handles the battery dialog's buttons: OK saves the seek bar step times five as the threshold
 * percent, updates the activity's label and closes; cancel only closes.
 */
package com.seltaza.flashalert.dialogs;

import android.view.View;

import com.seltaza.flashalert.R;

class BatteryButtonListener implements View.OnClickListener{

    private BatterySettingDialog dialog;

    BatteryButtonListener(BatterySettingDialog _dialog){
        this.dialog = _dialog;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.battery_setting_bt_ok:
                // Progress 4 stores a threshold of 20 and shows "20 %".
                dialog.activity.getSettings().setBatteryThreshold(dialog.lengthBar.getProgress() * 5);
                dialog.activity.setBatteryText(dialog.lengthBar.getProgress()*5 + " %");
                dialog.dismiss();
                break;
            case R.id.battery_setting_bt_cancel:
                dialog.dismiss();
                break;
            default:
        }
    }
}
