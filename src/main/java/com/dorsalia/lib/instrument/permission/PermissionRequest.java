package com.dorsalia.lib.instrument.permission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A runtime permission request: name the permissions, then callback(...) starts it. Permissions
 * already held are not asked for again; the callback gets one GrantResult per permission once the
 * user has answered, on the main thread.
 */
public final class PermissionRequest {
    private static final String FRAGMENT_TAG = "com.dorsalia.lib.instrument.permission.request";
    private static final int REQUEST_CODE = 0x5e4;
    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private PermissionRequest(Activity activity) {
        this.activity = activity;
    }

    public static PermissionRequest with(@NonNull Activity activity) {
        return new PermissionRequest(activity);
    }

    /**
     * True when every given permission is held.
     */
    public static boolean hasPermission(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public PermissionRequest permission(String permission) {
        permissions.add(permission);
        return this;
    }

    public PermissionRequest permissions(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    /**
     * Starts the request.
     *
     * @throws RuntimeException when a permission is missing from the manifest
     */
    public void callback(GrantCallback callback) {
        PermissionChecker.checkManifestPermissions(activity, permissions);
        Map<String, GrantResult> results = new LinkedHashMap<>();
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (hasPermission(activity, permission)) {
                results.put(permission, GrantResult.GRANTED);
            } else {
                missing.add(permission);
            }
        }
        if (missing.isEmpty() || !PermissionChecker.isApiAtLeastM()) {
            for (String permission : missing) {
                results.put(permission, GrantResult.DENIED);
            }
            if (callback != null) {
                callback.onResult(results);
            }
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = missing.toArray(new String[0]);
        fragment.results = results;
        fragment.callback = callback;
        activity.getFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    /**
     * Headless fragment that asks for the permissions and receives the answer.
     */
    @SuppressWarnings("deprecation")
    public static final class RequestFragment extends Fragment {
        String[] permissions;
        Map<String, GrantResult> results;
        GrantCallback callback;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                // recreated by the system without its request: nothing to answer
                remove();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] grants) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            for (int i = 0; i < names.length; i++) {
                boolean granted = i < grants.length && grants[i] == PackageManager.PERMISSION_GRANTED;
                results.put(names[i], granted ? GrantResult.GRANTED : GrantResult.DENIED);
            }
            // a request cancelled by the system reports no names
            for (String permission : permissions) {
                if (!results.containsKey(permission)) {
                    results.put(permission, GrantResult.DENIED);
                }
            }
            remove();
            if (callback != null) {
                callback.onResult(results);
            }
        }

        private void remove() {
            FragmentManager manager = getFragmentManager();
            if (manager != null) {
                manager.beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
