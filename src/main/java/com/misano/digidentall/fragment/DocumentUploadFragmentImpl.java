/*
 * Adds the view lifecycle to DocumentUploadFragment using the AndroidAnnotations runtime helpers.
 * onCreateView inflates fragment_upload_document unless the superclass returns a view, and
 * onViewCreated then notifies the injection helper. onViewChanged looks up the list and loads
 * documents: cached documents build the list at once, otherwise a fetch is queued and
 * DocumentFetchCallback builds it later.
 */
package com.misano.digidentall.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;


import com.misano.digidentall.R;
import com.misano.digidentall.model.PreferenceHandler;
import com.misano.digidentall.webservice.ApiClient;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DocumentUploadFragmentImpl
  extends DocumentUploadFragment
  implements HasViews, OnViewChangedListener
{
  private View rootView;
  private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();
  
  @Override
  public void onCreate(Bundle bundle)
  {
    // The value returned here is put back after super.onCreate, so the swap lasts only for that call.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.injectionHelper);
    // Registered while this fragment's notifier is current, so the listener attaches to
    // injectionHelper.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    super.onCreate(bundle);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }
  
  @Override
  public <T extends View> T internalFindViewById(int id)
  {
    // Returns null before the view is created and after onDestroyView has cleared it.
    if (this.rootView == null) {
      return null;
    }
    return this.rootView.findViewById(id);
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
  {
    this.rootView = super.onCreateView(inflater, container, bundle);
    if (this.rootView == null) {
      this.rootView = inflater.inflate(R.layout.fragment_upload_document, container, false);
    }
    return this.rootView;
  }
  
  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    this.rootView = null;
    // Clearing list drops the destroyed RecyclerView; setupList must not run again until
    // onViewChanged finds a new one.
    this.list = null;
  }
  
  @Override
  public void onViewCreated(View view, Bundle bundle)
  {
    super.onViewCreated(view, bundle);
    // Runs after super.onViewCreated so the root view is already set when views are looked up.
    this.injectionHelper.notifyViewChanged(this);
  }
  
  @Override
  public void onViewChanged(HasViews hasViews)
  {
    this.list = hasViews.internalFindViewById(R.id.list);
    // With this fragment as the back listener, back presses go to onBack, which clears it again.
    mainActivity.setBackListener(this);
    this.documents = PreferenceHandler.getDocuments();
    if (this.documents == null)
    {
      // Returns early because setupList is left to DocumentFetchCallback, which calls it only when
      // the fetch succeeds with a list.
      ApiClient.getInstance().getDocuments().enqueue(new DocumentFetchCallback(this));
      return;
    }
    super.setupList();
  }
}
