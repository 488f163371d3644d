/*
 * Drives a registration form: it inflates the registration layout, binds its fields and image
 * pickers, validates input on submit, and sends the profile data with three document images in one
 * multipart upload. Binding goes through AndroidAnnotations' OnViewChangedNotifier. onCreate
 * registers this fragment as a listener while its own notifier is installed, and onViewCreated
 * notifies it, which runs onViewChanged and then the setup in setupHintOnFocus. State lives in
 * fields inherited from RegisterFragment, such as profileModel, the picked files and the view
 * references. Upload progress goes to an UploadStatusCallback created for each submit.
 */
package com.misano.digidentall.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.misano.digidentall.R;
import com.misano.digidentall.model.PreferenceHandler;
import com.misano.digidentall.model.response.ProfileModel;
import com.misano.digidentall.util.AppUtils;
import com.misano.digidentall.util.MessageUtil;
import com.misano.digidentall.util.dialog.DialogFactory;

import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.UploadNotificationConfig;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RegisterFragmentImpl extends RegisterFragment implements HasViews, OnViewChangedListener {
    private View contentView;
    /**
     * Notifier belonging to this instance; onCreate registers this fragment on it, and
     * onViewCreated fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The global notifier is swapped for this instance's own during registration and
        // super.onCreate, then restored. This puts the listener on this fragment's notifier and
        // leaves whatever notifier was current before unchanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        View contentView = this.contentView;
        if (contentView == null) {
            return null;
        }
        return contentView.findViewById(id);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the superclass takes precedence; the registration layout is inflated
        // only when that returns null.
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            contentView = inflater.inflate(R.layout.fragment_register, container, false);
        }
        return contentView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Dropping every bound view lets the old hierarchy be released while the fragment instance
        // lives on. It also makes internalFindViewById return null until the next onCreateView.
        contentView = null;
        submitButton = null;
        nameField = null;
        familyField = null;
        doctorCodeField = null;
        nationalCodeField = null;
        phoneField = null;
        mobileField = null;
        emailField = null;
        tempView = null;
        parentLayout = null;
        documentImage = null;
        nationalCodeImage = null;
        removeImage = null;
        tebabatImage = null;
        removeImage2 = null;
        genderSpinner = null;
        genderLayout = null;
        image4Layout = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying only after the view exists ensures that onViewChanged can find every id
        // through internalFindViewById.
        onViewChangedNotifier.notifyViewChanged(this);
    }

    // Binds the layout's views and click handlers, then runs the view setup.
    @Override
    public final void onViewChanged(HasViews hasViews) {
        // Each view is looked up by id in contentView; an id missing from the layout leaves its
        // field null.
        submitButton = hasViews.internalFindViewById(R.id.submit);
        nameField = hasViews.internalFindViewById(R.id.name);
        familyField = hasViews.internalFindViewById(R.id.family);
        doctorCodeField = hasViews.internalFindViewById(R.id.doctorCode);
        nationalCodeField = hasViews.internalFindViewById(R.id.nationalCode);
        phoneField = hasViews.internalFindViewById(R.id.phone);
        mobileField = hasViews.internalFindViewById(R.id.mobile);
        emailField = hasViews.internalFindViewById(R.id.email);
        tempView = hasViews.internalFindViewById(R.id.temp);
        parentLayout = hasViews.internalFindViewById(R.id.parent);
        documentImage = hasViews.internalFindViewById(R.id.imageDocKarteDr);
        nationalCodeImage = hasViews.internalFindViewById(R.id.imageNationalCode);
        removeImage = hasViews.internalFindViewById(R.id.remove);
        tebabatImage = hasViews.internalFindViewById(R.id.imageTebabat);
        removeImage2 = hasViews.internalFindViewById(R.id.remove2);
        genderSpinner = hasViews.internalFindViewById(R.id.spinnerGender);
        genderLayout = hasViews.internalFindViewById(R.id.parentGender);
        image4Layout = hasViews.internalFindViewById(R.id.parentImage4);
        View uploadView = hasViews.internalFindViewById(R.id.upload);
        View profileImageView = hasViews.internalFindViewById(R.id.image);
        // Listeners here are set only when their view exists. setupHintOnFocus, by contrast, uses
        // genderSpinner, genderLayout, documentImage and nationalCodeImage without null checks, so
        // the layout must contain those views.
        if (submitButton != null) {
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    onSubmitClick(view);
                }
            });
        }
        if (uploadView != null) {
            uploadView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    mainActivity.showFragment(true, new DocumentUploadFragmentImpl(), null, true, 1,
                            getString(R.string.upload_document_fragment));
                }
            });
        }
        if (profileImageView != null) {
            profileImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Each image view passes its own key to requestPermissionsAndPick: profile,
                    // nationalCode, parvane or document.
                    requestPermissionsAndPick("profile");
                }
            });
        }
        if (nationalCodeImage != null) {
            nationalCodeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    requestPermissionsAndPick("nationalCode");
                }
            });
        }
        if (tebabatImage != null) {
            tebabatImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    requestPermissionsAndPick("parvane");
                }
            });
        }
        if (documentImage != null) {
            documentImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    requestPermissionsAndPick("document");
                }
            });
        }
        // Setup runs last, because it reads the views bound above.
        setupHintOnFocus();
    }

    void setupHintOnFocus() {
        // Resets the stored upload token to null each time the views are bound.
        PreferenceHandler.setTokenUpload(null);
        AppUtils.tintButtonBackground(getContext().getResources(), genderLayout, R.color.gray_app_2);
        // A fresh ProfileModel is created on every binding. onSubmitClick returns early while
        // profileModel is null, so this must run before a submit can do anything.
        profileModel = new ProfileModel();
        mainActivity.setBackListener(this);
        String[] genders = new String[]{"انتخاب", "زن", "مرد"};
        // Three spinner entries; how a chosen position becomes a gender on profileModel is left to
        // GenderSelectedListener.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.row_spn_wh, genders);
        adapter.setDropDownViewResource(R.layout.row_spn_dropdown);
        genderSpinner.setAdapter(adapter);

        genderSpinner.setOnItemSelectedListener(
                new GenderSelectedListener(this)
        );
        // These calls replace the click listeners set in onViewChanged for documentImage and
        // nationalCodeImage, so from here on those two views run DocumentClickListener and
        // NationalCodeClickListener instead.
        documentImage.setOnClickListener(new DocumentClickListener(this));

        nationalCodeImage.setOnClickListener(new NationalCodeClickListener(this));


        // Any exception while hiding the keyboard for errorInfo is only logged, so the rest of the
        // setup still runs.
        try {
            if (errorInfo != null) {
                AppUtils.hideKeyboard(getActivity(), errorInfo);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        mainActivity.lockDrawer();
        // The two-argument overload, taking a field and a sample text, is a separate method from
        // this no-argument setup.
        setupHintOnFocus(emailField, "****@**.com");
        setupHintOnFocus(mobileField, "09XXXXXXXXX");
        mainActivity.setImagePickListener(this);

    }


    /**
     * Checks the fields in a fixed order and stops at the first failure, marking that field with
     * setError and, for empty fields, also showing a message. Each accepted value is copied into
     * profileModel as it passes, so an early return leaves the earlier fields already set. The
     * loading dialog and the upload start only after every check passes and all three required
     * files exist.
     */
    void onSubmitClick(View view) {

        if (profileModel == null)
            return;

        if (!TextUtils.isEmpty(nameField.getText().toString())) {
            profileModel.setFirstname(nameField.getText().toString());
        } else {
            nameField.setError("");
            MessageUtil.showMessage(getActivity(), getString(R.string.error_name));
            return;
        }

        if (!TextUtils.isEmpty(familyField.getText().toString())) {
            profileModel.setLastname(familyField.getText().toString());
        } else {
            familyField.setError("");
            MessageUtil.showMessage(getActivity(), getString(R.string.error_family));
            return;
        }

        if (!TextUtils.isEmpty(nationalCodeField.getText().toString())) {
            // A national code needs exactly 10 characters and must then pass
            // AppUtils.isValidNationalCode. For example, a 9-character entry fails on length
            // before that check runs.
            if (nationalCodeField.getText().length() == 10) {
                if (AppUtils.isValidNationalCode(nationalCodeField.getText().toString())) {
                    profileModel.setNationalCode(nationalCodeField.getText().toString());
                } else {
                    nationalCodeField.setError("کد ملی اشتباه است");
                    return;
                }
            } else {
                nationalCodeField.setError("کد ملی ۱۰ رقمی است");
                return;
            }
        } else {
            nationalCodeField.setError("");
            MessageUtil.showMessage(getActivity(), getString(R.string.error_national_code_nnumber));
            return;
        }

        if (!TextUtils.isEmpty(doctorCodeField.getText().toString())) {
            profileModel.setNezamPezeshkiCode(doctorCodeField.getText().toString());
        } else {
            doctorCodeField.setError("");
            MessageUtil.showMessage(getActivity(), getString(R.string.error_no_code_nezam));
            return;
        }

        if (!TextUtils.isEmpty(phoneField.getText().toString())) {
            // The phone number needs at least 10 characters, counting the area code; for example,
            // 8 digits are rejected with a field error.
            if (phoneField.getText().toString().length() >= 10) {
                profileModel.setPhonenumber(phoneField.getText().toString());
            } else {
                phoneField.setError("شماره تماس باید همراه با کد وارد شود.");
                return;
            }
        } else {
            phoneField.setError("");
            MessageUtil.showMessage(getActivity(), getString(R.string.error_tel));
            return;
        }


        if (!TextUtils.isEmpty(mobileField.getText().toString())) {
            // The mobile number must be exactly 11 characters and start with 0, matching the
            // 09XXXXXXXXX hint. A 10-digit number fails on length, and an 11-digit one starting
            // with 9 fails the prefix check.
            if (mobileField.getText().length() == 11) {
                if (mobileField.getText().toString().startsWith("0")) {
                    profileModel.setMobile(mobileField.getText().toString());
                } else {
                    mobileField.setError("شماره موبایل شما باید با صفر شروع شود");
                    return;
                }
            } else {
                mobileField.setError("شماره تلفن همراه باید ۱۱ رقمی باشد و با صفر شروع شود");
                return;
            }
        } else {
            mobileField.setError("");
            MessageUtil.showMessage(getActivity(), getString(R.string.error_phone_number));
            return;
        }

        // Email is optional: an empty field skips validation but is still sent below as an empty
        // parameter.
        if (!TextUtils.isEmpty(emailField.getText().toString())) {
            if (AppUtils.isValidEmail(emailField.getText().toString()))
                profileModel.setEmail(emailField.getText().toString());
            else {
                emailField.setError("ایمیل معتبر نیست");
                return;
            }
        }


        // check gender
        if (profileModel.getGenderType() == null) {
            // Gender is not read from a field in this method; it must already have been set on
            // profileModel.
            MessageUtil.showMessage(getActivity(), "جنسیت را مشخص کنید");
            return;
        }


        // The files are required in this order: national code, parvane, then document. The profile
        // image is not checked and is not part of the upload.
        if (nationalCodeFile == null) {
            MessageUtil.showMessage(getActivity(), getString(R.string.error_nno_national_code));
            return;
        }

        if (parvaneFile == null) {
            MessageUtil.showMessage(getActivity(), "تصویر پروانه ی طبابت باید ارسال گردد");
            return;
        }

        if (documentFile == null) {
            MessageUtil.showMessage(getActivity(), getString(R.string.error_no_pic_nezam));
            return;
        }


        // Shown before the upload starts; the catch below closes it when the request cannot be
        // built or started.
        progressDialog = DialogFactory.showLoading(getFragmentManager());

        try {

            // The base URL comes from the shop.baseUrl system property, with a built-in fallback,
            // and the endpoint name is appended directly, so the base must end with a slash. The
            // file names use the current millisecond time plus 0, 10 and 20, so the three names
            // differ. The request retries up to 4 times and sends parameters as UTF-8. Its
            // delegate is kept in uploadStatusCallback.
            new MultipartUploadRequest(getActivity(), System.getProperty("shop.baseUrl", "https://app-backend.example/") + "registerUser")
                    .addFileToUpload(nationalCodeFile.getAbsolutePath(), "image", System.currentTimeMillis() + ".jpg")
                    .addFileToUpload(documentFile.getAbsolutePath(), "image2", (System.currentTimeMillis() + 10) + ".jpg")
                    .addFileToUpload(parvaneFile.getAbsolutePath(), "image3", (System.currentTimeMillis() + 20) + ".jpg")
                    .setNotificationConfig(new UploadNotificationConfig())
                    .setMaxRetries(4)
                    .setUtf8Charset()
                    .addParameter("firstname", nameField.getText().toString())
                    .addParameter("gender", String.valueOf(profileModel.getGenderType()))
                    .addParameter("lastname", familyField.getText().toString())
                    .addParameter("mobile", mobileField.getText().toString())
                    .addParameter("phonenumber", phoneField.getText().toString())
                    .addParameter("email", emailField.getText().toString())
                    .addParameter("nationalCode", nationalCodeField.getText().toString())
                    .addParameter("nezamPezeshkiCode", doctorCodeField.getText().toString())
                    .setNotificationConfig(new UploadNotificationConfig()
                            .setTitleForAllStatuses("آپلود مدارک ثبت نام اپ نمونه")
                    )
                    .setDelegate(uploadStatusCallback = new UploadStatusCallback(RegisterFragmentImpl.this))
                    .startUpload();//Starting the upload
        } catch (Exception exc) {
            // e.g. a picked file that is no longer readable: nothing was sent
            dismissProgress();
            MessageUtil.showMessage(getActivity(), "آپلود مدارک با موفقیت انجام نشد .لطفا مجددا تلاش کنید.");
            return;
        }

    }
}
