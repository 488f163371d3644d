/*
 * Shows a list of features passed in the arguments under "item", plus an optional "TEXT"
 * description. bindItems sizes the list so that every row fits without scrolling of its own.
 * onBack pops the back stack and then posts a BackEvent for the product page.
 */
package com.misano.digidentall.fragment;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.misano.digidentall.R;
import com.misano.digidentall.adapter.FeatureAdapter;
import com.misano.digidentall.model.event.BackEvent;

import java.util.List;

public class FeatureBaseFragment extends BaseFragment {
    ListView featureList;

    TextView description;

    final void bindItems() {

        mainActivity.setBackListener(this);
        // Without arguments, nothing is bound and no touch listener is set.
        if (getArguments() != null) {
            List features = getArguments().getParcelableArrayList("item");
            if (!TextUtils.isEmpty(getArguments().getString("TEXT")))
                description.setText(getArguments().getString("TEXT"));
            else
                description.setVisibility(View.GONE);
            FeatureAdapter adapter = new FeatureAdapter(features, getActivity());
            featureList.setAdapter(adapter);
            // Size the list to show every row without its own scrolling
            int totalHeight = 0;
            for (int i = 0; i < features.size(); i++) {
                View listItem = adapter.getView(i, null, featureList);
                listItem.measure(0, 0);
                // Each row adds the fixed _50sdp dimension rather than its measured height. With
                // three rows, a dimension of 100 px and a 2 px divider, the height becomes 300 + 2
                // * 2 = 304 px.
                totalHeight += getContext().getResources().getDimensionPixelOffset(R.dimen._50sdp);
            }

            ViewGroup.LayoutParams params = featureList.getLayoutParams();
            // With zero features this adds a negative divider term, since getCount() - 1 is -1.
            params.height = totalHeight + (featureList.getDividerHeight() * (adapter.getCount() - 1));
            featureList.setLayoutParams(params);
            featureList.requestLayout();
            // Returning true for ACTION_MOVE consumes drags, so the list itself never scrolls;
            // other touch events pass through.
            featureList.setOnTouchListener((view, motionEvent) -> isMoveEvent(view, motionEvent));
        }
    }

    private static boolean isMoveEvent(View view, MotionEvent motionEvent) {
        return motionEvent.getAction() == MotionEvent.ACTION_MOVE;
    }

    @Override
    public void onBack() {
        super.onBack();
        mainActivity.setBackListener(null);
        mainActivity.getSupportFragmentManager().popBackStack();
        // The event is posted after the pop.
        org.greenrobot.eventbus.EventBus.getDefault().post(new BackEvent("FeatureFragment", "innerProduct"));
    }

}
