/*
 * Builds the settings screen from Settings in onCreate. It binds the views, shows the stored
 * do-not-disturb times and battery threshold, and applies the master state. It then checks each
 * switch from its stored value, and only afterwards attaches one shared MainSwitchListener to all
 * switches and one MainClickListener to all rows. Both listeners are built with the activity
 * itself, whose package-visible fields and helpers expose its views and Settings. An interstitial
 * ad starts loading at creation for onBackPressed to use.
 */
package com.seltaza.flashalert.Activity;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import com.seltaza.flashalert.R;
import com.seltaza.flashalert.core.Settings;

import java.util.Locale;

/**
 * The main settings screen. Every view shows what Settings holds before its listener is set, so
 * opening the screen writes nothing back.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * These rows get the click listener and are enabled only while the master switch is on; both
     * updateAlertState and onCreate walk this array.
     */
    private static final int[] ROWS = {R.id.appsAlertLayout, R.id.apps_alert_status, R.id.batterySettinglayout,
            R.id.callAlertLayout, R.id.dndStartLayout, R.id.dndStopLayout, R.id.normalModeLayout,
            R.id.silentModeLayout, R.id.vibrateModeLayout};

    /**
     * The master switch first: the others, and every row, are usable only while it is on.
     */
    private static final int[] SWITCHES = {R.id.alertOnOff, R.id.call_alert_status, R.id.dnd_status,
            R.id.normal_mode_status, R.id.silent_mode_status, R.id.vibrate_mode_status};

    /**
     * Null until onCreate assigns it, as are the view fields below; getSettings and setBatteryText
     * depend on onCreate having run.
     */
    Settings settings;
    Dialog dialog;
    CompoundButton normalModeSwitch;
    CompoundButton silentModeSwitch;
    CompoundButton vibrateModeSwitch;
    TextView dndStartView;
    TextView dndStopView;
    private TextView batteryText;
    private InterstitialAd interstitialAd;

    public Settings getSettings() {
        return settings;
    }

    public void setBatteryText(String text) {
        batteryText.setText(text);
    }

    boolean hasPhonePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    void requestPhonePermission() {
        // The request is made with code 101, and onRequestPermissionsResult receives that code
        // together with the result.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 101);
    }

    /**
     * Shows the master state on its switch and dims and disables the other settings while flash
     * alert is off.
     */
    static void updateAlertState(MainActivity activity, boolean alertOn) {
        ((CompoundButton) activity.findViewById(R.id.alertOnOff)).setChecked(alertOn);
        // Alpha 0.4 dims the whole settings block, while the loops below also disable its
        // controls.
        activity.findViewById(R.id.alertSettings).setAlpha(alertOn ? 1f : 0.4f);
        for (int id : ROWS) {
            activity.findViewById(id).setEnabled(alertOn);
        }
        // Starts at 1 to skip the master switch, which must stay enabled or alerts could never be
        // turned back on.
        for (int i = 1; i < SWITCHES.length; i++) {
            activity.findViewById(SWITCHES[i]).setEnabled(alertOn);
        }
    }

    /**
     * hour * 100 + minute as zero-padded 24-hour HH:mm, so 645 shows 06:45.
     */
    private static String formatTime(int time) {
        // Example: 2205 splits into 22 and 5, shown as 22:05; the default locale also decides
        // which digits are used.
        return String.format(Locale.getDefault(), "%02d:%02d", time / 100, time % 100);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        settings = Settings.getInstance(this);

        normalModeSwitch = findViewById(R.id.normal_mode_status);
        silentModeSwitch = findViewById(R.id.silent_mode_status);
        vibrateModeSwitch = findViewById(R.id.vibrate_mode_status);
        dndStartView = findViewById(R.id.dnd_start_time);
        dndStopView = findViewById(R.id.dnd_stop_time);
        batteryText = findViewById(R.id.battery_text);

        dndStartView.setText(formatTime(settings.getDndStart()));
        dndStopView.setText(formatTime(settings.getDndStop()));
        setBatteryText(settings.getBatteryThreshold() + " %");
        updateAlertState(this, settings.isFlashAlertEnabled());

        // Order must match SWITCHES: states[i] is the stored value for SWITCHES[i], starting with
        // the master switch.
        boolean[] states = {settings.isFlashAlertEnabled(), settings.isCallEnabled(), settings.isDndEnabled(),
                settings.isNormalEnabled(), settings.isSilentEnabled(), settings.isVibrateEnabled()};
        MainSwitchListener switchListener = new MainSwitchListener(this);
        for (int i = 0; i < SWITCHES.length; i++) {
            CompoundButton button = findViewById(SWITCHES[i]);
            button.setChecked(states[i]);
            button.setOnCheckedChangeListener(switchListener);
        }
        MainClickListener clickListener = new MainClickListener(this);
        for (int id : ROWS) {
            findViewById(id).setOnClickListener(clickListener);
        }

        // Loading is asynchronous; until it completes isLoaded is false, and back simply closes
        // the screen.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdListener(new MainAdListener(this));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Back shows the interstitial when one is loaded; MainAdListener finishes the screen once it
     * is closed.
     */
    @Override
    public void onBackPressed() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            super.onBackPressed();
        }
    }
}
