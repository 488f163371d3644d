/*
 * Handles a tap on an address row's edit button by bouncing the tapped view and then running
 * AddressClickRunnable, which reads the adapter and position kept here.
 */
package com.misano.digidentall.adapter;

import android.view.View;

import com.misano.digidentall.util.BounceAnimator;

final class AddressClickListener implements View.OnClickListener {
    final AddressAdapter adapter;
    final int position;

    AddressClickListener(AddressAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        BounceAnimator.playBounce(view, new AddressClickRunnable(this));
    }
}
