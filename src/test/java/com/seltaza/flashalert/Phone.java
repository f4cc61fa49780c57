/*
 * Test fixture that wipes the app's static singletons, then gives the Robolectric host a
 * torch-capable camera and a sticky 50-style battery broadcast at the requested level. A torch
 * callback keeps a switch-on counter and a lit flag that torchOn, await and awaitBlinks read from
 * the test thread. setUp must run before each test, since the counter, flag and singletons
 * otherwise carry over from the previous one. The hold latch lets a test freeze the first torch-on
 * until it counts down.
 */
package com.seltaza.flashalert;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.hardware.camera2.CameraManager;
import android.os.BatteryManager;

import com.seltaza.flashalert.Receivers.CallEvent;
import com.seltaza.flashalert.core.FlashController;
import com.seltaza.flashalert.core.Settings;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * Sets the host up as a phone would have it: a camera with a torch, a battery broadcast, and the
 * app's singletons fresh for this test's application.
 */
public class Phone {
    /**
     * Switch-ons since setUp; awaitBlinks compares it with the expected blink count.
     */
    public static final AtomicInteger torchOns = new AtomicInteger();
    private static volatile boolean torch;
    /** While set, the first torch-on holds the flash thread until it is counted down. */
    public static volatile CountDownLatch hold;

    public static Application setUp(int batteryPercent) {
        // An earlier test's controller is stopped before the reference is cleared, since after
        // that nothing could reach it.
        if (FlashController.instance != null) {
            FlashController.instance.stop();
        }
        FlashController.instance = null;
        ReflectionHelpers.setStaticField(Settings.class, "instance", null);
        ReflectionHelpers.setStaticField(CallEvent.class, "callStateListener", null);
        NotificationService.serviceRunning = false;
        torchOns.set(0);
        torch = false;
        hold = null;
        Application app = RuntimeEnvironment.getApplication();
        CameraManager cameras = app.getSystemService(CameraManager.class);
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        cameras.registerTorchCallback(new CameraManager.TorchCallback() {
            @Override
            public void onTorchModeChanged(String cameraId, boolean enabled) {
                torch = enabled;
                CountDownLatch latch = hold;
                // Only the first switch-on waits, and it waits on the thread that reported the
                // change, so a test can act while the torch is lit; later blinks pass straight
                // through.
                if (enabled && torchOns.incrementAndGet() == 1 && latch != null) {
                    try {
                        latch.await();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        }, null);
        // Sticky, so a later registration for ACTION_BATTERY_CHANGED gets this intent at once;
        // with scale 100 the level is the percentage itself.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, batteryPercent).putExtra(BatteryManager.EXTRA_SCALE, 100));
        return app;
    }

    public static boolean torchOn() {
        return torch;
    }

    /** Waits up to 5 s of real time (the host's clock jumps with each blink) for a flash thread. */
    public static void await(BooleanSupplier condition) {
        // Counts 2 ms per poll instead of reading a clock, so the 5000 limit is about 2500 real
        // sleeps.
        for (int waited = 0; !condition.getAsBoolean(); waited += 2) {
            assertTrue("timed out", waited < 5000);
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until a flash of the given number of blinks has run through and let the camera go. */
    public static void awaitBlinks(int count) {
        // All three must hold: the count alone passes while the last blink is still lit or the
        // controller still running.
        await(() -> torchOns.get() == count && !FlashController.getInstance().isRunning() && !torchOn());
    }
}
