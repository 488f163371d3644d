/*
 * Runs after the edit button's bounce and passes the address at the stored position, together with
 * that position, to the adapter's addressClickListener when one is set.
 */
package com.misano.digidentall.adapter;

final class AddressClickRunnable implements Runnable {
    final AddressClickListener listener;

    AddressClickRunnable(AddressClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.adapter.addressClickListener != null)
            listener.adapter.addressClickListener.clickAdapter(listener.adapter.addresses.get(listener.position), listener.position);
    }
}
