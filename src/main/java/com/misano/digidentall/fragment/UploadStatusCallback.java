/*
 * Receives the status callbacks of a registration upload on behalf of a RegisterFragment. Progress
 * is rebroadcast on the EventBus as a ProgressEvent with the fragment's label. Errors and
 * cancellations dismiss the progress display and show a fixed failure message, and a cancellation
 * also clears the upload token. On completion the JSON body is parsed into UploadRes: a refusal
 * shows the server's message or the fixed one, while acceptance clears the form and schedules
 * ResetRunnable.
 */
package com.misano.digidentall.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.misano.digidentall.model.PreferenceHandler;
import com.misano.digidentall.model.event.ProgressEvent;
import com.misano.digidentall.model.response.UploadRes;
import com.misano.digidentall.util.MessageUtil;

import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadStatusDelegate;

import org.greenrobot.eventbus.EventBus;

class UploadStatusCallback implements UploadStatusDelegate {
    final RegisterFragment fragment;

    UploadStatusCallback(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgress(Context context, UploadInfo uploadInfo) {
        String s = "" + uploadInfo.getProgressPercent();
        EventBus.getDefault().post(new ProgressEvent(uploadInfo.getProgressPercent(), fragment.uploadingText));
    }

    @Override
    public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {
        fragment.dismissProgress();
        MessageUtil.showMessage(fragment.getActivity(), "آپلود مدارک با موفقیت انجام نشد .لطفا مجددا تلاش کنید.");
    }

    @Override
    public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
        fragment.dismissProgress();
        // The server message is shown only when it reports failure with non-empty text. An
        // unreadable body or a refusal keeps the form and its files, so they can be sent again.
        try {
            String s = serverResponse.getBodyAsString();
            Gson gson = new Gson();
            // Gson returns null for an empty body, so the next line then throws and the body is
            // handled like an unreadable response.
            UploadRes uploadRes = gson.fromJson(s, UploadRes.class);
            // A refusal with blank text falls through to the fixed message, so a refusal always
            // shows one of the two messages.
            if (!uploadRes.getIsSuccessful() && !TextUtils.isEmpty(uploadRes.getMessage())) {
                MessageUtil.showMessage(fragment.getActivity(), uploadRes.getMessage());
            }
            else if (!uploadRes.getIsSuccessful())
                MessageUtil.showMessage(fragment.getActivity(), "آپلود مدارک با موفقیت انجام نشد .لطفا مجددا تلاش کنید.");
            if (!uploadRes.getIsSuccessful())
                return;
        } catch (Exception e) {
            e.printStackTrace();
            MessageUtil.showMessage(fragment.getActivity(), "آپلود مدارک با موفقیت انجام نشد .لطفا مجددا تلاش کنید.");
            return;
        }
        // clear the form and go back once the upload has finished
        fragment.dismissProgress();
        // Once the server accepted the registration: token dropped, inputs, previews, spinner and
        // files cleared, and the register flag set to true.
        try {
            PreferenceHandler.setTokenUpload(null);
            fragment.nameField.setText("");
            fragment.nationalCodeField.setText("");
            fragment.doctorCodeField.setText("");
            fragment.phoneField.setText("");
            fragment.familyField.setText("");
            fragment.mobileField.setText("");
            fragment.documentImage.setVisibility(View.GONE);
            fragment.nationalCodeImage.setVisibility(View.GONE);
            fragment.tebabatImage.setVisibility(View.GONE);
            fragment.emailField.setText("");
            // Resetting to position 0 makes GenderSelectedListener, where it is the spinner's
            // listener, set the gender back to null.
            fragment.genderSpinner.setSelection(0);
            fragment.parvaneFile = null;
            fragment.documentFile = null;
            fragment.nationalCodeFile = null;
            PreferenceHandler.setRegister(true);
            // ResetRunnable runs onBack 200 ms later, which clears the token again and posts the
            // BackEvent that leaves the screen.
            fragment.retryHandler.postDelayed(new ResetRunnable(fragment), 200);
        } catch (Exception e) {
            // A failure part way through leaves the remaining fields uncleared and onBack
            // unscheduled.
            e.printStackTrace();
        }
    }

    @Override
    public void onCancelled(Context context, UploadInfo uploadInfo) {
        PreferenceHandler.setTokenUpload(null);
        fragment.dismissProgress();
        MessageUtil.showMessage(fragment.getActivity(), "آپلود مدارک با موفقیت انجام نشد .لطفا مجددا تلاش کنید.");
    }
}
