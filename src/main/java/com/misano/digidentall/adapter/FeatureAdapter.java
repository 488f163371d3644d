/*
 * Supplies an AdapterView with one row per FeatureList entry, showing its name as the title and
 * its value as the description. When getView is handed a recycled row, it reads the cached views
 * from that row's tag instead of inflating and looking them up again.
 */
package com.misano.digidentall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.misano.digidentall.R;
import com.misano.digidentall.model.response.FeatureList;

import java.util.ArrayList;
import java.util.List;

public final class FeatureAdapter extends BaseAdapter {

    private List<FeatureList> features = new ArrayList<>();
    private LayoutInflater inflater;

    private Context context;


    @Override
    public int getCount() {
        return features.size();
    }
    
    /**
     * Stores the caller's list by reference and gets the inflater from the context's system
     * service, so the context must be non-null here.
     */
    public FeatureAdapter(List<FeatureList> menuItems, Context context) {
        features = menuItems;
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public Object getItem(int pos) {
        return getFeature(pos);
    }

    @Override
    public long getItemId(int pos) {
        // Row ids are simply positions, so an id follows the slot rather than the feature when the
        // list changes.
        return pos;
    }

    private FeatureList getFeature(int position) {
        return ((FeatureList) features.get(position));
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        FeatureViewHolder viewHolder;

        // A row is inflated only when no recycled view is passed in; the holder set as its tag
        // carries the looked-up views to later calls.
        if (convertView == null) {
            viewHolder = new FeatureViewHolder();

            convertView = inflater.inflate(R.layout.row_feature, parent, false);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.title);
            viewHolder.descriptionView = (TextView) convertView.findViewById(R.id.description);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FeatureViewHolder) convertView.getTag();
        }

        FeatureList featureItem = getFeature(position);
        viewHolder.titleView.setText(featureItem.getName());
        viewHolder.descriptionView.setText(featureItem.getValue());

        return convertView;
    }

    public final class FeatureViewHolder {
        TextView titleView;
        TextView descriptionView;
    }
}
