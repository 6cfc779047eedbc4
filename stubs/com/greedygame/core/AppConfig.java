package com.greedygame.core;

import android.content.Context;

import unnamed.SharedPrefHelper;

/** Stand-in for the ad SDK's configuration: the app, its app id and whether installs are tracked. */
public final class AppConfig {
    public final Context context;
    public final String appId;
    public final boolean installTracking;
    public long initTimeMillis;
    public long initDurationMillis;

    public AppConfig(Context context, String appId, boolean installTracking) {
        this.context = context;
        this.appId = appId;
        this.installTracking = installTracking;
    }

    public Context getContext() {
        return context;
    }

    public boolean isInstallTrackingEnabled() {
        return installTracking;
    }

    public SharedPrefHelper getSharedPrefHelper() {
        return new SharedPrefHelper(context.getSharedPreferences("greedygame", Context.MODE_PRIVATE));
    }

    /** Records when the last init succeeded. */
    public void recordInitTime() {
        initTimeMillis = System.currentTimeMillis();
    }

    /** Records how long the last successful init took. */
    public void setInitDuration(long millis) {
        initDurationMillis = millis;
    }
}
