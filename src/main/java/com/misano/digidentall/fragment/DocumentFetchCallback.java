/*
 * Receives the document list when none was cached: on HTTP 200 with a non-null list it saves the
 * list through PreferenceHandler, hands it to the fragment and builds the RecyclerView through
 * setupList. Any other reply, or a failure, leaves the list unbuilt.
 */
package com.misano.digidentall.fragment;

import com.misano.digidentall.model.PreferenceHandler;
import com.misano.digidentall.model.response.DocumentModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class DocumentFetchCallback implements Callback<DocumentModel> {
    private final DocumentUploadFragment fragment;
    DocumentFetchCallback(DocumentUploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<DocumentModel> call, Response<DocumentModel> response) {
        if (response.raw().code() == 200) {

            if (response.body().getDocumentList() != null) {
                PreferenceHandler.setDocument(response.body().getDocumentList());
                fragment.documents = response.body().getDocumentList();
                fragment.setupList();
            }
        }
    }

    @Override
    public void onFailure(Call<DocumentModel> call, Throwable t) {
    }
}
