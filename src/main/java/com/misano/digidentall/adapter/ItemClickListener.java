/*
 * Single callback through which the adapters report a row's value, such as a count, a deletion
 * flag or a delivery type, together with its position.
 */
package com.misano.digidentall.adapter;

public interface ItemClickListener<T> {

    public void clickAdapter(T data, Integer position);
}
