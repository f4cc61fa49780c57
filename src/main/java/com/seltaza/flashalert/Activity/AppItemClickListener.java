package com.seltaza.flashalert.Activity;

import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;

import com.seltaza.flashalert.model.AppInfo;

/**
 * Toggles the tapped app, adds it to or removes it from selectedApps, and saves the selection.
 */
class AppItemClickListener implements AdapterView.OnItemClickListener {

    final ManageAppActivity manageActivity;

    AppItemClickListener(ManageAppActivity activity) {
        this.manageActivity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position indexes installedApps directly, because the adapter is backed by that list.
        if (this.manageActivity.installedApps.get(position).isEnabled()) {
            this.manageActivity.installedApps.get(position).setEnabled(false);
        } else {
            this.manageActivity.installedApps.get(position).setEnabled(true);
        }
        this.manageActivity.appAdapter.notifyDataSetChanged();
        // Only the tapped app changes, so saved apps that AppLoadTask has not listed yet stay.
        AppInfo app = this.manageActivity.installedApps.get(position);
        if (app.isEnabled()) {
            this.manageActivity.selectedApps.add(app.toAppEntry());
        } else {
            this.manageActivity.selectedApps.remove(app.toAppEntry());
        }
        this.manageActivity.updateCount();
        // An empty selection is stored as null, matching what AppLoadTask writes.
        if (this.manageActivity.selectedApps.isEmpty()) {
            this.manageActivity.prefsEditor.putString("apps_list", null);
        } else {
            this.manageActivity.prefsEditor.putString("apps_list", new Gson().toJson(this.manageActivity.selectedApps));
        }
        // apply writes asynchronously, so the UI thread is not blocked.
        this.manageActivity.prefsEditor.apply();
    }
}
