/*
 * Exercises NotificationService under Robolectric, with Beta saved as the only chosen app before
 * Settings is fetched and the service is created. post delivers a notification for a package
 * straight to onNotificationPosted. Where no flash should start, the tests check that
 * FlashController.instance is still null; where one should, they wait with Phone.awaitBlinks.
 */
package com.seltaza.flashalert;

import static org.junit.Assert.assertNull;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import com.google.gson.Gson;
import com.seltaza.flashalert.core.FlashController;
import com.seltaza.flashalert.core.Settings;
import com.seltaza.flashalert.model.AppEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {
    private Settings settings;
    private NotificationService service;

    @Before
    public void setUp() {
        Application app = Phone.setUp(80);
        app.getSharedPreferences("FlashAlertData", Context.MODE_PRIVATE).edit()
                .putString("apps_list", new Gson().toJson(Collections.singletonList(new AppEntry("Beta", "com.beta")))).commit();
        settings = Settings.getInstance(app);
        service = Robolectric.setupService(NotificationService.class);
    }

    private void post(String pkg) {
        service.onNotificationPosted(new StatusBarNotification(pkg, pkg, 1, null, 0, 0, 0, new Notification(),
                Process.myUserHandle(), 0L));
    }

    @Test
    public void aChosenAppBlinksTheTorchAlertTimesAndAnotherDoesNot() {
        // A package that was not chosen configures no flash.
        post("com.other");
        assertNull(FlashController.instance);
        post("com.beta");
        Phone.awaitBlinks(settings.getAlertTimes());
    }

    @Test
    public void callGatesApplyButTheCallSwitchDoesNot() {
        // The master switch off blocks the flash even for a chosen app.
        settings.setFlashAlertEnabled(false);
        post("com.beta");
        assertNull(FlashController.instance);

        settings.setFlashAlertEnabled(true);
        // The call switch off does not block it: the chosen app still blinks 3 times.
        settings.setCallEnabled(false);
        post("com.beta");
        Phone.awaitBlinks(3);
    }
}
