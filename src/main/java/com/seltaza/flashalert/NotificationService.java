/*
 * Tracks in a static flag whether the listener is connected. For each posted notification, it
 * scans the apps saved in Settings for that notification's package name. On the first match it
 * asks CallEvent whether a flash is allowed now. If so, it runs a FlashController set up with the
 * call on and off durations and the alert count.
 */
package com.seltaza.flashalert;

import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.seltaza.flashalert.Receivers.CallEvent;
import com.seltaza.flashalert.core.FlashController;
import com.seltaza.flashalert.core.Settings;
import com.seltaza.flashalert.model.AppEntry;

/**
 * Blinks the torch getAlertTimes() times for a notification from an app chosen on
 * ManageAppActivity, under the gates that a call flash has.
 */
public class NotificationService extends NotificationListenerService {

    /**
     * True while the listener is connected, that is while the user has given notification access.
     */
    public static boolean serviceRunning = false;

    @Override
    public void onListenerConnected() {
        serviceRunning = true;
    }

    @Override
    public void onListenerDisconnected() {
        serviceRunning = false;
    }

    @Override
    public void onNotificationPosted(StatusBarNotification notification) {
        Settings settings = Settings.getInstance(this);
        for (AppEntry app : settings.getAppsList()) {
            if (app.getPackageName().equals(notification.getPackageName())) {
                if (new CallEvent().isFlashAllowed(this)) {
                    FlashController flasher = FlashController.configure(this, settings.getCallOnDuration(),
                            settings.getCallOffDuration(), settings.getAlertTimes(), false);
                    // Blinking runs on its own thread so the listener callback returns at once.
                    new Thread(flasher).start();
                }
                // Stops at the first match whether or not it flashed.
                return;
            }
        }
    }
}
