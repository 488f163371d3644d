/*
 * Adds view lookup and binding to MenuFragment for the profile menu screen. onCreate registers the
 * fragment with its own OnViewChangedNotifier, and onCreateView keeps the root view. When the view
 * is created, the notifier calls onViewChanged, which binds the list, fills the default items,
 * attaches the adapter and click listener, and makes the fragment the activity's back listener.
 * onDestroyView drops the held views, so lookups return null until the next view exists.
 */
package com.misano.digidentall.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.misano.digidentall.R;
import com.misano.digidentall.adapter.ProfileMenuAdapter;
import com.misano.digidentall.model.MenuItem;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MenuFragmentImpl extends MenuFragment implements HasViews, OnViewChangedListener {
    private View contentView;
    /**
     * Holds the listeners registered during onCreate; notifyViewChanged in onViewCreated calls
     * them with this fragment as the source of views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle bundle) {
        // register this fragment for view-changed callbacks while the parent is created
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(bundle);
        // Putting the previous notifier back keeps registrations made elsewhere from landing on
        // this fragment's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and again after onDestroyView clears the root view.
        View view = contentView;
        if (view == null) {
            return null;
        }
        return view.findViewById(id);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        contentView = super.onCreateView(inflater, container, bundle);
        // A null result means the parent supplies no view of its own, so the list layout is
        // inflated without attaching it to the container.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_list, container, false);
        }
        return contentView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        contentView = null;
        // Clearing menuList keeps a list from a destroyed view from being used. menuItems is kept,
        // so the next view reuses its entries.
        menuList = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        onViewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        menuList = hasViews.internalFindViewById(R.id.list);
        // Defaults are added only to an empty list, so a recreated view does not add the seven
        // entries twice.
        if (menuItems == null || menuItems.size() == 0) {
            menuItems.add(new MenuItem("edit", R.string.profile, R.mipmap.user, R.color.gray_dark));
            menuItems.add(new MenuItem("TAG_DOCUMENT", R.string.doc, R.mipmap.file, R.color.gray_dark));
            menuItems.add(new MenuItem("TAG_HISTORY", R.string.history, R.mipmap.list, R.color.gray_dark));
            menuItems.add(new MenuItem("TAG_ADDRESS", R.string.address, R.mipmap.placeholder, R.color.gray_dark));
            menuItems.add(new MenuItem("TAG_LIKED", R.string.fav_list, R.mipmap.star, R.color.gray_dark));
            menuItems.add(new MenuItem("TAG_MSG", R.string.message, R.mipmap.email, R.color.gray_dark));
            menuItems.add(new MenuItem("TAG_EXIT", R.string.exit_title, R.mipmap.error, R.color.gray_dark));
        }
        // Every new view gets its own adapter and click listener.
        adapter = new ProfileMenuAdapter(getActivity(), menuItems);
        menuList.setAdapter(adapter);
        menuList.setOnItemClickListener(new MenuItemClickListener());
        mainActivity.setBackListener(this);
    }
}
