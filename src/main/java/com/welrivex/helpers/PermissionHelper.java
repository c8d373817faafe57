/*
 * Requests the microphone permission when it has not yet been granted.
 */
package com.welrivex.helpers;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.welrivex.activities.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {


    /**
     * Returns true when a request was started, whose answer arrives under
     * MainActivity.PERMISSIONS_REQUEST, and false when nothing is missing.
     */
    public static boolean check(AppCompatActivity activity) {
        List<String> permissions = new ArrayList<>();
        if (shouldGrant(activity, Manifest.permission.RECORD_AUDIO)) {
            permissions.add(Manifest.permission.RECORD_AUDIO);
        }
        // An empty list means the permission is already granted, so no dialog is shown.
        if (permissions.size() == 0) {
            return false;
        }
        ActivityCompat.requestPermissions(activity, permissions.toArray(new String[]{}), MainActivity.PERMISSIONS_REQUEST);
        return true;
    }

    /**
     * Returns true when the permission is not yet granted, meaning it still has to be requested.
     */
    public static boolean shouldGrant(AppCompatActivity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity,
                permission) != PackageManager.PERMISSION_GRANTED;
    }

}
