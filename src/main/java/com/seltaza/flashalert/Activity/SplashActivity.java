/*
 * Picks the first screen from two onboarding flags in the Constants.prefsName preferences: without
 * testKey it opens the flash test, without permissionOnboardKey the permission step, otherwise
 * MainActivity, and then it finishes so back doesn't return here.
 */
package com.seltaza.flashalert.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.seltaza.flashalert.Constants;

public class SplashActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent nextActivity;
        // Check if test is completed
        if(!getSharedPreferences(Constants.prefsName,MODE_PRIVATE).getBoolean(Constants.testKey,false))
            // open test activity
            nextActivity = new Intent(this, OnboardTestFlashLightActivity.class);
            // check if other permissions are given
        else if(!getSharedPreferences(Constants.prefsName,MODE_PRIVATE).getBoolean(Constants.permissionOnboardKey,false))
            // open other permissions activity
            nextActivity = new Intent(this, OnboardOtherPermissionsActivity.class);
        else
            // open mainActivity
            nextActivity = new Intent(this, MainActivity.class);
        // Both flags default to false, so a fresh install always starts with the flash test.
        startActivity(nextActivity);
        finish();
    }
}
