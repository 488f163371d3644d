/*
 * Shared base for profile screens that fills the bound text views from a ProfileModel, handles
 * back navigation and lets the user pick a new profile photo. The photo is compressed and sent as
 * a multipart upload. Subclasses bind the view fields and set profile before populateProfile runs.
 * The picker result returns through onImagePicked, and ImageUploadDelegate and
 * ProfilePermissionListener use this fragment's fields, views and handler.
 */
package com.misano.digidentall.fragment;

import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.asksira.bsimagepicker.BSImagePicker;
import com.bumptech.glide.Glide;
import com.misano.digidentall.MainActivity;
import com.misano.digidentall.R;
import com.misano.digidentall.model.PreferenceHandler;
import com.misano.digidentall.model.event.BackEvent;
import com.misano.digidentall.model.response.ProfileModel;
import com.misano.digidentall.util.ImageLoader;
import com.misano.digidentall.util.MessageUtil;

import java.io.File;

import id.zelory.compressor.Compressor;
import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.UploadNotificationConfig;
import org.greenrobot.eventbus.EventBus;

public class ProfileBaseFragment extends BaseFragment implements MainActivity.ImagePickListener {

    ImageView profileImage;
    RelativeLayout emailParent;
    View tempView;
    LinearLayout parentLayout;
    LinearLayout parentPlace;
    TextView nameText;
    TextView codeDrText;
    TextView emailText;
    TextView phoneText;
    // The upload service holds its delegate only weakly, so the fragment keeps it.
    ImageUploadDelegate uploadDelegate;
    TextView mobileText;
    /**
     * Set from the cached preference copy or by ProfileFetchCallback, and updated by
     * ImageUploadDelegate after an upload; populateProfile requires it to be non-null.
     */
    ProfileModel profile;
    Handler handler = new Handler();

    final void populateProfile() {

        String salutation = "";
        // Gender type 1 selects the first salutation; every other value, including 0, selects the
        // second.
        if (profile.getGenderType() == 1){//male
            salutation = "اقای ";
        }else {
            salutation = "خانم ";
        }

        String name = "";
        // With both names set the text is salutation + first + " " + last; with only one name it
        // is the salutation followed by that name.
        if (!TextUtils.isEmpty(profile.getFirstname())) {
            name = profile.getFirstname();
            if (!TextUtils.isEmpty(profile.getLastname())){
                name += " ";
                name += profile.getLastname();
            }
            nameText.setText(salutation + name);
        } else if (!TextUtils.isEmpty(profile.getLastname())) {
            name = profile.getLastname();
            nameText.setText(salutation + name);
        }
        // When neither name is present the field is cleared, with no salutation.
        if (TextUtils.isEmpty(name)){
            nameText.setText("");
        }


        if (!TextUtils.isEmpty(profile.getEmail())) {
            emailText.setText(profile.getEmail());
        } else {
            // Without an email the whole email row is hidden rather than left blank.
            emailParent.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(profile.getImagePath())) {
            // A stored image path hides the placeholder layout and loads the remote image in its
            // place.
            parentPlace.setVisibility(View.GONE);
            ImageLoader.loadImage(getActivity(), profileImage, profile.getImagePath());
        }

        // The mobile, phone and code fields are written only when present; an empty value leaves
        // whatever text the view already has.
        if (!TextUtils.isEmpty(profile.getMobile())) {
            mobileText.setText(profile.getMobile());
        }

        if (!TextUtils.isEmpty(profile.getPhonenumber()))
            phoneText.setText(profile.getPhonenumber());
        if (!TextUtils.isEmpty(profile.getNezamPezeshkiCode())) {
            codeDrText.setText("کد نظام پزشکی: " + profile.getNezamPezeshkiCode());
        }


    }



    @Override
    public void onBack() {
        super.onBack();
        try {
            // With one back-stack entry, this branch pops it, clears the listener and resets the
            // toolbar, and it skips the BackEvent. An exception thrown here falls through to the
            // general path below.
            if (mainActivity.getSupportFragmentManager().getBackStackEntryCount() == 1) {
                mainActivity.getSupportFragmentManager().popBackStack();
                mainActivity.setBackListener(null);
                mainActivity.resetToolbar();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The listener is cleared before posting because EventBus delivers to default subscribers
        // at once on the posting thread. MenuFragment.getBackEvent sets itself as the back
        // listener during the post, and a later clear would undo that.
        mainActivity.setToolbarTitle(getString(R.string.profile));
        mainActivity.setBackListener(null);
        EventBus.getDefault().post(new BackEvent("editProfile", "profileMenu"));
        mainActivity.getSupportFragmentManager().popBackStack();

    }

    final void startImagePicker(final String tag){
        // The argument is a file provider authority. The tag also serves as the dialog's fragment
        // tag and comes back with the result in onImagePicked.
        BSImagePicker.Builder builder=new BSImagePicker.Builder("com.misano.digidentall.easyphotopicker.fileprovider");

        // the picker's colours, a flag and the tag are set on the builder
        builder.setMultiSelectTextColor(R.color.colorAccent);
        builder.setMultiSelectDoneTextColor(R.color.colorAccent);
        builder.setOverSelectTextColor(R.color.error_text);
        builder.hideCameraTile();
        builder.setTag(tag);

        builder.build().show(getFragmentManager(),tag);

    }



    @Override
    public final void onImagePicked(final Uri imageUri, String tag) {
        // Only the "profile" tag is handled; a result with any other tag is ignored.
        switch (tag) {
            case "profile":
                // The picked image is shown at once, before compression or upload, so the preview
                // stays even if the upload later fails.
                Glide.with(getActivity()).load(imageUri).into(profileImage);
                FragmentActivity activity = getActivity();
                File file = new File(imageUri.getPath());
                try {
                    // The compressed copy replaces the original file reference, and that copy is
                    // what gets uploaded.
                    file = new Compressor(getActivity()).compressToFile(file);
                    // The base URL comes from the system property shop.baseUrl, with a built-in
                    // default. The file goes under the "image" field, named by the current time in
                    // milliseconds plus ".jpg", with up to 4 retries and the user's token as a
                    // parameter.
                    new MultipartUploadRequest(activity, System.getProperty("shop.baseUrl", "https://android.app-host.example/") + "uploadProfileImage")
                            .addFileToUpload(file.getAbsolutePath(), "image", String.valueOf(System.currentTimeMillis()) + ".jpg")
                            .setNotificationConfig(new UploadNotificationConfig())
                            .setMaxRetries(4)
                            .setNotificationConfig(new UploadNotificationConfig()
                                    .setTitleForAllStatuses("آپلود عکس پروفایل"))
                            .addParameter("token", PreferenceHandler.getToken())
                            .setDelegate(uploadDelegate = new ImageUploadDelegate(this)).startUpload();
                } catch (Exception e) {
                    // A failure in compression or request setup ends here with a message to
                    // the user.
                    MessageUtil.showMessage(getActivity(), "آپلود عکس با موفقیت انجام نشد .لطفا مجددا تلاش کنید.");
                }

                break;
        }
    }

}
