package com.misano.digidentall.fragment;

import com.misano.digidentall.model.PreferenceHandler;
import com.misano.digidentall.model.response.ProfileRes;

import e.d_2;
import e.r;

/**
 * Both outcomes, success and failure, dismiss the progress dialog.
 */
final class ProfileFetchCallback implements d_2<ProfileRes> {
    final ProfileBaseFragment fragment;

    ProfileFetchCallback(ProfileBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(r<ProfileRes> response) {
        try {
            // The profile is stored and shown only on code 200 with getIsSuccessful(). Otherwise
            // the fragment keeps its current state.
            if (response.a.code() == 200 && response.b.getIsSuccessful()) {
                PreferenceHandler.setProfile(response.b.getProfile());
                fragment.profile = response.b.getProfile();
                fragment.populateProfile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Outside the try, so it also runs when populateProfile throws.
        fragment.dismissProgress();
    }

    @Override
    public final void a(Throwable t) {
        fragment.dismissProgress();
    }
}
