/*
 * Stores a favourite product row's spinner choice in the adapter's selectedCounts, under the row's
 * bind-time position and as a one-based count.
 */
package com.misano.digidentall.adapter;

import android.view.View;
import android.widget.AdapterView;

final class ProductSpinnerListener implements AdapterView.OnItemSelectedListener {
    final FavouriteProductAdapter adapter;
    final int position;

    ProductSpinnerListener(FavouriteProductAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int i,
                               long id) {
        try {
            // Index i becomes count i + 1, so the first entry, index 0, is stored as 1.
            adapter.selectedCounts.put(position, i + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty selection leaves any previously stored count in place.
     */
    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }
}
