/*
 * Answers whether the app holds read and write access to external storage. It asks ContextCompat
 * about each permission against the activity given at construction, and only checks without ever
 * requesting.
 */
package com.jalvedex.videodownload.gmimages.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Tells whether the storage permissions are granted to the app.
 */
public final class PermissionChecker {
    /**
     * The activity every check runs against, held for the checker's whole lifetime.
     */
    private Activity activity;

    public PermissionChecker(Activity activity) {
        this.activity = activity;
    }

    public final boolean hasReadPermission() {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public final boolean hasWritePermission() {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
