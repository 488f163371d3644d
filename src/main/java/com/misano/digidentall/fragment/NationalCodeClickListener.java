/*
 * Click handler that starts the permission check and image picking for the "nationalCode" slot of
 * the RegisterFragment it was given.
 */
package com.misano.digidentall.fragment;

import android.view.View;

class NationalCodeClickListener implements View.OnClickListener {
    final RegisterFragment fragment;

    NationalCodeClickListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.requestPermissionsAndPick("nationalCode");
    }
}
