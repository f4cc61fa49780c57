package com.seltaza.flashalert.model;

/**
 * A class representing an individual application.
 * This class definition allows us to load the application list
 * from the 'persistent storage' (SharedPreferences).
 */
public class AppEntry {
    private String name;
    private String packageName;
    private boolean enabled;

    /**
     * New entries start disabled; AppInfo.toAppEntry sets the flag afterwards.
     */
    public AppEntry(String name, String packageName) {
        this.name = name;
        this.packageName = packageName;
        this.enabled = false;
    }

    public String getName() {
        return name;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Two entries match when package name and name both match; the enabled flag does not count.
     */
    @Override
    public boolean equals(Object obj) {
        AppEntry appEntry = (AppEntry) obj;
        return packageName.equals(appEntry.getPackageName()) && name.equals(appEntry.getName());
    }
}
