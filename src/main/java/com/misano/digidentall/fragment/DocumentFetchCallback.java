package com.misano.digidentall.fragment;

import com.misano.digidentall.model.PreferenceHandler;
import com.misano.digidentall.model.response.DocumentModel;

/**
 * Caches the list and builds the view only on HTTP 200 with a non-null list. No loading dialog is
 * shown for this request, so failure needs no cleanup.
 */
class DocumentFetchCallback implements e.d_2<DocumentModel> {
    private final DocumentUploadFragment fragment;
    DocumentFetchCallback(DocumentUploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(e.r<DocumentModel> response) {
        if (response.a.code() == 200) {

            if (response.b.getDocumentList() != null) {
                PreferenceHandler.setDocument(response.b.getDocumentList());
                fragment.documents = response.b.getDocumentList();
                fragment.setupList();
            }
        }
    }

    @Override
    public void a(Throwable t) {
    }
}
