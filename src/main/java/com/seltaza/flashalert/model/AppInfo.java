/*
 * Holds one installed app for display, with its icon, label, package name and enabled flag, all
 * set through setters. toAppEntry copies everything but the icon into an AppEntry, the form kept
 * in preferences, and equality depends only on package name and name.
 */
package com.seltaza.flashalert.model;

import android.graphics.drawable.Drawable;

/**
 * A class representing an individual application.
 * It mirrors the AppEntry class, and
 * it has an added attribute (Icon).
 */

public class AppInfo {
    private Drawable icon;
    private String name;
    private String packageName;
    private boolean enabled;

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getName() {
        return name;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * AppEntry has no icon field, so the icon is dropped; the enabled flag is copied after
     * construction because AppEntry starts disabled.
     */
    public AppEntry toAppEntry() {
        AppEntry entry = new AppEntry(name, packageName);
        entry.setEnabled(isEnabled());
        return entry;
    }

    /**
     * Icon and enabled flag are ignored, so two objects for the same app match whatever their
     * toggle state.
     */
    @Override
    public boolean equals(Object obj) {
        AppInfo appInfo = (AppInfo) obj;
        return packageName.equals(appInfo.getPackageName()) && name.equals(appInfo.getName());
    }
}
