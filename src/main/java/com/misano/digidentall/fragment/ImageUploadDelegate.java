/*
 * Receives the outcome of the profile image upload started in ProfileBaseFragment.onImagePicked
 * and shows it on that fragment. Each end state closes the fragment's progress dialog and shows a
 * message. A completed upload parses the server's JSON reply and may store the returned image path
 * in the fragment's profile.
 */
package com.misano.digidentall.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.misano.digidentall.model.PreferenceHandler;
import com.misano.digidentall.model.response.UploadRes;
import com.misano.digidentall.util.MessageUtil;

import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadStatusDelegate;

final class ImageUploadDelegate implements UploadStatusDelegate {
    final ProfileBaseFragment fragment;

    ImageUploadDelegate(ProfileBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onProgress(Context context, UploadInfo uploadInfo) {
    }

    @Override
    public final void onError(Context context, UploadInfo uploadInfo, ServerResponse response, Exception exception) {
        this.fragment.dismissProgress();
        try {
            // A failure while showing the message is only logged, so the callback itself never
            // throws.
            MessageUtil.showMessage(this.fragment.getActivity(), "آپلود عکس با موفقیت انجام نشد .لطفا مجددا تلاش کنید.");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
        this.fragment.dismissProgress();
        try {
            // Any exception here, such as malformed JSON or a null result from an empty body,
            // makes the catch show the same failure text that onError uses.
            UploadRes res = new Gson().fromJson(serverResponse.getBodyAsString(), UploadRes.class);
            MessageUtil.showMessage(this.fragment.getActivity(), res.getMessage());
            // An empty or missing path leaves the profile's current image path unchanged.
            if (!TextUtils.isEmpty(res.getImagePath())) {
                this.fragment.profile.setImagePath(res.getImagePath());
            }
        } catch (Exception e) {
            MessageUtil.showMessage(this.fragment.getActivity(), "آپلود عکس با موفقیت انجام نشد .لطفا مجددا تلاش کنید.");
            e.printStackTrace();
        }
        // This runs after the try, so the placeholder is hidden whether parsing succeeded or not.
        this.fragment.parentPlace.setVisibility(View.GONE);
    }

    @Override
    public final void onCancelled(Context context, UploadInfo uploadInfo) {
        try {
            // Clears the stored upload token before closing the dialog and showing the failure
            // text.
            PreferenceHandler.setTokenUpload(null);
            this.fragment.dismissProgress();
            MessageUtil.showMessage(this.fragment.getActivity(), "آپلود عکس با موفقیت انجام نشد .لطفا مجددا تلاش کنید.");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
