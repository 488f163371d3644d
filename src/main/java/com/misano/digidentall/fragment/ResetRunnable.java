/*
 * Runs the fragment's onBack; UploadStatusCallback schedules it 200 ms after a successful upload.
 */
package com.misano.digidentall.fragment;

class ResetRunnable implements Runnable {
    final RegisterFragment fragment;

    ResetRunnable(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.onBack();
    }
}
