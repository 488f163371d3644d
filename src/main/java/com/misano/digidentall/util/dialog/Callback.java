/*
 * A single-method listener through which a dialog passes one result of type T back to its caller.
 */
package com.misano.digidentall.util.dialog;

public interface Callback<T> {
    void onResult(T result);
}
