/*
 * Holds the default SharedPreferences for the given context; it exposes no reads or writes of its
 * own.
 */
package com.jalvedex.videodownload.gmimages.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class PreferenceHelper {
    private SharedPreferences prefs;

    public PreferenceHelper(Context context) {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }
}
