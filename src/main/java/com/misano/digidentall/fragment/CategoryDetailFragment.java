package com.misano.digidentall.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.misano.digidentall.model.PublicModel;
import com.misano.digidentall.model.event.BackEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Shows one category. When leaving, returnTarget names the BackEvent target, and "home" resets the
 * toolbar instead.
 */
public class CategoryDetailFragment extends BaseFragment {

    ImageView banner;

    RecyclerView recyclerView;

    PublicModel category;

    String returnTarget = "home";

    Handler handler = new Handler();

    @Override
    public void onCreate(Bundle outState) {
        super.onCreate(outState);
        // Restores the category after recreation. init() and the response callback both
        // dereference category, so it must be set before they run.
        if (outState != null)
            category = outState.getParcelable("item");
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("item", category);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The check keeps this from registering twice when it runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void getEvent(BackEvent event) {
        // Only events addressed to "category_detail" reclaim the back listener and toolbar.
        if (event.to.equals("category_detail")) {
            init();
        }
    }

    public final void init() {
        mainActivity.setBackListener(this);
        mainActivity.setToolbarTitle(category.getName());
        mainActivity.updateBasketCount();
    }

    @Override
    public void onBack() {
        super.onBack();
        mainActivity.setBackListener(null);
        mainActivity.getSupportFragmentManager().popBackStack();
        // A target other than "home" gets a BackEvent so the fragment named by it can take over
        // again.
        if (!returnTarget.equals("home")) {
            EventBus.getDefault().post(new BackEvent("category_detail", returnTarget));
        } else
            mainActivity.resetToolbar();

    }
}
