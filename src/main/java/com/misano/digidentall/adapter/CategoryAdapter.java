/*
 * Feeds a list or grid with one row per PublicModel, showing only its image, which ImageLoader
 * loads from the model's image path. A new view is inflated from row_category and its ImageView is
 * kept in a ViewHolder stored as the view's tag, so reused views skip the lookup. Item ids are the
 * positions.
 */
package com.misano.digidentall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.misano.digidentall.R;
import com.misano.digidentall.model.PublicModel;
import com.misano.digidentall.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public final class CategoryAdapter extends BaseAdapter {
    private List<PublicModel> models = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;

    /**
     * Stores the caller's list itself rather than a copy; the inflater comes from the given
     * context.
     */
    public CategoryAdapter(List<PublicModel> models, Context context) {
        this.models = models;
        this.context = context;
        inflater = (LayoutInflater) this.context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final Object getItem(int i) {
        return getModel(i);
    }

    @Override
    public final int getCount() {
        return models.size();
    }

    private PublicModel getModel(int position) {
        return models.get(position);
    }

    public final class ViewHolder {

        ImageView image;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        // A null view leaves nothing to reuse, so the row is inflated and its holder attached as
        // the tag; otherwise the tag already holds that holder.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.row_category, viewGroup, false);
            holder.image = view.findViewById(R.id.image);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        PublicModel model = getModel(position);
        ImageLoader.loadImage(context, holder.image, model.getImagePath());

        return view;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }
}
