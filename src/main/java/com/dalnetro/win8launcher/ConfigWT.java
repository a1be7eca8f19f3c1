/*
 * Process-wide access to the weather settings kept in the default SharedPreferences: a
 * weather_changed flag and the chosen city and country. getConfig creates the single instance on
 * its first call and keeps the application context, so no Activity is held. Setters write with
 * apply, which updates memory at once and writes to disk in the background. Getters read the
 * stored values.
 */
package com.dalnetro.win8launcher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class ConfigWT {
    private Context mContext;

    private static ConfigWT mConfig;

    private ConfigWT(Context context) {
        mContext = context;
    }

    /**
     * Not synchronized; the Context passed by the first caller supplies the application context
     * used from then on.
     */
    public static ConfigWT getConfig(Context context) {
        if (mConfig == null) {
            mConfig = new ConfigWT(context.getApplicationContext());
        }
        return mConfig;
    }

    public boolean getWeatherChanged() {
        return PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("weather_changed", false);
    }

    /**
     * Falls back to "New York" when no city has been saved; getWeatherCountry falls back to "US"
     * in the same way.
     */
    public String getWeatherCity() {
        return PreferenceManager.getDefaultSharedPreferences(mContext).getString("city", "New York");
    }

    public String getWeatherCountry() {
        return PreferenceManager.getDefaultSharedPreferences(mContext).getString("country", "US");
    }

    @SuppressLint("NewApi")
    public void setWeatherChanged(boolean weatherChanged) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("weather_changed", weatherChanged);
        editor.apply();
    }

    @SuppressLint("NewApi")
    public void setWeatherCity(String city) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("city", city);
        editor.apply();
    }

    @SuppressLint("NewApi")
    public void setWeatherCountry(String country) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("country", country);
        editor.apply();
    }

}
