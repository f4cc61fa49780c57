/*
 * Stores the app's flash alert preferences in the private SharedPreferences file FlashAlertData
 * behind a singleton. Each getter reads one key with a built-in default, and each setter writes
 * one key through a single editor created at construction and commits it at once. The saved app
 * list is kept as a JSON string and turned back into AppEntry objects with Gson.
 */
package com.seltaza.flashalert.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import com.seltaza.flashalert.model.AppEntry;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class Settings {
    private static Settings instance;
    private SharedPreferences preferences;
    private Context context;
    private SharedPreferences.Editor editor;

    /**
     * One editor is created here and reused by every setter; each setter commits its own change,
     * so no edit is left pending.
     */
    @SuppressLint("CommitPrefEdits")
    private Settings(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("FlashAlertData", Context.MODE_PRIVATE);
        this.editor = this.preferences.edit();
    }

    /**
     * The first context passed is kept for the life of the process; later contexts are ignored
     * once the instance exists.
     */
    public static Settings getInstance(Context context) {
        if(instance == null)
            instance = new Settings(context);
        return instance;
    }

    public ArrayList<AppEntry> getAppsList() {
        ArrayList<AppEntry> appsList = new ArrayList<>();
        Type type = new AppEntryListToken().getType();
        // A missing key yields a new empty list; otherwise Gson uses the full ArrayList<AppEntry>
        // type from the token, so the elements come back as AppEntry objects rather than generic
        // maps.
        String json = preferences.getString("apps_list", null);
        return (json != null) ? new Gson().fromJson(json, type) : appsList;
    }

    public boolean isCallEnabled() {
        // Defaults apply only while a key has never been written: call, normal, silent, vibrate
        // and flash alert start enabled, and do-not-disturb starts disabled.
        return preferences.getBoolean("call", true);
    }

    public boolean isDndEnabled() {
        return preferences.getBoolean("dnd", false);
    }

    public boolean isFlashAlertEnabled() {
        return preferences.getBoolean("flash_alert", true);
    }

    public boolean isNormalEnabled() {
        return preferences.getBoolean("normal", true);
    }

    public boolean isSilentEnabled() {
        return preferences.getBoolean("silent", true);
    }

    public boolean isVibrateEnabled() {
        return preferences.getBoolean("vibrate", true);
    }

    /**
     * Defaults are 3 alert times, a battery threshold of 0, call on and off durations of 500 each,
     * and 0 for both dnd start and dnd stop.
     */
    public int getAlertTimes() {
        return preferences.getInt("times", 3);
    }

    public int getBatteryThreshold() {
        return preferences.getInt("battery", 0);
    }

    public int getCallOffDuration() {
        return preferences.getInt("call_off", 500);
    }

    public int getCallOnDuration() {
        return preferences.getInt("call_on", 500);
    }

    public int getDndStart() {
        return preferences.getInt("dnd_start", 0);
    }

    public int getDndStop() {
        return preferences.getInt("dnd_stop", 0);
    }

    public void setBatteryThreshold(int threshold) {
        editor.putInt("battery", threshold);
        // commit writes to storage synchronously before the setter returns.
        editor.commit();
    }

    public void setCallEnabled(boolean enable) {
        editor.putBoolean("call", enable);
        editor.commit();
    }

    public void setCallOffDuration(int duration) {
        editor.putInt("call_off", duration);
        editor.commit();
    }

    public void setCallOnDuration(int duration) {
        editor.putInt("call_on", duration);
        editor.commit();
    }

    public void setDndEnabled(boolean enable) {
        editor.putBoolean("dnd", enable);
        editor.commit();
    }

    public void setDndStart(int time) {
        editor.putInt("dnd_start", time);
        editor.commit();
    }

    public void setDndStop(int time) {
        editor.putInt("dnd_stop", time);
        editor.commit();
    }

    public void setFlashAlertEnabled(boolean enable) {
        editor.putBoolean("flash_alert", enable);
        editor.commit();
    }

    public void setNormalEnabled(boolean enable) {
        editor.putBoolean("normal", enable);
        editor.commit();
    }

    public void setSilentEnabled(boolean enable) {
        editor.putBoolean("silent", enable);
        editor.commit();
    }

    public void setVibrateEnabled(boolean enable) {
        editor.putBoolean("vibrate", enable);
        editor.commit();
    }
}
