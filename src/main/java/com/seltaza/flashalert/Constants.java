/*
 * Holds the preferences file name plus the keys of two booleans, each set true once its onboarding
 * step is done.
 */
package com.seltaza.flashalert;

/**
 * Names of the onboarding preferences that SplashActivity reads and the onboarding screens write.
 */
public class Constants {
    public static final String prefsName = "FlashAlertData";
    public static final String testKey = "flash_test_done";
    public static final String permissionOnboardKey = "permission_onboard_done";
}
