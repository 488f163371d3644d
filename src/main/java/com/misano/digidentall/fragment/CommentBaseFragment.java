/*
 * Holds the views and product id of the comment-sending screen. On back it leaves the screen and
 * asks the comments list, found by its tag, to reload.
 */
package com.misano.digidentall.fragment;

import android.widget.EditText;
import android.widget.TextView;

import com.misano.digidentall.R;

public class CommentBaseFragment extends BaseFragment {
    TextView nameView;
    EditText commentInput;

    int productId;


    @Override
    public void onBack() {
        super.onBack();
        mainActivity.getSupportFragmentManager().popBackStack();
        mainActivity.setBackListener(null);
        // Any failure here is only printed, including when no fragment with that tag is found or
        // it has a different type. The back navigation above has already been done.
        try {
            ProductCommentsFragment fragment = (ProductCommentsFragment)
                    getFragmentManager().findFragmentByTag(getString(R.string.list_comment));
            fragment.loadComments();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
