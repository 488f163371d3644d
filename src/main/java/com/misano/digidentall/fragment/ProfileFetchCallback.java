/*
 * Handles the reply to the profile request: a successful body is cached in preferences and shown
 * on the fragment, and the loading dialog is closed either way.
 */
package com.misano.digidentall.fragment;

import com.misano.digidentall.model.PreferenceHandler;
import com.misano.digidentall.model.response.ProfileRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class ProfileFetchCallback implements Callback<ProfileRes> {
    final ProfileBaseFragment fragment;

    ProfileFetchCallback(ProfileBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(Call<ProfileRes> call, Response<ProfileRes> response) {
        try {
            // Both HTTP 200 and the body's success flag are required. A null body throws, and the
            // catch only logs it.
            if (response.raw().code() == 200 && response.body().getIsSuccessful()) {
                // Caching the profile lets later openings of the edit screen skip the request.
                PreferenceHandler.setProfile(response.body().getProfile());
                fragment.profile = response.body().getProfile();
                fragment.populateProfile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        fragment.dismissProgress();
    }

    @Override
    public final void onFailure(Call<ProfileRes> call, Throwable t) {
        fragment.dismissProgress();
    }
}
