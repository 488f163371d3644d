/*
 * Decides what happens after Dexter checks the camera and storage permissions for the photo
 * picker. When all are granted it opens the picker with the stored tag. Otherwise it re-checks the
 * three permissions itself and, if any is still missing, sends the user to the app's system
 * settings page after a short delay.
 */
package com.misano.digidentall.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

final class ProfilePermissionListener implements MultiplePermissionsListener {
    final ProfileBaseFragment fragment;
    /**
     * Picker tag passed to startImagePicker, which returns with the picked image.
     */
    final String tag;

    ProfilePermissionListener(ProfileBaseFragment fragment, String tag) {
        this.fragment = fragment;
        this.tag = tag;
    }

    @Override
    public final void onPermissionsChecked(MultiplePermissionsReport report) {
        if (!report.areAllPermissionsGranted()) {
            // permissions still missing: send the user to the app's settings page
            if (!(this.fragment.getActivity().checkCallingOrSelfPermission("android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED && this.fragment.getActivity().checkCallingOrSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED && this.fragment.getActivity().checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED)) {
                // The settings page opens 200 ms later through the fragment's handler.
                this.fragment.handler.postDelayed(() -> openAppSettings(), 200);
                return;
            }
        } else {
            this.fragment.startImagePicker(this.tag);
        }
    }

    private void openAppSettings() {
        try {
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            // The package URI points the details screen at this app.
            intent.setData(Uri.fromParts("package", this.fragment.getActivity().getPackageName(), null));
            // The intent is started from the fragment; any failure, such as a detached fragment,
            // is only logged.
            this.fragment.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
        // With every permission already held, the request is not cancelled and the picker opens
        // directly.
        if (!(this.fragment.getActivity().checkCallingOrSelfPermission("android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED && this.fragment.getActivity().checkCallingOrSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED && this.fragment.getActivity().checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED)) {
            // Cancelling ends the request; its denied report opens the settings page.
            permissionToken.cancelPermissionRequest();
            return;
        }
        this.fragment.startImagePicker(this.tag);
    }

    private void openAppSettingsFromRationale() {
        try {
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", this.fragment.getActivity().getPackageName(), null));
            this.fragment.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
