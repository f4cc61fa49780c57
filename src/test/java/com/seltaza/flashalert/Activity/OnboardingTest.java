/*
 * Exercises onboarding under Robolectric: SplashActivity's routing on the two Constants flags, the
 * flash test screen and the phone permission screen, with the flags read from the FlashAlertData
 * preferences. next asserts that an activity is finishing and returns the class name of the
 * activity it started; text reads a view's label. The flash test's timing is driven by advancing
 * the main looper's clock.
 */
package com.seltaza.flashalert.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.seltaza.flashalert.Constants;
import com.seltaza.flashalert.Phone;
import com.seltaza.flashalert.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = Phone.setUp(80);
        prefs = app.getSharedPreferences(Constants.prefsName, Context.MODE_PRIVATE);
    }

    private static String next(Activity activity) {
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void startRoutesToTheFirstUnfinishedStep() {
        // expected[step] is where the splash should send the user at that step.
        String[] expected = {OnboardTestFlashLightActivity.class.getName(),
                OnboardOtherPermissionsActivity.class.getName(), MainActivity.class.getName()};
        for (int step = 0; step < 3; step++) {
            // Step 0 sets neither flag, step 1 only the test flag and step 2 both, routing in turn
            // to the flash test, the permission screen and MainActivity.
            prefs.edit().putBoolean(Constants.testKey, step > 0).putBoolean(Constants.permissionOnboardKey, step > 1).commit();
            assertEquals(expected[step], next(Robolectric.buildActivity(SplashActivity.class).setup().get()));
        }
    }

    @Test
    public void flashTestBlinksFiveTimesCountsAndYesMovesOn() {
        OnboardTestFlashLightActivity activity = Robolectric.buildActivity(OnboardTestFlashLightActivity.class).setup().get();
        // The latch is set before the click and released only after the main looper has advanced
        // 7000 ms.
        Phone.hold = new CountDownLatch(1);
        activity.findViewById(R.id.onboardTestButton).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7000));
        Phone.hold.countDown();
        Phone.awaitBlinks(5);
        // The button ends up showing 5, the number of blinks, even though it is now gone.
        assertEquals("5", text(activity, R.id.onboardTestButton));
        assertEquals(View.GONE, activity.findViewById(R.id.onboardTestButton).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.onboardTestYesButton).getVisibility());
        assertEquals(activity.getString(R.string.did_flash_blink), text(activity, R.id.onBoardTestContent));

        // Yes stores the test flag and moves on to the permission screen.
        activity.findViewById(R.id.onboardTestYesButton).performClick();
        assertTrue(prefs.getBoolean(Constants.testKey, false));
        assertEquals(OnboardOtherPermissionsActivity.class.getName(), next(activity));
    }

    @Test
    public void flashTestNoOffersOneRetryThenClosesAfterTwoSeconds() {
        OnboardTestFlashLightActivity activity = Robolectric.buildActivity(OnboardTestFlashLightActivity.class).setup().get();
        // Two rounds on the same screen; awaitBlinks gets 5 and then 10, the running total of
        // blinks.
        for (int test = 1; test <= 2; test++) {
            activity.findViewById(R.id.onboardTestButton).performClick();
            Phone.awaitBlinks(5 * test);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7000));
            // The first No offers one retry, with the test button enabled again.
            activity.findViewById(R.id.onboardTestNoButton).performClick();
            if (test == 1) {
                assertEquals(activity.getString(R.string.try_one_more), text(activity, R.id.onBoardTestContent));
                assertTrue(activity.findViewById(R.id.onboardTestButton).isEnabled());
            }
        }
        // After the second No the screen gives up: the No button is hidden and the screen closes
        // on its own.
        assertEquals(activity.getString(R.string.try_other_apps), text(activity, R.id.onBoardTestContent));
        assertEquals(View.GONE, activity.findViewById(R.id.onboardTestNoButton).getVisibility());
        // The close comes at 2000 ms: 1900 ms leaves the screen open, and 100 ms more closes it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(activity.isFinishing());
        // Giving up leaves the test flag unset.
        assertFalse(prefs.getBoolean(Constants.testKey, false));
    }

    @Test
    public void permissionGrantedDeniedSkippedOrAlreadyGiven() {
        OnboardOtherPermissionsActivity denied = Robolectric.buildActivity(OnboardOtherPermissionsActivity.class).setup().get();
        denied.findViewById(R.id.onboardPermButton).performClick();
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(denied).getLastRequestedPermission().requestedPermissions[0]);
        // The result is fed in by hand with code 101; a denial shows a toast, keeps the screen
        // open and leaves the flag unset.
        denied.onRequestPermissionsResult(101, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Call permission denied", ShadowToast.getTextOfLatestToast());
        assertFalse(denied.isFinishing());
        assertFalse(prefs.getBoolean(Constants.permissionOnboardKey, false));

        // A later grant on the same screen stores the flag and opens MainActivity.
        denied.onRequestPermissionsResult(101, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(prefs.getBoolean(Constants.permissionOnboardKey, false));
        assertEquals(MainActivity.class.getName(), next(denied));

        // Clearing the preferences resets the flag between cases.
        prefs.edit().clear().commit();
        OnboardOtherPermissionsActivity skipped = Robolectric.buildActivity(OnboardOtherPermissionsActivity.class).setup().get();
        ArrayList<View> skip = new ArrayList<>();
        // The skip control is found by its text, Skip.
        skipped.getWindow().getDecorView().findViewsWithText(skip, "Skip", View.FIND_VIEWS_WITH_TEXT);
        skip.get(0).performClick();
        assertTrue(prefs.getBoolean(Constants.permissionOnboardKey, false));
        assertEquals(MainActivity.class.getName(), next(skipped));

        prefs.edit().clear().commit();
        // With the permission already granted, the screen stores the flag and opens MainActivity
        // during setup, without any click.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        OnboardOtherPermissionsActivity given = Robolectric.buildActivity(OnboardOtherPermissionsActivity.class).setup().get();
        assertTrue(prefs.getBoolean(Constants.permissionOnboardKey, false));
        assertEquals(MainActivity.class.getName(), next(given));
    }
}
