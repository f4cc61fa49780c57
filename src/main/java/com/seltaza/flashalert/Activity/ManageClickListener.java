/*
 * Handles the two header views of ManageAppActivity: the status container opens notification
 * settings and the title container closes the screen; taps on any other view do nothing.
 */
package com.seltaza.flashalert.Activity;

import android.view.View;

import com.seltaza.flashalert.R;

class ManageClickListener implements View.OnClickListener {
    final ManageAppActivity manageActivity;

    ManageClickListener(ManageAppActivity activity) {
        this.manageActivity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.manage_app_active_container:
                this.manageActivity.openNotificationSettings();
                return;
            case R.id.manage_app_title_container_up:
                this.manageActivity.finish();
                return;
            default:
                return;
        }
    }
}
