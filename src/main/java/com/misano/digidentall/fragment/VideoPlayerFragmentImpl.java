package com.misano.digidentall.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.misano.digidentall.R;

public final class VideoPlayerFragmentImpl
  extends VideoPlayerFragment
  implements org.androidannotations.api.a.a_2, org.androidannotations.api.a.b_2
{
  /**
   * Subclass that inflates the video layout, reads the "from" argument and starts playback once
   * views are bound.
   */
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
    if (this.rootView == null) {
      // Inflates the video layout only when the superclass produced no view.
      this.rootView = inflater.inflate(R.layout.vide_view, container, false);
    }
    return this.rootView;
  }
  
  @Override
  public void h()
  {
    super.h();
    // Drops the view references so lookups return null once the view is gone.
    this.rootView = null;
    this.videoPlayer = null;
  }
  
  @Override
  public void a(View view, Bundle bundle)
  {
    super.a(view, bundle);
    this.injectionHelper.a((org.androidannotations.api.a.a_2) this);
  }
  
  @Override
  public void a(org.androidannotations.api.a.a_2 hasViews)
  {
    this.videoPlayer = ((VideoView)hasViews.c(R.id.videoPlayer));
    // Keeps the default source unless a non-empty "from" argument was passed.
    if ((this.p_2 != null) && (!TextUtils.isEmpty(this.p_2.getString("from")))) {
      this.source = this.p_2.getString("from");
    }
    mainActivity.setBackListener(this);
    // The android.resource scheme takes the package name followed by a numeric resource id. This
    // literal is used as that id.
    String videoUri = "android.resource://" + k().getPackageName() + "/" + 2131689472;
    this.videoPlayer.setVideoURI(Uri.parse(videoUri));
    this.videoPlayer.start();
  }
}
