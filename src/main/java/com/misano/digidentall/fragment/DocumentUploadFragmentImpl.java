package com.misano.digidentall.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.misano.digidentall.R;
import com.misano.digidentall.model.PreferenceHandler;
import com.misano.digidentall.webservice.ApiClient;

/**
 * Subclass that inflates the layout and binds the list once the view exists.
 */
public final class DocumentUploadFragmentImpl
  extends DocumentUploadFragment
  implements org.androidannotations.api.a.a_2, org.androidannotations.api.a.b_2
{
  private View rootView;
  private final org.androidannotations.api.a.c_2 injectionHelper = new org.androidannotations.api.a.c_2();
  
  @Override
  public void b(Bundle bundle)
  {
    // The value returned here is put back after super.b, so the swap lasts only for that call.
    org.androidannotations.api.a.c_2 previousNotifier = org.androidannotations.api.a.c_2.a(this.injectionHelper);
    org.androidannotations.api.a.c_2.a((org.androidannotations.api.a.b_2) this);
    super.b(bundle);
    org.androidannotations.api.a.c_2.a(previousNotifier);
  }
  
  @Override
  public <T extends View> T c(int id)
  {
    // Returns null before the view is created and after h() has cleared it.
    if (this.rootView == null) {
      return null;
    }
    return this.rootView.findViewById(id);
  }
  
  @Override
  public View a(LayoutInflater inflater, ViewGroup container, Bundle bundle)
  {
    this.rootView = super.a(inflater, container, bundle);
    // Inflates the fragment's own layout only when the superclass produced no view.
    if (this.rootView == null) {
      this.rootView = inflater.inflate(R.layout.fragment_upload_document, container, false);
    }
    return this.rootView;
  }
  
  @Override
  public void h()
  {
    super.h();
    // Drops the view references so lookups return null once the view is gone.
    this.rootView = null;
    this.list = null;
  }
  
  @Override
  public void a(View view, Bundle bundle)
  {
    super.a(view, bundle);
    // Runs after super.a so the root view is already set when views are looked up.
    this.injectionHelper.a((org.androidannotations.api.a.a_2) this);
  }
  
  @Override
  public void a(org.androidannotations.api.a.a_2 hasViews)
  {
    // The list must be bound before setupList, which sets its layout manager and adapter.
    this.list = ((RecyclerView)hasViews.c(R.id.list));
    mainActivity.setBackListener(this);
    // Uses the cached documents when present. Otherwise it fetches them, and DocumentFetchCallback
    // calls setupList later.
    this.documents = PreferenceHandler.getDocuments();
    if (this.documents == null)
    {
      ApiClient.getInstance().getDocuments().a(new DocumentFetchCallback(this));
      return;
    }
    super.setupList();
  }
}
