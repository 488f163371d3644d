/*
 * Handles the server's reply to a delete request sent by DocumentUploadFragment.deleteDocument. On
 * an HTTP 200 whose body reports success, it removes the row at the captured position from the
 * adapter's list, notifies the adapter and saves the shorter list through PreferenceHandler. Every
 * reply and every failure ends with dismissProgress.
 */
package com.misano.digidentall.fragment;

import com.misano.digidentall.adapter.DocumentAdapter;
import com.misano.digidentall.model.BaseResponse;
import com.misano.digidentall.model.PreferenceHandler;
import com.misano.digidentall.model.response.DocumentList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class DocumentDeleteCallback implements Callback<BaseResponse> {
    final DocumentUploadFragment fragment;
    /**
     * Index into adapter.documents, as handed over by the adapter's remove listener.
     */
    final int position;
    DocumentDeleteCallback(DocumentUploadFragment fragment, int i) {
        this.fragment = fragment;
        this.position = i;
    }

    @Override
    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
        // A non-200 reply, or a body that does not report success, leaves the list as it was; only
        // the dialog is closed below.
        if (response.raw().code() == 200) {
            if (response.body().getIsSuccessful()) {
                DocumentAdapter adapter = fragment.adapter;
                int i = position;
                // The position was captured when delete was requested. The row is removed from
                // documents first, then the adapter is told about that index.
                DocumentList document = adapter.documents.get(i);
                adapter.documents.remove(document);
                adapter.notifyItemRemoved(i);
                // Saving the shorter list keeps the copy later read by
                // PreferenceHandler.getDocuments the same as the screen.
                PreferenceHandler.setDocument(adapter.documents);
            }
        }
        fragment.dismissProgress();
    }

    @Override
    public void onFailure(Call<BaseResponse> call, Throwable t) {
        fragment.dismissProgress();
    }
}
