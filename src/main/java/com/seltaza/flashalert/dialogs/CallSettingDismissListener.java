/*
 * Stops the dialog's test flasher whenever the dialog is dismissed, including through the OK and
 * cancel buttons, so a preview ends when the dialog closes.
 */
package com.seltaza.flashalert.dialogs;

import android.content.DialogInterface;

class CallSettingDismissListener implements DialogInterface.OnDismissListener {

    private CallSettingDialog dialog;

    CallSettingDismissListener(CallSettingDialog _dialog){
        this.dialog = _dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if(dialog.flasher != null){
            dialog.flasher.stop();
        }
    }
}
