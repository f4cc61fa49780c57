/*
 * Exercises MainActivity under Robolectric on the phone prepared by Phone.setUp, reading Settings
 * for the same application. open builds the activity through resume; tap clicks a row and returns
 * the newest dialog; text reads a dialog label and bar moves a dialog seek bar. The tests cover
 * switches and rows storing into Settings, the master switch gating the rows, the phone permission
 * on the call switch, the do-not-disturb time pickers, the battery and call dialogs, and the
 * interstitial on back.
 */
package com.seltaza.flashalert.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.seltaza.flashalert.Phone;
import com.seltaza.flashalert.R;
import com.seltaza.flashalert.core.FlashController;
import com.seltaza.flashalert.core.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTimePickerDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Application app;
    private Settings settings;
    private MainActivity activity;

    @Before
    public void setUp() {
        app = Phone.setUp(80);
        settings = Settings.getInstance(app);
    }

    private void open() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * getLatestDialog returns the last dialog shown, so a row that opens none would hand back an
     * older one.
     */
    private Dialog tap(int row) {
        activity.findViewById(row).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void bar(Dialog dialog, int id, int progress) {
        ((SeekBar) dialog.findViewById(id)).setProgress(progress);
    }

    @Test
    public void switchesShowAndStoreTheirSettings() {
        // Written before open, so the switch starts unchecked.
        settings.setSilentEnabled(false);
        open();
        assertFalse(activity.silentModeSwitch.isChecked());
        // A click on the row toggles its switch and stores the new value.
        activity.findViewById(R.id.silentModeLayout).performClick();
        assertTrue(activity.silentModeSwitch.isChecked());
        assertTrue(settings.isSilentEnabled());
        // Clicking the switch itself also stores; this assertion relies on vibrate starting
        // enabled.
        activity.findViewById(R.id.vibrate_mode_status).performClick();
        assertFalse(settings.isVibrateEnabled());

        // Master off both stores false and disables the rows; turning it on again enables them.
        activity.findViewById(R.id.alertOnOff).performClick();
        assertFalse(settings.isFlashAlertEnabled());
        assertFalse(activity.findViewById(R.id.normalModeLayout).isEnabled());
        activity.findViewById(R.id.alertOnOff).performClick();
        assertTrue(settings.isFlashAlertEnabled());
        assertTrue(activity.findViewById(R.id.normalModeLayout).isEnabled());
    }

    @Test
    public void callSwitchStoresOnlyWithThePhonePermission() {
        open();
        // Without READ_PHONE_STATE the click stores nothing, so the value stays true, and the
        // permission is requested.
        activity.findViewById(R.id.call_alert_status).performClick();
        assertTrue(settings.isCallEnabled());
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // With the permission granted, two clicks leave call alerts stored off.
        activity.findViewById(R.id.call_alert_status).performClick();
        activity.findViewById(R.id.call_alert_status).performClick();
        assertFalse(settings.isCallEnabled());
    }

    @Test
    public void doNotDisturbTimesShowAndStore() {
        open();
        activity.findViewById(R.id.dnd_status).performClick();
        assertTrue(settings.isDndEnabled());
        TimePickerDialog start = (TimePickerDialog) tap(R.id.dndStartLayout);
        // 22:05 is stored as 22 * 100 + 5 = 2205 and shown zero padded.
        start.updateTime(22, 5);
        start.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(2205, settings.getDndStart());
        assertEquals("22:05", activity.dndStartView.getText().toString());
        TimePickerDialog stop = (TimePickerDialog) tap(R.id.dndStopLayout);
        // 7:30 becomes 730 and shows with a leading zero as 07:30.
        stop.updateTime(7, 30);
        stop.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(730, settings.getDndStop());
        assertEquals("07:30", activity.dndStopView.getText().toString());

        ShadowTimePickerDialog again = shadowOf((TimePickerDialog) tap(R.id.dndStartLayout));
        assertEquals(22, again.getHourOfDay());
        assertEquals(5, again.getMinute());
    }

    @Test
    public void batteryDialogStoresFivePercentStepsOnOkOnly() {
        open();
        Dialog dialog = tap(R.id.batterySettinglayout);
        // Each step is 5 %: progress 4 shows 20 %, which is stored only when OK is pressed.
        bar(dialog, R.id.battery_setting_onlength_seekbar, 4);
        assertEquals("20 %", text(dialog, R.id.battery_setting_onlength_count));
        dialog.findViewById(R.id.battery_setting_bt_ok).performClick();
        assertEquals(20, settings.getBatteryThreshold());
        assertEquals("20 %", ((TextView) activity.findViewById(R.id.battery_text)).getText().toString());

        dialog = tap(R.id.batterySettinglayout);
        assertEquals(4, ((SeekBar) dialog.findViewById(R.id.battery_setting_onlength_seekbar)).getProgress());
        bar(dialog, R.id.battery_setting_onlength_seekbar, 10);
        // Cancel closes the dialog and drops progress 10, leaving 20 stored.
        dialog.findViewById(R.id.battery_setting_bt_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(20, settings.getBatteryThreshold());
    }

    @Test
    public void callDialogTestFlashesWithTheBarsAndOkStores() {
        open();
        Dialog dialog = tap(R.id.callAlertLayout);
        bar(dialog, R.id.call_setting_onlength_seekbar, 3);
        bar(dialog, R.id.call_setting_offlength_seekbar, 5);
        // Progress values seen in this test map as 1 to 100 ms, 3 to 200 ms and 5 to 300 ms.
        assertEquals("200 ms", text(dialog, R.id.call_setting_onlength_count));
        // Test starts blinking with the bar values and relabels the button to test_off.
        dialog.findViewById(R.id.call_setting_bt_test).performClick();
        Phone.await(Phone::torchOn);
        assertEquals(activity.getString(R.string.test_off), text(dialog, R.id.call_setting_bt_test));
        bar(dialog, R.id.call_setting_onlength_seekbar, 1);
        // Moving the bar while the test runs changes the running controller's onDuration, read
        // here by reflection.
        assertEquals(100, (int) ReflectionHelpers.getField(FlashController.getInstance(), "onDuration"));
        dialog.findViewById(R.id.call_setting_bt_test).performClick();
        Phone.await(() -> !FlashController.getInstance().isRunning());
        // OK stores the last bar values, 100 and 300, not the ones the test started with.
        dialog.findViewById(R.id.call_setting_bt_ok).performClick();
        assertEquals(100, settings.getCallOnDuration());
        assertEquals(300, settings.getCallOffDuration());

        dialog = tap(R.id.callAlertLayout);
        bar(dialog, R.id.call_setting_onlength_seekbar, 9);
        dialog.findViewById(R.id.call_setting_bt_test).performClick();
        Phone.await(Phone::torchOn);
        // Cancel during a running test must stop it: the main looper is idled so the dismissal
        // runs, then the wait requires the controller to be stopped and the torch off.
        dialog.findViewById(R.id.call_setting_bt_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Phone.await(() -> !FlashController.getInstance().isRunning() && !Phone.torchOn());
        // The cancelled dialog's progress 9 is not stored.
        assertEquals(100, settings.getCallOnDuration());
    }

    @Test
    public void backShowsTheAdAndItsCloseFinishes() {
        open();
        // The ad field is private, so reflection reads it.
        InterstitialAd ad = ReflectionHelpers.getField(activity, "interstitialAd");
        assertTrue(ad.isLoaded());
        activity.onBackPressed();
        // isLoaded turns false once the ad is shown, and isFinishing is already true right after
        // onBackPressed returns.
        assertFalse("shown", ad.isLoaded());
        assertTrue(activity.isFinishing());
    }
}
