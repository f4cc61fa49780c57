/*
 * Handles the dialog's Cancel button by finishing ManageAppActivity and then dismissing the
 * dialog, so refusing notification access also leaves the app-selection screen.
 */
package com.seltaza.flashalert.Activity;

import android.app.Dialog;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final Dialog dialog;
    final ManageAppActivity activity;

    CancelClickListener(ManageAppActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
        this.dialog.dismiss();
    }

}
