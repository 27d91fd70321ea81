/*
 * Each request first checks every permission of its kind. If all are held, the callback runs at
 * once with granted true. Otherwise the callback waits in a static map under the request code and
 * the system dialog opens. The activity must pass its onRequestPermissionsResult on to the method
 * of the same name here, which takes the callback out and reports whether every result was a
 * grant. The map holds one callback per code, so a second request of a kind before the first
 * answer replaces the earlier callback.
 */
package com.nhn.android.system;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.nhn.android.searchserviceapi.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks for the camera, microphone, location and storage permissions: a kind already granted is
 * answered at once, else the system is asked and the activity's onRequestPermissionsResult hands
 * the answer back here, to the waiting callback.
 */
public class RuntimePermissions {

    /**
     * These codes are the keys of sPending and come back from the system with the answer. They
     * must stay distinct so each answer finds its own callback.
     */
    public static final int REQUEST_CAMERA = 0x7701;
    public static final int REQUEST_MIC = 0x7702;
    public static final int REQUEST_LOCATION = 0x7703;
    public static final int REQUEST_STORAGE = 0x7704;

    public interface OnPermissionResult {
        void onResult(int requestCode, boolean granted, String[] permissions);
    }

    /**
     * An entry lives from a request that needed the dialog until its answer arrives.
     */
    private static final Map<Integer, OnPermissionResult> sPending = new HashMap<>();

    public static boolean isGrantedCamera(Context context) {
        return isGranted(context, Manifest.permission.CAMERA);
    }

    public static boolean isGrantedMic(Context context) {
        return isGranted(context, Manifest.permission.RECORD_AUDIO);
    }

    public static boolean isGrantedStorage(Context context) {
        return isGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static void requestCamera(Activity activity, OnPermissionResult result) {
        request(activity, REQUEST_CAMERA, result, Manifest.permission.CAMERA);
    }

    public static void requestMic(Activity activity, OnPermissionResult result) {
        request(activity, REQUEST_MIC, result, Manifest.permission.RECORD_AUDIO);
    }

    public static void requestLocation(Activity activity, OnPermissionResult result) {
        // Fine and coarse location are asked together and count as granted only when both are
        // held.
        request(activity, REQUEST_LOCATION, result,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static void requestStorage(Activity activity, OnPermissionResult result) {
        request(activity, REQUEST_STORAGE, result, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Removing the entry means a callback runs at most once. A code with no entry, such as a
        // request made with a null callback, is ignored.
        OnPermissionResult result = sPending.remove(requestCode);
        if (result == null) {
            return;
        }
        // A null or empty results array counts as denied. Otherwise one non-grant is enough:
        // {GRANTED, DENIED} gives false.
        boolean granted = grantResults != null && grantResults.length > 0;
        if (granted) {
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
        }
        result.onResult(requestCode, granted, permissions);
    }

    public static void showDenyToast(Activity activity, int requestCode) {
        Toast.makeText(activity, R.string.runtime_permission_denied, Toast.LENGTH_SHORT).show();
    }

    private static boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static void request(Activity activity, int requestCode, OnPermissionResult result, String... permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            // The &= checks every permission without stopping early. If fine location is held and
            // coarse is not, granted ends false and both are requested.
            granted &= isGranted(activity, permission);
        }
        if (granted) {
            if (result != null) {
                result.onResult(requestCode, true, permissions);
            }
            return;
        }
        // With a null callback the dialog still opens, but its answer reaches no one.
        if (result != null) {
            sPending.put(requestCode, result);
        }
        // The whole array is requested, including any permission of the kind already held.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
