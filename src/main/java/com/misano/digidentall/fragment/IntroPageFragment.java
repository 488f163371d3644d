/*
 * Holds the drawable resource id and the image view for one intro page.
 */
package com.misano.digidentall.fragment;

import android.os.Handler;
import android.widget.ImageView;

public class IntroPageFragment extends BaseFragment {

    Integer imageResId;
    ImageView imageView;
    private Handler handler = new Handler();


}
