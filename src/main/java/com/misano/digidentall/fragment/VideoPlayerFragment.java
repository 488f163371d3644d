/*
 * Plays the bundled help video; on back it releases all JCVideoPlayer videos and pops itself off
 * the back stack. What happens next depends on source: when it came from home, the guide fragment
 * gets the back listener back; otherwise a BackEvent is posted.
 */
package com.misano.digidentall.fragment;

import android.widget.VideoView;

import com.misano.digidentall.R;
import com.misano.digidentall.model.event.BackEvent;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

public class VideoPlayerFragment extends BaseFragment {

    VideoView videoPlayer;

    /**
     * Used when no from argument is given; any value other than home leads to the BackEvent path.
     */
    String source = "no";

    @Override
    public void onBack() {
        super.onBack();
        JCVideoPlayer.releaseAllVideos();
        mainActivity.setBackListener(null);
        mainActivity.getSupportFragmentManager().popBackStack();
        if (!source.equals("home")) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new BackEvent("register", "start"));
        } else {
            try {
                GuideBaseFragment guideBaseFragment = (GuideFragment) getFragmentManager().findFragmentByTag(getString(R.string.guid_fragment));
                if (guideBaseFragment != null) guideBaseFragment.mainActivity.setBackListener(guideBaseFragment);
            } catch (Exception er) {er.printStackTrace();}
        }
    }
}
