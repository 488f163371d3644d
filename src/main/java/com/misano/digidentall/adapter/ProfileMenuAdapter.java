/*
 * Supplies profile menu rows to a ListView from a list of MenuItem values, inflating
 * row_main_drawer_list_item only for new rows. Both getItem and getView go through getMenuItem, so
 * a position outside the list throws from the list's get. The title and icon are resource ids
 * taken from the MenuItem, so each row's text and image come from app resources.
 */
package com.misano.digidentall.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misano.digidentall.R;
import com.misano.digidentall.model.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Profile menu list. Each row shows the title and icon from its MenuItem, and row views are reused
 * through a holder kept in the tag.
 */
public final class ProfileMenuAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<MenuItem> menuItems = new ArrayList<>();
    private Handler handler = new Handler();
    private SparseArray<Boolean> checkedStates = new SparseArray<>();

    /**
     * The list must be non-null, since getCount calls size on it without a check.
     */
    public ProfileMenuAdapter(Context context, List<MenuItem> menuItems) {
        this.context = context;
        this.menuItems = menuItems;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return menuItems.size();
    }

    @Override
    public Object getItem(int position) {
        return getMenuItem(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it is not tied to any particular menu item.
        return position;
    }

    private MenuItem getMenuItem(int position) {

        return menuItems.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final MenuViewHolder viewHolder;
        // A new row is inflated and its three views are cached in the tag; recycled rows reuse
        // that holder without another lookup.
        if (convertView == null) {
            viewHolder = new MenuViewHolder();
            convertView = inflater.inflate(R.layout.row_main_drawer_list_item, parent, false);
            viewHolder.layout = (RelativeLayout) convertView.findViewById(R.id.drawerListItem_layout);
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.drawerListItem_title);
            viewHolder.iconImage = (ImageView) convertView.findViewById(R.id.drawerListItem_icon);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MenuViewHolder) convertView.getTag();
        }
        MenuItem i = getMenuItem(position);
        // Both setters take resource ids, so getTitleRes and getIconRes must return valid string
        // and drawable ids.
        viewHolder.titleText.setText(i.getTitleRes());
        viewHolder.iconImage.setImageResource(i.getIconRes());
        return convertView;

    }

    /**
     * Caches a row's layout, title and icon views between uses of the same row view.
     */
    public final class MenuViewHolder {
        RelativeLayout layout;
        TextView titleText;
        ImageView iconImage;
    }
}
