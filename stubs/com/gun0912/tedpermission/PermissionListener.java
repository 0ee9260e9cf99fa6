/*
 * Stand-in for the TedPermission library's PermissionListener (com.gun0912.tedpermission), which
 * no registry serves in this form. Only the members that the app calls.
 */
package com.gun0912.tedpermission;

import java.util.List;

public interface PermissionListener {
    void onPermissionGranted();

    void onPermissionDenied(List<String> deniedPermissions);
}
