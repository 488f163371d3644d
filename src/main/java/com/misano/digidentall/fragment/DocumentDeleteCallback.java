package com.misano.digidentall.fragment;

import com.misano.digidentall.adapter.DocumentAdapter;
import com.misano.digidentall.model.BaseResponse;
import com.misano.digidentall.model.response.DocumentList;

/**
 * Removes the row only when the HTTP code is 200 and the body reports success. The loading dialog
 * is closed on every outcome, including network failure.
 */
class DocumentDeleteCallback implements e.d_2<BaseResponse> {
    final DocumentUploadFragment fragment;
    final int position;
    DocumentDeleteCallback(DocumentUploadFragment fragment, int i) {
        this.fragment = fragment;
        this.position = i;
    }

    @Override
    public void a(e.r<BaseResponse> response) {
        if (response.a.code() == 200) {
            if (response.b.getIsSuccessful()) {
                DocumentAdapter adapter = fragment.adapter;
                int i = position;
                // The position was captured when delete was requested. The row is removed from
                // items first, then the adapter is told about that index.
                DocumentList document = adapter.items.get(i);
                adapter.items.remove(document);
                adapter.onItemRemoved(i);
            }
        }
        fragment.dismissProgress();
    }

    @Override
    public void a(Throwable t) {
        fragment.dismissProgress();
    }
}
