/*
 * Receives status from the upload service for an upload started by
 * DocumentUploadFragment.uploadDocument. Error, completion and cancellation each call
 * dismissProgress on the fragment, and none of them changes the document rows or the saved list.
 */
package com.misano.digidentall.fragment;

import android.content.Context;

import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadStatusDelegate;

class UploadProgressDelegate implements UploadStatusDelegate {
    private final DocumentUploadFragment fragment;
    UploadProgressDelegate(DocumentUploadFragment fragment) {this.fragment = fragment;
    }
    @Override public void onProgress(Context context, UploadInfo uploadInfo) {
        int progress = uploadInfo.getProgressPercent();
    }
    @Override public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {
        fragment.dismissProgress();
    }
    /**
     * The server response is not examined, so completion is handled the same way as an error.
     */
    @Override public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
        fragment.dismissProgress();
    }
    @Override public void onCancelled(Context context, UploadInfo uploadInfo) {
        fragment.dismissProgress();
    }
}
