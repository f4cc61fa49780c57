/*
 * Stops the dialog's test flasher when the dialog is cancelled, so a running test does not keep
 * flashing.
 */
package com.seltaza.flashalert.dialogs;

import android.content.DialogInterface;

class CallSettingCancelListener implements DialogInterface.OnCancelListener {

    private CallSettingDialog dialog;

    CallSettingCancelListener(CallSettingDialog _dialog){
        this.dialog = _dialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if(dialog.flasher != null){
            dialog.flasher.stop();
        }
    }
}
