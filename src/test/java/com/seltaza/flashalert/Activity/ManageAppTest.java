/*
 * Exercises ManageAppActivity under Robolectric with three launcher apps, Alpha, Beta and Gamma,
 * installed through the shadow package manager. setUp makes AsyncTask work run inline, so open
 * returns with the app list already loaded; one test instead collects that work to run it step by
 * step. The saved choice is Gson JSON of AppEntry under apps_list in FlashAlertData, read back
 * through the preferences. indexOf finds an app's position by its shown name.
 */
package com.seltaza.flashalert.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.seltaza.flashalert.NotificationService;
import com.seltaza.flashalert.Phone;
import com.seltaza.flashalert.R;
import com.seltaza.flashalert.model.AppEntry;
import com.seltaza.flashalert.model.AppInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ManageAppTest {
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        app = Phone.setUp(80);
        prefs = app.getSharedPreferences("FlashAlertData", Context.MODE_PRIVATE);
        // Runs each AsyncTask's background work on the calling thread at once instead of on a
        // pool.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        install("com.alpha", "Alpha");
        install("com.beta", "Beta");
        install("com.gamma", "Gamma");
    }

    /**
     * Installs a package with a main activity labelled with label and a MAIN/LAUNCHER filter, so a
     * query for launcher activities returns it under that name.
     */
    private void install(String pkg, String label) throws PackageManager.NameNotFoundException {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        ActivityInfo activity = shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        activity.nonLocalizedLabel = label;
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    private static ManageAppActivity open() {
        return Robolectric.buildActivity(ManageAppActivity.class).setup().get();
    }

    private static int indexOf(ManageAppActivity activity, String name) {
        for (int i = 0; i < activity.installedApps.size(); i++) {
            if (activity.installedApps.get(i).getName().equals(name)) {
                return i;
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    @Test
    public void tapSavesTheAppAndTheNextLoadShowsItFirstAndChecked() {
        // Connects the listener first so that the second screen reports notification access as ON.
        Robolectric.setupService(NotificationService.class).onListenerConnected();
        ManageAppActivity first = open();
        ListView list = first.findViewById(R.id.manage_app_listview);
        int beta = indexOf(first, "Beta");
        // Clicks Beta's row at its position, as a tap would; the count becomes 1 and Beta's
        // package is saved at once.
        list.performItemClick(list.getAdapter().getView(beta, null, list), beta, beta);
        assertEquals("1", ((TextView) first.findViewById(R.id.tvCount)).getText().toString());
        assertTrue(prefs.getString("apps_list", "").contains("com.beta"));

        // A fresh screen loads the saved choice: Beta is listed first with its box checked.
        ManageAppActivity second = open();
        assertEquals("ON", ((TextView) second.findViewById(R.id.manage_app_active_text_status)).getText().toString());
        list = second.findViewById(R.id.manage_app_listview);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Beta", ((TextView) row.findViewById(R.id.row_app_layout_tv_name)).getText().toString());
        ImageView box = row.findViewById(R.id.row_app_layout_iv_cb);
        // The checked state is read from the drawable resource that the row's image was created
        // from.
        assertEquals(R.drawable.ic_check_box_white_24dp, shadowOf(box.getDrawable()).getCreatedFromResId());

        // Unchoosing the only app empties the count text rather than showing 0, and removes
        // apps_list from the preferences.
        list.performItemClick(row, 0, 0);
        assertEquals("", ((TextView) second.findViewById(R.id.tvCount)).getText().toString());
        assertEquals(null, prefs.getString("apps_list", null));
    }

    @Test
    public void uninstalledAppsAreDroppedAndSelectedOnesLeadInLoadOrder() {
        prefs.edit().putString("apps_list", new Gson().toJson(Arrays.asList(new AppEntry("Gone", "com.gone"),
                new AppEntry("Gamma", "com.gamma"), new AppEntry("Alpha", "com.alpha")))).commit();
        ManageAppActivity activity = open();
        // Only the two installed saved apps survive, and com.gone is also dropped from storage
        // during the load.
        assertEquals(2, activity.selectedApps.size());
        assertFalse(prefs.getString("apps_list", "").contains("com.gone"));
        // Saved apps take the first two positions; every other app is unchecked.
        assertEquals(Arrays.asList(true, true), Arrays.asList(activity.installedApps.get(0).isEnabled(), activity.installedApps.get(1).isEnabled()));
        for (AppInfo rest : activity.installedApps.subList(2, activity.installedApps.size())) {
            assertFalse(rest.getName(), rest.isEnabled());
        }
    }

    @Test
    public void aTapWhileAppsAreStillLoadingKeepsTheSavedAppsNotYetListed() {
        prefs.edit().putString("apps_list", new Gson().toJson(Arrays.asList(new AppEntry("Alpha", "com.alpha"),
                new AppEntry("Beta", "com.beta"), new AppEntry("Gamma", "com.gamma")))).commit();
        List<Runnable> load = new ArrayList<>();
        // Queues the load's background work instead of running it, so the test decides when each
        // part runs.
        ShadowPausedAsyncTask.overrideExecutor(load::add);
        ManageAppActivity activity = open();
        // Runs the background work and then only one main-looper task, leaving the rest of the
        // load pending before the tap.
        load.get(0).run();
        shadowOf(Looper.getMainLooper()).runOneTask();
        ListView list = activity.findViewById(R.id.manage_app_listview);
        // Whichever app is listed first at this point is the one tapped.
        String tapped = activity.installedApps.get(0).getName();
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Lets the rest of the load finish on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        for (String name : Arrays.asList("Alpha", "Beta", "Gamma")) {
            // Only the tapped app ends unchosen; the other two stay chosen both on screen and in
            // storage, even if they were not listed yet when the tap came.
            assertEquals(name, !name.equals(tapped), activity.installedApps.get(indexOf(activity, name)).isEnabled());
            assertEquals(name, !name.equals(tapped), prefs.getString("apps_list", "").contains(name));
        }
    }

    @Test
    public void accessOffOffersSettingsOrClosesTheScreen() {
        // Without notification access the status reads OFF and a dialog asks to open the settings.
        ManageAppActivity activity = open();
        assertEquals("OFF", ((TextView) activity.findViewById(R.id.manage_app_active_text_status)).getText().toString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Yes closes the dialog and opens the notification listener settings.
        dialog.findViewById(R.id.dialog_yes).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
        activity.findViewById(R.id.manage_app_active_container).performClick();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
        activity.findViewById(R.id.manage_app_title_container_up).performClick();
        assertTrue(activity.isFinishing());

        activity = open();
        // No in the access dialog also closes the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_no).performClick();
        assertTrue(activity.isFinishing());
    }
}
