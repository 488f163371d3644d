/*
 * Holds the views of the guide screen. Back first closes the inline help video player if it is
 * showing and leaves the screen only when the player is already gone.
 */
package com.misano.digidentall.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class GuideBaseFragment extends BaseFragment {
    ImageView appGuideVideoImage;
    ImageView purchaseGuideVideoImage;
    JCVideoPlayerStandard helpVideoPlayer;
    LinearLayout parentLayout;


    @Override
    public void onBack() {
        super.onBack();
        // The first back press on a playing video releases the player and hides it. The next
        // press, with the player gone, leaves the screen.
        if (helpVideoPlayer.getVisibility() == View.GONE) {
            mainActivity.setBackListener(null);
            mainActivity.getSupportFragmentManager().popBackStack();
            mainActivity.resetToolbar();
        } else {
            helpVideoPlayer.release();
            helpVideoPlayer.setVisibility(View.GONE);
        }
    }
}
