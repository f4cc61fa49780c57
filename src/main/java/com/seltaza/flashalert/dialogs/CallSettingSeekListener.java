/*
 * Keeps each duration label in step with its seek bar at 50 ms per step. While a test is running,
 * it also pushes the new duration into the running flasher, so the preview changes as the user
 * drags.
 */
package com.seltaza.flashalert.dialogs;

import android.widget.SeekBar;

import com.seltaza.flashalert.R;

class CallSettingSeekListener implements SeekBar.OnSeekBarChangeListener {

    private CallSettingDialog dialog;

    CallSettingSeekListener(CallSettingDialog _dialog){
        this.dialog = _dialog;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()){
            case R.id.call_setting_offlength_seekbar:
                // Progress 3 sets 200 ms, the same mapping the OK button uses when it saves.
                if(dialog.flasher != null)
                    dialog.flasher.setOffDuration((progress + 1)*50);
                dialog.offLengthView.setText((progress + 1)*50+" ms");
                break;
            case R.id.call_setting_onlength_seekbar:
                if(dialog.flasher != null)
                    dialog.flasher.setOnDuration((progress + 1)*50);
                dialog.onLengthView.setText((progress + 1)*50+" ms");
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
