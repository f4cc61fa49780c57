/*
 * Handles the call-flash dialog's buttons. OK saves both seek bars as on and off durations and
 * closes; cancel closes without saving. Test toggles a preview: with no flasher it configures one
 * from the current seek bars and runs it on a new thread; otherwise it stops and drops it. The
 * seek listener and the dialog's dismiss and cancel listeners also act on the same flasher field.
 */
package com.seltaza.flashalert.dialogs;

import android.view.View;

import com.seltaza.flashalert.Activity.MainActivity;
import com.seltaza.flashalert.R;
import com.seltaza.flashalert.core.FlashController;

class CallSettingButtonListener implements View.OnClickListener {

    private MainActivity activity;
    private CallSettingDialog callDialog;

    CallSettingButtonListener(CallSettingDialog _callDialog, MainActivity activity){
        this.callDialog = _callDialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.call_setting_bt_ok:
                // Each step is 50 ms and starts at 50, so progress 0 saves 50 ms and 9 saves 500
                // ms; a duration is never zero.
                callDialog.activity.getSettings().setCallOnDuration((callDialog.onLengthSeekBar.getProgress() + 1) * 50);
                callDialog.activity.getSettings().setCallOffDuration((callDialog.offLengthSeekBar.getProgress() + 1) * 50);
                callDialog.dismiss();
                break;
            case R.id.call_setting_bt_cancel:
                callDialog.dismiss();
                break;
            case R.id.call_setting_bt_test:
                // A null flasher means no test is running, so this press starts one and relabels
                // the button to turn it off.
                if(callDialog.flasher == null){
                    callDialog.testButton.setText(callDialog.activity.getResources().getString(R.string.test_off));
                    callDialog.flasher = FlashController.configure(this.activity,
                            (callDialog.onLengthSeekBar.getProgress() + 1) * 50,
                            (callDialog.offLengthSeekBar.getProgress() + 1) * 50, 0, false);
                    new Thread(callDialog.flasher).start();
                }else{
                    callDialog.testButton.setText(callDialog.activity.getResources().getString(R.string.test_on));
                    if( callDialog.flasher != null && callDialog.flasher.isRunning()){
                        callDialog.flasher.stop();
                    }
                    // Clearing the field lets the next press start a fresh test, and it stops the
                    // seek and dismiss listeners from reaching the old one.
                    callDialog.flasher = null;
                }
                break;
            default:
        }
    }
}
