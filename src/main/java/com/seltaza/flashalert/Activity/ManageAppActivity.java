/*
 * Lists the launcher apps installed on the device with a flag per app, lets the user mark which
 * ones should trigger alerts, and keeps that choice as a JSON list under "apps_list" in the
 * "FlashAlertData" preferences. onCreate binds an adapter to installedApps and starts AppLoadTask,
 * which reloads and prunes the saved selection in the background, then hands each launchable app
 * to the UI thread, where selected apps are placed ahead of unselected ones. AppItemClickListener
 * edits selectedApps and the same key, and onResume reflects whether NotificationService is
 * running, prompting for notification access when it is not.
 */
package com.seltaza.flashalert.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.seltaza.flashalert.NotificationService;
import com.seltaza.flashalert.R;
import com.seltaza.flashalert.adapters.AppListAdapter;
import com.seltaza.flashalert.model.AppEntry;
import com.seltaza.flashalert.model.AppInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ManageAppActivity extends AppCompatActivity {

    /**
     * Wraps installedApps; anything that changes that list must then call notifyDataSetChanged on
     * this adapter.
     */
    AppListAdapter appAdapter;
    /**
     * Shared with AppItemClickListener and AppLoadTask, which both write "apps_list" through it.
     */
    SharedPreferences.Editor prefsEditor;
    private TextView countText;
    private TextView titleText;
    private TextView statusText;
    /**
     * Assigned in onCreate; AppLoadTask reads "apps_list" from it on its background thread.
     */
    private static SharedPreferences prefs;

    /**
     * The saved selection, replaced wholesale by AppLoadTask when "apps_list" exists; it is
     * matched against AppInfo.toAppEntry() results with contains and remove, so matching relies on
     * AppEntry.equals.
     */
    List<AppEntry> selectedApps = new ArrayList<>();
    /**
     * Backing list for the adapter, filled one app at a time by AppLoadTask.handleProgress.
     */
    List<AppInfo> installedApps = new ArrayList<>();

    View.OnClickListener headerClickListener = new ManageClickListener(this);

    /**
     * Asks PackageManager for the package and treats NameNotFoundException as not installed.
     */
    private boolean isPackageInstalled(String packagename) {
        try {
            this.getPackageManager().getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    private void showPermissionDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog);
        dialog.setCanceledOnTouchOutside(false);
        // A missing window is tolerated; the dialog is still shown, only without the transparent
        // background.
        try {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) { }

        final Button dialogYES = dialog.findViewById(R.id.dialog_yes);
        final Button dialogNO = dialog.findViewById(R.id.dialog_no);
        final TextView dialogHeading = dialog.findViewById(R.id.dialog_heading);

        dialogHeading.setText("We need notification access permission to detect incoming notification and alert you through flash. Grant us the permission now");
        dialogYES.setText("Give Access");
        dialogNO.setText("Cancel");

        dialogYES.setOnClickListener(new GiveAccessClickListener(this, dialog));
        dialogNO.setOnClickListener(new CancelClickListener(this, dialog));

        dialog.show();
    }

    /**
     * Shows the number of selected apps, or an empty label when none are selected: 3 apps gives
     * "3", 0 gives "". Nothing happens while countText is not yet bound.
     */
    final void updateCount() {
        if (this.countText != null && selectedApps != null) {
            String val = "";

            if (selectedApps.size() > 0) {
                val = String.valueOf(selectedApps.size());
            }

            countText.setText(val);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    /**
     * Opens the system notification-listener settings screen so the user can grant access.
     */
    final void openNotificationSettings() {
        Intent intent;
        try {
            intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
        } catch (Exception e) {
            intent = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
        }
        startActivityForResult(intent, 0);
    }

    @SuppressLint("CommitPrefEdits")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_app);
        // The preference file and its editor exist before AppLoadTask starts, since the task reads
        // prefs and writes through prefsEditor.
        prefs = this.getSharedPreferences("FlashAlertData", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        findViewById(R.id.manage_app_title_container_up).setOnClickListener(headerClickListener);
        findViewById(R.id.manage_app_active_container).setOnClickListener(headerClickListener);

        countText = findViewById(R.id.tvCount);
        titleText = findViewById(R.id.manage_app_active_text_title);
        statusText = findViewById(R.id.manage_app_active_text_status);
        ListView listView = findViewById(R.id.manage_app_listview);

        // installedApps is handed to the adapter while still empty; AppLoadTask fills it
        // afterwards.
        appAdapter = new AppListAdapter(this, 0, installedApps);
        listView.setAdapter(appAdapter);
        new AppLoadTask(this).execute();

        listView.setOnItemClickListener(new AppItemClickListener(this));

    }


    @Override
    protected void onResume() {
        // Checked on every resume, so returning from the settings screen refreshes the ON/OFF
        // header; while the service is off, the access dialog appears on each resume.
        if (NotificationService.serviceRunning) {
            titleText.setText(getString(R.string.tab_to_turn_off));
            titleText.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            statusText.setText("ON");
            statusText.setBackgroundColor(ContextCompat.getColor(this, R.color.status_on));
        } else {
            showPermissionDialog();
            titleText.setText(getString(R.string.tab_to_turn_on));
            titleText.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            statusText.setText("OFF");
            statusText.setBackgroundColor(ContextCompat.getColor(this, R.color.status_off));

        }
        super.onResume();
    }

    @SuppressLint("StaticFieldLeak")
    class AppLoadTask extends AsyncTask<Object, AppInfo, Void> {
        final ManageAppActivity activity;

        private AppLoadTask(ManageAppActivity activity) {
            this.activity = activity;
        }

        Void loadApps() {
            // With no saved key nothing is selected yet, so selectedApps stays the empty list from
            // field initialisation.
            String json = prefs.getString("apps_list", null);
            if (json != null) {
                // AppListTypeToken makes Gson yield AppEntry items rather than generic maps.
                activity.selectedApps = new Gson().fromJson(json, new AppListTypeToken().getType());

                // Drop saved apps that are no longer installed
                for (Iterator<AppEntry> iterator = ManageAppActivity.this.selectedApps.iterator(); iterator.hasNext(); ) {
                    AppEntry app = iterator.next();
                    if (!activity.isPackageInstalled(app.getPackageName())) {
                        iterator.remove();
                    }
                }

                // Writes back the pruned list; if every saved app was uninstalled the key is
                // cleared rather than storing an empty array.
                if (activity.selectedApps.isEmpty()) {
                    activity.prefsEditor.putString("apps_list", null);
                } else {
                    activity.prefsEditor.putString("apps_list", new Gson().toJson(activity.selectedApps));
                }
                // commit() blocks until written, which happens here in doInBackground, off the UI
                // thread.
                activity.prefsEditor.commit();
            }

            PackageManager pm = activity.getApplicationContext().getPackageManager();

            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // Only launcher-category activities are listed, so apps without a launcher entry never
            // appear, and an app with several launcher activities is published once per activity.
            List<ResolveInfo> list = activity.getApplicationContext().getPackageManager().queryIntentActivities(intent, 0);

            // Emptied before publishing so the list is rebuilt from scratch.
            activity.installedApps.clear();
            for (ResolveInfo launchable : list) {
                AppInfo entry = new AppInfo();
                entry.setName(launchable.loadLabel(pm).toString());
                entry.setIcon(launchable.loadIcon(pm));
                entry.setPackageName(launchable.activityInfo.packageName);
                // Each app reaches the UI thread on its own, so the list grows on screen while
                // loading continues.
                publishProgress(entry);
            }

            return null;
        }

        @Override
        protected Void doInBackground(Object... args) {
            return loadApps();
        }

        void finishLoading(Void result) {
            super.onPostExecute(result);
        }

        @Override
        protected void onProgressUpdate(AppInfo... app) {
            handleProgress(app);
        }

        @Override
        protected void onPostExecute(Void result) {
            finishLoading(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Places one published app: a selected one is flagged enabled and inserted before the
         * first unselected entry, and any other app is appended.
         */
        void handleProgress(AppInfo... app) {
            super.onProgressUpdate(app);
            AppInfo appInfo = app[0];
            // Refreshed per app, since the background load may have just replaced selectedApps.
            activity.updateCount();
            if (activity.selectedApps.contains(appInfo.toAppEntry())) {
                appInfo.setEnabled(true);
                // For example, with the list [A✓, B✓, C, D] and a selected app E, the scan stops
                // at C, index 2, and E is inserted there, giving [A, B, E, C, D].
                if (installedApps.isEmpty()) {
                    installedApps.add(0, appInfo);
                } else {
                    // Selected apps go before the first unselected one
                    int size = installedApps.size();
                    for (int i = 0; i < size; i++) {
                        if (!installedApps.get(i).isEnabled()) {
                            activity.installedApps.add(i, appInfo);
                            break;
                        }
                    }
                    // An unchanged size means no unselected entry was found, e.g. every listed app
                    // is selected, so the app is appended at the end.
                    if (size == installedApps.size()) {
                        activity.installedApps.add(appInfo);
                    }
                }
            } else {
                activity.installedApps.add(appInfo);

            }
            activity.appAdapter.notifyDataSetChanged();
        }
    }
}
