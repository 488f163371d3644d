/*
 * Adds the list of documents to the shared reply fields; the list is null, not empty, when the
 * reply has no documentList key.
 */
package com.misano.digidentall.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.misano.digidentall.model.BaseResponse;

import java.util.List;

/**
 * The user's documents.
 */
public class DocumentModel extends BaseResponse {
    @SerializedName("documentList")
    @Expose
    private List<DocumentList> documentList = null;

    public List<DocumentList> getDocumentList() {
        return documentList;
    }
}
