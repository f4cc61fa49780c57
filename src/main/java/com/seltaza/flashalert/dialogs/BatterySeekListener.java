/*
 * Mirrors the battery seek bar in the dialog's count label while it moves, at five percent per
 * step. Nothing is saved here; only the OK button stores the value.
 */
package com.seltaza.flashalert.dialogs;

import android.annotation.SuppressLint;
import android.widget.SeekBar;

import com.seltaza.flashalert.R;

class BatterySeekListener implements SeekBar.OnSeekBarChangeListener {

    private BatterySettingDialog dialog;

    BatterySeekListener(BatterySettingDialog _dialog){
        this.dialog = _dialog;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()){
            case R.id.battery_setting_onlength_seekbar:
                // Progress 7 shows "35 %"; other seek bars reaching this listener are ignored.
                dialog.countView.setText(progress * 5 + " %");
                break;
            default:
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
