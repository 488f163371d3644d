/*
 * Click handler that starts the permission check and image picking for the "document" slot of the
 * RegisterFragment it was given.
 */
package com.misano.digidentall.fragment;

import android.view.View;

class DocumentClickListener implements View.OnClickListener {
    final RegisterFragment fragment;

    DocumentClickListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.requestPermissionsAndPick("document");
    }
}
