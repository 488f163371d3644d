package com.misano.digidentall.fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.misano.digidentall.R;
import com.misano.digidentall.adapter.FavouriteProductAdapter;
import com.misano.digidentall.model.event.BackEvent;
import com.misano.digidentall.util.NoDataPage;

import org.greenrobot.eventbus.EventBus;

public class ProductListFragment extends BaseFragment {

    RecyclerView recyclerView;
    NoDataPage noDataView;

    FavouriteProductAdapter adapter;

    public final void reload() {
        // The back listener, title and basket count are set here. The list itself is filled by the
        // response callback.
        mainActivity.setBackListener(this);
        mainActivity.setToolbarTitle(getString(R.string.fav_list));
        mainActivity.updateBasketCount();
    }

    @Override
    public void onBack() {
        super.onBack();
        // The back listener is released before BackEvent("liked", "profileMenu") is posted on the
        // default EventBus.
        mainActivity.setBackListener(null);
        mainActivity.getSupportFragmentManager().popBackStack();
        EventBus.getDefault().post(new BackEvent("liked", "profileMenu"));
    }
}
