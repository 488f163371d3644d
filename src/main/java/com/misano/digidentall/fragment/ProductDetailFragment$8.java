package com.misano.digidentall.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Layout used for similar products when isSelectableAll is false. Returning 0 means none of the
 * requested distance is scrolled.
 */
final class ProductDetailFragment$8 extends LinearLayoutManager {
    final ProductDetailFragment fragment;

    ProductDetailFragment$8(ProductDetailFragment productDetailFragment) {
        super(productDetailFragment.getContext(), 0, true);
        this.fragment = productDetailFragment;
    }

    // Ignores horizontal scroll requests while the list is settling.
    @Override
    public final int scrollHorizontallyBy(int i, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The value 2 matches RecyclerView's SCROLL_STATE_SETTLING.
        if (this.fragment.similarProductsList.getScrollState() == 2) {
            return 0;
        }
        return super.scrollHorizontallyBy(i, recycler, state);
    }
}
