/*
 * Binds the fragment_basket views into BasketFragment's fields and then fills them. onCreate
 * registers this class on its own notifier. onCreateView keeps the root view, and onViewCreated
 * fires onViewChanged, which looks up each view by id. onDestroyView drops every view reference
 * after the parent has unregistered from EventBus.
 */
package com.misano.digidentall.fragment;

import android.view.View;

import com.misano.digidentall.R;

public final class BasketPageFragment extends BasketFragment implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {
  private View rootView;
  private final org.androidannotations.api.view.OnViewChangedNotifier viewBinder = new org.androidannotations.api.view.OnViewChangedNotifier();

  @Override
  public final void onCreate(android.os.Bundle savedInstanceState) {
    // Registration must happen while viewBinder is current; the previous notifier is restored
    // after super.onCreate.
    org.androidannotations.api.view.OnViewChangedNotifier previousViewBinder = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewBinder);
    org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
    super.onCreate(savedInstanceState);
    org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousViewBinder);
  }

  @Override
  public final <T extends android.view.View> T internalFindViewById(int id) {
    // Returns null before onCreateView has stored a root view and again after onDestroyView.
    return rootView == null ? null : rootView.findViewById(id);
  }

  @Override
  public final android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
    // A view from super.onCreateView is kept as is; the layout is inflated only when it returns
    // null.
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    if(rootView == null) {
      rootView = inflater.inflate( R.layout.fragment_basket, container, false);
    }
    return rootView;
  }

  @Override
  public final void onDestroyView() {
    // super.onDestroyView runs first, before the view fields are cleared.
    super.onDestroyView();
    rootView = null;
    basketList = null;
    totalText = null;
    footer = null;
    noData = null;
    header = null;
  }

  @Override
  public final void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // This triggers onViewChanged once the view tree is complete.
    viewBinder.notifyViewChanged(this);
  }

  @Override
  public final void onViewChanged(org.androidannotations.api.view.HasViews finder) {
    basketList =  finder.internalFindViewById( R.id.list );
    totalText =  finder.internalFindViewById( R.id.price );
    footer =  finder.internalFindViewById( R.id.footer );
    noData =  finder.internalFindViewById( R.id.noData );
    header =  finder.internalFindViewById( R.id.header );
    // bindBasket runs last because it uses every field assigned above.
    bindBasket();
  }
}
