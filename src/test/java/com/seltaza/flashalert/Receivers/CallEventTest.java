/*
 * Robolectric tests of the call receiver: phone-state and volume broadcasts are delivered through
 * the main looper and the torch is watched through Phone. The gate tests pin the time of day in
 * CallEvent.isFlashAllowed and walk it through do-not-disturb windows, battery thresholds and
 * ringer modes. Each test starts from Phone.setUp(50), so the battery reads 50 percent and
 * Settings is a fresh instance. The last test forces SDK_INT to LOLLIPOP_MR1 and drives the
 * android.hardware.Camera path by hand.
 */
package com.seltaza.flashalert.Receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.seltaza.flashalert.Phone;
import com.seltaza.flashalert.core.FlashController;
import com.seltaza.flashalert.core.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class CallEventTest {
    private Application app;
    private Settings settings;

    @Before
    public void setUp() {
        app = Phone.setUp(50);
        settings = Settings.getInstance(app);
    }

    /**
     * The broadcast carries no state extra, so only the shadowed TelephonyManager state reaches
     * the receiver; idling the main looper delivers it before returning.
     */
    private void callState(int state) {
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(state, "5550100");
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The gates as they stand at the given time of day (HHMM). */
    private boolean allowedAt(int time) {
        // The override fixes the HHMM time, e.g. 2330 for 23:30, so the gate never reads the real
        // clock.
        return new CallEvent() {
            @Override
            public int getCurrentTime() {
                return time;
            }
        }.isFlashAllowed(app);
    }

    @Test
    public void aRingingCallFlashesUntilItIsAnswered() {
        callState(TelephonyManager.CALL_STATE_RINGING);
        Phone.await(Phone::torchOn);
        // Snapshot of live threads while the call flash runs; the wait below ends once no thread
        // outside it is alive.
        Set<Thread> threads = Thread.getAllStackTraces().keySet();
        callState(TelephonyManager.CALL_STATE_RINGING);
        // The flash thread that a second ringing starts finds the flash running and ends at once.
        Phone.await(() -> threads.containsAll(Thread.getAllStackTraces().keySet()));
        Map<?, ?> listeners = ReflectionHelpers.getField(shadowOf(app.getSystemService(TelephonyManager.class)), "phoneStateRegistrations");
        // Two ringings still leave one phone-state registration, so repeated calls do not pile up
        // listeners.
        assertEquals("call-state listeners", 1, listeners.size());
        app.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("a second ringing and a volume change leave a call flash on", FlashController.getInstance().isRunning());
        callState(TelephonyManager.CALL_STATE_OFFHOOK);
        Phone.await(() -> !FlashController.getInstance().isRunning() && !Phone.torchOn());

        // With calls off and the singleton cleared, a ringing must not even create a controller.
        settings.setCallEnabled(false);
        FlashController.instance = null;
        callState(TelephonyManager.CALL_STATE_RINGING);
        assertNull(FlashController.instance);
    }

    @Test
    public void aVolumeChangeStopsAFlashThatIsNotForced() {
        new Thread(FlashController.configure(app, 100, 100, 0, false)).start();
        Phone.await(Phone::torchOn);
        app.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        shadowOf(Looper.getMainLooper()).idle();
        // Both are awaited because the broadcast asks the flash to end and the torch goes dark
        // only after that.
        Phone.await(() -> !FlashController.getInstance().isRunning() && !Phone.torchOn());
    }

    @Test
    public void doNotDisturbWindowPlainAndPastMidnight() {
        // With DnD disabled, any time passes.
        assertTrue("DnD off", allowedAt(1200));
        settings.setDndEnabled(true);
        settings.setDndStart(900);
        settings.setDndStop(1700);
        // Both ends of the window block: 900 and 1700 are inside, 859 and 1701 outside.
        assertFalse(allowedAt(900));
        assertFalse(allowedAt(1700));
        assertTrue(allowedAt(1701));
        assertTrue(allowedAt(859));
        // A start after the stop wraps past midnight: 2330 and 600 block, noon passes.
        settings.setDndStart(2200);
        settings.setDndStop(700);
        assertFalse(allowedAt(2330));
        assertFalse(allowedAt(600));
        assertTrue(allowedAt(1200));
        // With start equal to stop, 2200 itself blocks while 2201 passes.
        settings.setDndStop(2200);
        assertFalse(allowedAt(2200));
        assertTrue(allowedAt(2201));
    }

    @Test
    public void batteryMustBeAboveTheThresholdAndTheRingerModeOn() {
        // The battery reads 50 from setUp, so a threshold of 50 blocks and 45 allows: the level
        // must be strictly above it.
        settings.setBatteryThreshold(50);
        assertFalse(allowedAt(1200));
        settings.setBatteryThreshold(45);
        assertTrue(allowedAt(1200));

        AudioManager audio = app.getSystemService(AudioManager.class);
        int[] modes = {AudioManager.RINGER_MODE_NORMAL, AudioManager.RINGER_MODE_SILENT, AudioManager.RINGER_MODE_VIBRATE};
        // For each mode, every other mode is enabled first, which blocks, then only this one,
        // which allows, so the gate follows the current mode's own switch.
        for (int mode : modes) {
            audio.setRingerMode(mode);
            settings.setNormalEnabled(mode != AudioManager.RINGER_MODE_NORMAL);
            settings.setSilentEnabled(mode != AudioManager.RINGER_MODE_SILENT);
            settings.setVibrateEnabled(mode != AudioManager.RINGER_MODE_VIBRATE);
            assertFalse("mode " + mode, allowedAt(1200));
            settings.setNormalEnabled(mode == AudioManager.RINGER_MODE_NORMAL);
            settings.setSilentEnabled(mode == AudioManager.RINGER_MODE_SILENT);
            settings.setVibrateEnabled(mode == AudioManager.RINGER_MODE_VIBRATE);
            assertTrue("mode " + mode, allowedAt(1200));
        }
    }

    @Test
    public void theOldCameraPathLightsTheTorchInTorchModeAndTurnsItOff() {
        int sdk = Build.VERSION.SDK_INT;
        // The finally restores the real SDK_INT so later tests take the normal path.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.LOLLIPOP_MR1);
        try {
            FlashController flasher = FlashController.configure(app, 100, 100, 1, false);
            Camera camera = Camera.open();
            // Set by reflection so turnOnTorch and turnOffTorch act on this camera, whose flash
            // mode the asserts read back.
            ReflectionHelpers.setField(flasher, "camera", camera);
            ReflectionHelpers.setField(flasher, "parameters", camera.getParameters());
            flasher.turnOnTorch();
            assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
            flasher.turnOffTorch();
            assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
