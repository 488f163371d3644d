/*
 * Reacts to the Dexter check for camera and storage permissions started by
 * checkPermissionsThenPick. When every permission is granted it opens the image picker for the
 * chosen document title. If the report is not fully granted and hasPermissions finds one still
 * missing, it posts a request to open this app's settings page 200 ms later.
 */
package com.misano.digidentall.fragment;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

class DocumentPermissionListener implements MultiplePermissionsListener {
    final String title;
    final DocumentUploadFragment fragment;

    DocumentPermissionListener(DocumentUploadFragment fragment, String title) {
        this.fragment = fragment;
        this.title = title;
    }
    @Override public void onPermissionsChecked(MultiplePermissionsReport report) {
        if (report.areAllPermissionsGranted()) fragment.showImagePicker(title);
        else {
            if (!fragment.hasPermissions()) {
                // Posting through the fragment's Handler runs openSettings 200 ms later, after
                // this callback has returned.
                fragment.handler.postDelayed(this::openSettings, 200);
            }
        }
    }
    /**
     * A missing permission cancels the token, whose denied report sends the user to settings; or to the
     * picker if everything is already granted.
     */
    @Override public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        if (!fragment.hasPermissions()) {
            token.cancelPermissionRequest();
        } else fragment.showImagePicker(title);
    }
    /**
     * Builds an ACTION_APPLICATION_DETAILS_SETTINGS intent with a package URI for this app. Any
     * exception, such as a null activity after detach, is only printed.
     */
    private void openSettings() {
        try {
            Intent intent = new Intent();                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", fragment.getActivity().getPackageName(), null);
            intent.setData(uri);
            fragment.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openSettingsFromRationale() {
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", fragment.getActivity().getPackageName(), null);
            intent.setData(uri);
            fragment.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
