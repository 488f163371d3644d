/*
 * Provides the concrete profile screen on the profile_test layout. Once the view exists it binds
 * ProfileBaseFragment's fields, wires the photo area to a permission check and the image picker,
 * and shows the profile. It registers itself as the activity's back and image-pick listener. A
 * cached profile is shown at once; a missing one is fetched over the network behind a loading
 * dialog and shown by ProfileFetchCallback.
 */
package com.misano.digidentall.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.karumi.dexter.Dexter;
import com.misano.digidentall.R;
import com.misano.digidentall.model.PreferenceHandler;
import com.misano.digidentall.util.AppUtils;
import com.misano.digidentall.util.dialog.DialogFactory;
import com.misano.digidentall.webservice.ApiClient;

import java.util.HashMap;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProfileEditFragment extends ProfileBaseFragment implements HasViews, OnViewChangedListener {
    private View rootView;
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped only around super.onCreate, so this fragment registers
        // with its own viewHelper.
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(this.viewHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        View view = this.rootView;
        return view == null ? null : view.findViewById(id);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated only when the parent supplies no view.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.profile_test, container, false);
        }
        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Every bound view is dropped so none outlives the view hierarchy; profile and
        // uploadDelegate are kept.
        this.rootView = null;
        this.profileImage = null;
        this.tempView = null;
        this.parentLayout = null;
        this.parentPlace = null;
        this.nameText = null;
        this.codeDrText = null;
        this.emailText = null;
        this.phoneText = null;
        this.mobileText = null;
        this.emailParent = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.viewHelper.notifyViewChanged(this);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        this.profileImage = hasViews.internalFindViewById(R.id.image);
        this.tempView = hasViews.internalFindViewById(R.id.temp);
        this.parentLayout = hasViews.internalFindViewById(R.id.parent);
        this.parentPlace = hasViews.internalFindViewById(R.id.parentPlace);
        this.nameText = hasViews.internalFindViewById(R.id.name);
        this.codeDrText = hasViews.internalFindViewById(R.id.codeDr);
        this.emailText = hasViews.internalFindViewById(R.id.email);
        this.phoneText = hasViews.internalFindViewById(R.id.phone);
        this.mobileText = hasViews.internalFindViewById(R.id.mobile);
        this.emailParent = hasViews.internalFindViewById(R.id.parentEmail);
        // A missing photo area leaves the screen with no way to pick an image, but the rest of the
        // setup still runs.
        View view = hasViews.internalFindViewById(R.id.parentImage);
        if (view != null) {
            view.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    ProfileBaseFragment fragment = ProfileEditFragment.this;
                    // From API 23 on, these permissions are granted at run time, so Dexter asks
                    // for all three and ProfilePermissionListener opens the picker with the tag
                    // "profile". Older versions go straight to the picker.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Dexter.withActivity(fragment.getActivity()).withPermissions("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE").withListener(new ProfilePermissionListener(fragment, "profile")).check();
                    } else {
                        fragment.startImagePicker("profile");
                    }
                }
            });
        }
        // The profile is read only after the views are bound, because populateProfile writes into
        // them.
        this.profile = PreferenceHandler.getProfile();
        // Back presses then reach ProfileBaseFragment.onBack, and picker results reach
        // onImagePicked.
        this.mainActivity.setBackListener(this);
        this.mainActivity.setImagePickListener(this);
        if (this.profile == null) {
            // ProfileFetchCallback closes this dialog through dismissProgress on success and on
            // failure.
            this.progressDialog = DialogFactory.showLoading(getFragmentManager());
            HashMap<String, String> params = new HashMap<>(1);
            params.put("token", PreferenceHandler.getToken());
            ApiClient.getInstance().service.getProfile(params).enqueue(new ProfileFetchCallback(this));
        } else {
            super.populateProfile();
        }
        // A failure while hiding the keyboard is swallowed so view setup still completes.
        try {
            if (getView() != null) {
                AppUtils.hideKeyboard(getActivity(), getView());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
