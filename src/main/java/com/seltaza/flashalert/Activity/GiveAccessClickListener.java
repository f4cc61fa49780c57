/*
 * Handles the dialog's Give Access button: opens the notification settings screen through
 * ManageAppActivity and dismisses the dialog, leaving the activity open so onResume runs again on
 * return.
 */
package com.seltaza.flashalert.Activity;

import android.app.Dialog;
import android.view.View;

class GiveAccessClickListener implements View.OnClickListener {
    final ManageAppActivity activity;
    final Dialog dialog;

    GiveAccessClickListener(ManageAppActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.activity.openNotificationSettings();
        this.dialog.dismiss();
    }
}
