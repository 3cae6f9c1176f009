/*
 * Checks runtime permissions and asks for any not yet held through a headless support Fragment
 * added to the activity. Each public entry only picks a permission set and hands it to request,
 * which filters out those already granted and calls back at once when none remain. Otherwise the
 * fragment carries the missing permissions and the callback, asks in onCreate, and in
 * onRequestPermissionsResult removes itself and calls back only if every answer was a grant. A
 * refusal or an empty answer ends with no callback.
 */
package com.kevin.library.permission;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请。已全部授予时立即回调；否则由一个无界面的Fragment申请，用户全部授予后回调，
 * 有被拒绝的则不回调
 */
public class PermissionHelper {
    /**
     * Tag of the added fragment; each request adds a new fragment under this same tag.
     */
    private static final String FRAGMENT_TAG = "PermissionHelper";
    /**
     * Matched in onRequestPermissionsResult so that results of other requests are ignored.
     */
    private static final int REQUEST_CODE = 0x5051;

    /**
     * Files are written to shared storage only before Android 10, where WRITE_EXTERNAL_STORAGE
     * still applies; later versions grant nothing for it.
     */
    private static final String[] STORAGE = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
            ? new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE} : new String[0];

    /**
     * Camera only; requestCameraPermission, requestForFaceDetect and requestForIdCardScan ask for
     * the same single permission.
     */
    public static void checkScanPermission(FragmentActivity activity, PermissionCallback callback) {
        request(activity, callback, Manifest.permission.CAMERA);
    }

    /**
     * Video management reads, uploads and deletes the recorded files.
     */
    public static void checkVideoPermission(FragmentActivity activity, PermissionCallback callback) {
        // Before Android 10 this asks for storage. From Android 10 STORAGE is empty, so request
        // finds nothing missing and calls back at once.
        request(activity, callback, STORAGE);
    }

    /**
     * Microphone only, like requestForSoundRecord.
     */
    public static void checkRecordPermission(FragmentActivity activity, PermissionCallback callback) {
        request(activity, callback, Manifest.permission.RECORD_AUDIO);
    }

    public static void requestCameraPermission(FragmentActivity activity, PermissionCallback callback) {
        request(activity, callback, Manifest.permission.CAMERA);
    }

    public static void requestForFaceDetect(FragmentActivity activity, PermissionCallback callback) {
        request(activity, callback, Manifest.permission.CAMERA);
    }

    public static void requestForIdCardScan(FragmentActivity activity, PermissionCallback callback) {
        request(activity, callback, Manifest.permission.CAMERA);
    }

    public static void requestForSoundRecord(FragmentActivity activity, PermissionCallback callback) {
        request(activity, callback, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Local recording films the customer and writes the video file.
     */
    public static void requestRecordPermissions(FragmentActivity activity, PermissionCallback callback) {
        // On Android 9 this asks for storage, camera and microphone; on Android 10 and later only
        // for camera and microphone.
        request(activity, callback, concat(STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO));
    }

    public static void requestRemotePermissions(FragmentActivity activity, PermissionCallback callback) {
        // Camera and microphone on every Android version, never storage, unlike
        // requestRecordPermissions.
        request(activity, callback, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    private static String[] concat(String[] first, String... rest) {
        // Keeps first's permissions ahead of rest's; an empty first leaves just rest, in order.
        String[] all = new String[first.length + rest.length];
        System.arraycopy(first, 0, all, 0, first.length);
        System.arraycopy(rest, 0, all, first.length, rest.length);
        return all;
    }

    /**
     * Only permissions not yet granted are passed on, so the system dialog never lists one already
     * held.
     */
    private static void request(FragmentActivity activity, PermissionCallback callback, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // Nothing missing, including an empty permission list, calls back synchronously on the
        // caller's thread.
        if (missing.isEmpty()) {
            callback.onGranted();
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        // Set before the fragment is added, because onCreate reads them during the commit.
        fragment.permissions = missing.toArray(new String[missing.size()]);
        fragment.callback = callback;
        // commitNowAllowingStateLoss runs the transaction immediately, so onCreate and the
        // permission request happen before request returns. It also does not throw if the
        // activity's state is already saved.
        activity.getSupportFragmentManager().beginTransaction()
                .add(fragment, FRAGMENT_TAG)
                .commitNowAllowingStateLoss();
    }

    /**
     * Asks once when added and removes itself with the answer. Re-created by the system it holds
     * no request, so it only removes itself.
     */
    public static class PermissionFragment extends Fragment {
        /**
         * Package-private and not saved in any Bundle, so both are null after the system
         * re-creates the fragment.
         */
        String[] permissions;
        PermissionCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Null means the system re-created this fragment with no request to make.
            if (permissions == null) {
                remove();
            } else {
                requestPermissions(permissions, REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // Results for other request codes are ignored, and the fragment stays added.
            if (requestCode != REQUEST_CODE) {
                return;
            }
            // An empty result array, as when the request is interrupted, counts as not granted.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            // Removed whatever the outcome, so a refusal leaves no fragment behind.
            remove();
            if (granted && callback != null) {
                callback.onGranted();
            }
        }

        private void remove() {
            // getFragmentManager is null once the fragment is detached, and then there is nothing
            // to remove from.
            if (getFragmentManager() != null) {
                // commitAllowingStateLoss avoids an exception when the activity's state is already
                // saved.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
