/*
 * Binds the favourites screen's views and, each time its view is created, requests the user's
 * favourites with the stored token. The notifier registered in onCreate makes onViewCreated call
 * onViewChanged. That method sets an RtlGridLayoutManager, shows a loader, hands the request's
 * answer to FavouritesFetchCallback and sets up the empty-list view without its button.
 */
package com.misano.digidentall.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.misano.digidentall.R;
import com.misano.digidentall.model.PreferenceHandler;
import com.misano.digidentall.util.RtlGridLayoutManager;
import com.misano.digidentall.util.dialog.DialogFactory;
import com.misano.digidentall.webservice.ApiClient;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;

/**
 * Favorites list built on FavouriteListFragment's views. Views are bound in onViewChanged once the
 * content view exists.
 */
public final class FavouriteListFragmentImpl
        extends FavouriteListFragment implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private View contentView_;

    @Override
    public void onCreate(Bundle bundle) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        // Registers this fragment on its own notifier, which is current only for the duration of
        // super.onCreate.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (this.contentView_ == null) {
            return null;
        }
        return this.contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (this.contentView_ == null) {
            // The plain recycler layout is inflated only when the superclass supplies no view.
            this.contentView_ = inflater.inflate(R.layout.fragment_recycler, container, false);
        }
        return this.contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.contentView_ = null;
        // Both bound views are dropped along with the hierarchy, so the fragment holds no
        // reference to destroyed views.
        this.recyclerView = null;
        this.noDataView = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerView = hasViews.internalFindViewById(R.id.list);
        noDataView = hasViews.internalFindViewById(R.id.noData);

        RtlGridLayoutManager gridLayoutManager = new RtlGridLayoutManager();
        recyclerView.setLayoutManager(gridLayoutManager);

        // The loader is shown before the request starts. FavouritesFetchCallback receives the
        // response.
        progressDialog = DialogFactory.showLoading(this.getFragmentManager());

        ApiClient apiClient = ApiClient.getInstance();
        // The stored token is the only parameter in this request.
        HashMap<String, String> params = new HashMap<>(1);
        params.put("token", PreferenceHandler.getToken());

        apiClient.service.getMyFavourite(params).enqueue(new FavouritesFetchCallback(this));

        mainActivity.setBackListener(this);

        noDataView.setText("\u0644\u06cc\u0633\u062a \u0639\u0644\u0627\u0642\u0647 \u0645\u0646\u062f\u06cc \u0647\u0627\u06cc \u0634\u0645\u0627 \u062e\u0627\u0644\u06cc \u0627\u0633\u062a");
        noDataView.hideButton();
        // The basket count is refreshed on every view creation of this screen, not just the first.
        mainActivity.updateBasketCount();
    }
}
