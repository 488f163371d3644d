/*
 * Fragment for the registration form, which gathers three document images alongside its text
 * fields. A click listener passes a type string to requestPermissionsAndPick, which asks for
 * camera and storage permissions and then opens the bottom-sheet picker tagged with that type. The
 * picked image comes back through onImagePicked, which compresses it, shows a preview and stores
 * the file in the field for that type. UploadStatusCallback clears these fields and files once an
 * upload succeeds, and onBack leaves the screen by posting a BackEvent.
 */
package com.misano.digidentall.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.asksira.bsimagepicker.BSImagePicker;
import com.bumptech.glide.Glide;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.misano.digidentall.MainActivity;
import com.misano.digidentall.R;
import com.misano.digidentall.model.PreferenceHandler;
import com.misano.digidentall.model.event.BackEvent;
import com.misano.digidentall.model.response.ProfileModel;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.greenrobot.eventbus.EventBus;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.util.List;

public class RegisterFragment extends BaseFragment implements MainActivity.ImagePickListener {


    ImageView removeImage;

    ImageView removeImage2;

    LinearLayout parentLayout;

    RelativeLayout genderLayout;

    FrameLayout image4Layout;

    View tempView;

    View errorInfo;

    MaterialEditText nameField;

    MaterialEditText nationalCodeField;

    MaterialEditText mobileField;

    MaterialEditText doctorCodeField;

    MaterialEditText phoneField;

    MaterialEditText familyField;

    MaterialEditText emailField;

    Spinner genderSpinner;

    ImageView documentImage;

    ImageView nationalCodeImage;

    ImageView tebabatImage;


    Button submitButton;

    View rootView;
    /**
     * Profile data built from the form; GenderSelectedListener writes the gender into it.
     */
    ProfileModel profileModel;

    /**
     * Compressed images, one for each picker type ("nationalCode", "parvane" and "document"). Each
     * stays null until an image is picked and is reset to null after a successful upload.
     */
    File nationalCodeFile;
    File parvaneFile;
    File documentFile;
    /**
     * Shared with UploadStatusCallback, which uses it to run ResetRunnable after a delay; it also
     * delays opening the settings screen.
     */
    Handler retryHandler = new Handler();

    /**
     * Last picker type, set both when the picker opens and when an image arrives.
     */
    private String uploadType;
    /**
     * Label sent with every ProgressEvent during an upload.
     */
    String uploadingText = "آپلود مدارک";
    // The upload service holds its delegate only weakly, so the fragment keeps it.
    UploadStatusCallback uploadStatusCallback;

    @Override
    public final void onImagePicked(final Uri uri, String uploadType) {
        // uploadType must be non-null, because a switch on a null String throws
        // NullPointerException.
        this.uploadType = uploadType;
        File file = new File(uri.getPath());
        File compressedImage = null;
        try {
            // Compression writes a JPEG at quality 75 into the public Pictures directory; any
            // failure is printed and leaves compressedImage null.
            Compressor compressor = new Compressor(getActivity());
            compressor.setQuality(75);
            compressor.setCompressFormat(Bitmap.CompressFormat.JPEG);
            compressor.setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES).getAbsolutePath());
            compressedImage = compressor.compressToFile(file);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // use the original picture when compression failed
        if (compressedImage == null) compressedImage = file;
        // Each known type shows its preview and replaces its stored file; for example, a "parvane"
        // pick loads into tebabatImage and sets parvaneFile. Other types are ignored and leave
        // every file unchanged.
        switch (this.uploadType) {


            case "parvane":
                tebabatImage.setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load(compressedImage).into(tebabatImage);
                parvaneFile = compressedImage;
                break;
            case "nationalCode":
                nationalCodeImage.setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load(compressedImage).into(nationalCodeImage);
                nationalCodeFile = compressedImage;
                break;
            case "document":
                documentImage.setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load(compressedImage).into(documentImage);
                documentFile = compressedImage;
                break;
            default:
                break;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onBack() {
        // After the base handling, the upload token is cleared and the fragment stops receiving
        // back presses before the BackEvent with "register" and "start" is posted.
        super.onBack();
        PreferenceHandler.setTokenUpload(null);
        mainActivity.setBackListener(null);
        EventBus.getDefault().post(new BackEvent("register", "start"));
    }


    private void openImagePicker(String type) {
        uploadType = type;
        BSImagePicker.Builder pickerBuilder =
                new BSImagePicker.Builder("com.misano.digidentall.filepicker.provider");
        pickerBuilder.setMultiSelectTextColor(R.color.colorAccent);
        pickerBuilder.setMultiSelectDoneTextColor(R.color.colorAccent);
        pickerBuilder.setOverSelectTextColor(R.color.error_text);
        pickerBuilder.hideGalleryTile();
        // The same type string serves as the picker's tag and as the tag it is shown under.
        pickerBuilder.setTag(type);
        pickerBuilder.build().show(getFragmentManager(), type);
    }

    final void requestPermissionsAndPick(String type) {
        // Runtime permission requests exist from API 23 (M); on older versions the permissions
        // come with installation, so the picker opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Dexter.withActivity(getActivity())
                    .withPermissions(
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    ).withListener(new MultiplePermissionsListener() {
                @Override public void onPermissionsChecked(MultiplePermissionsReport report) {
                    // With all three permissions granted, the picker opens at once.
                    if (report.areAllPermissionsGranted()) {
                        openImagePicker(type);
                    } else {
                        // The report said otherwise, so the current state is checked again. When
                        // any permission is still missing, the app-details settings screen opens
                        // after 200 ms; if all three turn out to be held, nothing opens.
                        boolean allEnabled = getActivity().checkCallingOrSelfPermission(Manifest.permission.CAMERA) == android.content.pm.PackageManager.PERMISSION_GRANTED
                                && getActivity().checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == android.content.pm.PackageManager.PERMISSION_GRANTED
                                && getActivity().checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == android.content.pm.PackageManager.PERMISSION_GRANTED;
                        if (!allEnabled) {
                            // Here this is the anonymous listener, so this::openAppSettings names
                            // its private method below.
                            retryHandler.postDelayed(this::openAppSettings, 200);
                        }
                    }
                }

                @Override public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                    // When a rationale is due, a missing permission sends the user to settings
                    // through the cancelled request's denied report. The picker opens only when all three are already held.
                    boolean allEnabled = getActivity().checkCallingOrSelfPermission(Manifest.permission.CAMERA) == android.content.pm.PackageManager.PERMISSION_GRANTED
                            && getActivity().checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == android.content.pm.PackageManager.PERMISSION_GRANTED
                            && getActivity().checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == android.content.pm.PackageManager.PERMISSION_GRANTED;
                    if (!allEnabled) {
                        token.cancelPermissionRequest();
                        return;
                    }
                    openImagePicker(type);
                }

                private void openAppSettings() {
                    // Opens the system app-details screen for this package so the user can grant
                    // the permissions there; a failure to start it is only printed.
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                private void openAppSettingsFromRationale() {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).check();
        } else {
            openImagePicker(type);
        }
    }
}
