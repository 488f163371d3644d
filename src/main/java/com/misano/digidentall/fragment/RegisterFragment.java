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

import java.io.File;
import java.util.List;

/**
 * Registration form that collects three document pictures through the image picker and keeps the
 * compressed files for upload. Back leaves it for the start screen.
 */
public class RegisterFragment extends BaseFragment implements MainActivity.ImagePickListener {


    ImageView signatureImage;

    ImageView logoImage;

    LinearLayout formLayout;

    RelativeLayout progressLayout;

    FrameLayout frameLayout;

    MaterialEditText nameInput;

    MaterialEditText nationalCodeInput;

    MaterialEditText economicCodeInput;

    MaterialEditText registerCodeInput;

    MaterialEditText phoneInput;

    MaterialEditText ownerNameInput;

    MaterialEditText addressInput;

    Spinner genderSpinner;

    ImageView documentImage;

    ImageView nationalCodeImage;

    ImageView parvaneImage;


    Button submitButton;

    View rootView;
    ProfileModel profileModel;

    /**
     * Each file stays null until its picture is picked. A completed upload sets all three back to
     * null.
     */
    File nationalCodeFile;
    File parvaneFile;
    File documentFile;
    /**
     * Runs the delayed settings screen and the reset after upload, on the thread that created the
     * fragment.
     */
    Handler retryHandler = new Handler();

    /**
     * Tag of the last picker request. It decides which slot onImagePicked fills.
     */
    private String uploadType;
    String uploadingText = "آپلود مدارک";

    @Override
    public final void onImagePicked(final Uri uri, String uploadType) {
        this.uploadType = uploadType;
        File file = new File(uri.getPath());
        File compressedImage = null;
        // Any exception from compression is logged and not rethrown, so picking still completes.
        try {
            a.a.a.a_2 compressor = new a.a.a.a_2(m());
            compressor.b = 75;
            compressor.a_5 = Bitmap.CompressFormat.JPEG;
            compressor.c = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES).getAbsolutePath();
            compressedImage = compressor.a(file);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // use the original picture when compression failed
        if (compressedImage == null) compressedImage = file;
        // Each case shows its preview and stores the file for upload. An unknown type was still
        // compressed but changes nothing.
        switch (this.uploadType) {


            case "parvane":
                parvaneImage.setVisibility(View.VISIBLE);
                Glide.with(m()).load(compressedImage).into(parvaneImage);
                parvaneFile = compressedImage;
                break;
            case "nationalCode":
                nationalCodeImage.setVisibility(View.VISIBLE);
                Glide.with(m()).load(compressedImage).into(nationalCodeImage);
                nationalCodeFile = compressedImage;
                break;
            case "document":
                documentImage.setVisibility(View.VISIBLE);
                Glide.with(m()).load(compressedImage).into(documentImage);
                documentFile = compressedImage;
                break;
            default:
                break;
        }
    }


    @Override
    public void h() {
        super.h();
    }

    @Override
    public void onBack() {
        super.onBack();
        // Leaving drops the upload token and this back listener, then posts a BackEvent from
        // "register" to "start". ResetRunnable reaches this path after a completed upload.
        PreferenceHandler.setTokenUpload(null);
        mainActivity.setBackListener(null);
        EventBus.getDefault().d(new BackEvent("register", "start"));
    }


    private void openImagePicker(String type) {
        uploadType = type;
        com.asksira.bsimagepicker.a_2.a_3 pickerBuilder =
                new com.asksira.bsimagepicker.a_2.a_3("com.misano.digidentall.filepicker.provider");
        pickerBuilder.d = R.color.colorAccent;
        pickerBuilder.e = R.color.colorAccent;
        pickerBuilder.f = R.color.error_text;
        pickerBuilder.c = false;
        // The slot type also goes in as the picker tag, so the result can be matched to its slot.
        pickerBuilder.a = type;
        pickerBuilder.a().a(p(), type);
    }

    final void requestPermissionsAndPick(String type) {
        // Below API 23 permissions are granted at install, so the picker opens at once.
        if (Build.VERSION.SDK_INT >= 23) {
            Dexter.withActivity(m())
                    .withPermissions(
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    ).withListener(new MultiplePermissionsListener() {
                @Override public void onPermissionsChecked(MultiplePermissionsReport report) {
                    if (report.areAllPermissionsGranted()) {
                        openImagePicker(type);
                    } else {
                        // On denial the three permissions are checked again. If any is still
                        // missing, the app's settings screen opens after 200 ms, and the picker
                        // does not open on this path.
                        boolean allEnabled = m().checkCallingOrSelfPermission(Manifest.permission.CAMERA) == android.content.pm.PackageManager.PERMISSION_GRANTED
                                && m().checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == android.content.pm.PackageManager.PERMISSION_GRANTED
                                && m().checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == android.content.pm.PackageManager.PERMISSION_GRANTED;
                        if (!allEnabled) {
                            retryHandler.postDelayed(this::openAppSettings, 200);
                        }
                    }
                }

                @Override public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                    // When a rationale is due, a missing permission sends the user to settings
                    // after 400 ms. The picker opens only when all three are already held.
                    boolean allEnabled = m().checkCallingOrSelfPermission(Manifest.permission.CAMERA) == android.content.pm.PackageManager.PERMISSION_GRANTED
                            && m().checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == android.content.pm.PackageManager.PERMISSION_GRANTED
                            && m().checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == android.content.pm.PackageManager.PERMISSION_GRANTED;
                    if (!allEnabled) {
                        retryHandler.postDelayed(this::openAppSettingsFromRationale, 400);
                        return;
                    }
                    openImagePicker(type);
                }

                private void openAppSettings() {
                    // A failure to start the settings screen is logged and ignored.
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", m().getPackageName(), null);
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
                        Uri uri = Uri.fromParts("package", m().getPackageName(), null);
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
