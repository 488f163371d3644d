package com.misano.digidentall.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.misano.digidentall.model.PreferenceHandler;
import com.misano.digidentall.util.MessageUtil;

/**
 * Positions are zero-based, so position 0 stores "1". For products that cannot be bought, the
 * message is shown and selectedCount keeps its earlier value.
 */
final class ProductDetailFragment$2 implements AdapterView.OnItemSelectedListener {
    final ProductDetailFragment fragment;

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }

    ProductDetailFragment$2(ProductDetailFragment productDetailFragment) {
        this.fragment = productDetailFragment;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        if (this.fragment.productDetail.getBuyable()) {
            this.fragment.selectedCount = String.valueOf(i + 1);
            return;
        }
        MessageUtil.showMessage(this.fragment.getActivity(), PreferenceHandler.getConfig().getNotBuyableMessage());
    }
}
