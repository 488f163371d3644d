/*
 * Adds the view lifecycle to VideoPlayerFragment with the AndroidAnnotations helpers. The
 * vide_view layout is inflated unless the superclass supplies a view. Once the view exists,
 * onViewChanged finds the VideoView, reads the from argument, takes the back listener and starts
 * the help video from raw resources. onCreate briefly installs this fragment's notifier so that
 * the view-changed registration attaches to it.
 */
package com.misano.digidentall.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.misano.digidentall.R;

public final class VideoPlayerFragmentImpl
  extends VideoPlayerFragment
  implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{
  private View rootView;
  private final org.androidannotations.api.view.OnViewChangedNotifier injectionHelper = new org.androidannotations.api.view.OnViewChangedNotifier();
  
  @Override
  public void onCreate(Bundle bundle)
  {
    // The notifier that was current before this call is put back at the end, so other notifiers
    // are not affected.
    org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(this.injectionHelper);
    org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
    super.onCreate(bundle);
    org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }
  
  @Override
  public <T extends View> T internalFindViewById(int id)
  {
    // Returns null before the view is created and after onDestroyView() has cleared it.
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
      this.rootView = inflater.inflate(R.layout.vide_view, container, false);
    }
    return this.rootView;
  }
  
  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    this.rootView = null;
    // Nulling videoPlayer drops the destroyed VideoView; onViewChanged looks it up again for the
    // next view.
    this.videoPlayer = null;
  }
  
  @Override
  public void onViewCreated(View view, Bundle bundle)
  {
    super.onViewCreated(view, bundle);
    // Must come after super.onViewCreated, because onViewChanged reads its views from rootView,
    // which onCreateView sets.
    this.injectionHelper.notifyViewChanged(this);
  }
  
  @Override
  public void onViewChanged(org.androidannotations.api.view.HasViews hasViews)
  {
    this.videoPlayer = hasViews.internalFindViewById(R.id.videoPlayer);
    // A missing or empty from argument keeps source at its default, so back then posts the
    // BackEvent.
    if ((getArguments() != null) && (!TextUtils.isEmpty(getArguments().getString("from")))) {
      this.source = getArguments().getString("from");
    }
    mainActivity.setBackListener(this);
    // The android.resource scheme takes the package name followed by a numeric resource id.
    String videoUri = "android.resource://" + getContext().getPackageName() + "/" + R.raw.help_video;
    this.videoPlayer.setVideoURI(Uri.parse(videoUri));
    this.videoPlayer.start();
  }
}
