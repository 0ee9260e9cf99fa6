/*
 * Stand-in for the TedPermission library (com.gun0912.tedpermission.TedPermission.with(...)),
 * which no registry serves in this form. It asks the system for the permissions not yet granted,
 * through the activity's result registry, and reports the system's answer to the listener.
 */
package com.gun0912.tedpermission;

import android.content.Context;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class TedPermission {

    private static final AtomicInteger requests = new AtomicInteger();

    private final Context context;
    private PermissionListener listener;
    private String[] permissions = new String[0];

    private TedPermission(Context context) {
        this.context = context;
    }

    public static TedPermission with(Context context) {
        return new TedPermission(context);
    }

    public TedPermission setPermissionListener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    public TedPermission setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /**
     * No check for a missing listener or an empty permission list is made here, while the
     * library's check throws on either.
     */
    public void check() {
        final ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        // The context is cast to ComponentActivity, so any other context throws ClassCastException
        // here, while the library accepts any Context.
        launcher[0] = ((ComponentActivity) context).getActivityResultRegistry().register(
                "TedPermission#" + requests.incrementAndGet(),
                new ActivityResultContracts.RequestMultiplePermissions(),
                (Map<String, Boolean> answer) -> {
                    launcher[0].unregister();
                    List<String> denied = new ArrayList<>();
                    for (String permission : permissions) {
                        if (!Boolean.TRUE.equals(answer.get(permission))) {
                            denied.add(permission);
                        }
                    }
                    if (denied.isEmpty()) {
                        listener.onPermissionGranted();
                    } else {
                        listener.onPermissionDenied(denied);
                    }
                });
        launcher[0].launch(permissions);
    }
}
