/*
 * Adapts a list of MenuItem entries into drawer rows that show a string-resource title and an icon
 * resource, and forwards row taps to itemClickListener. updateItems posts the list swap to a
 * Handler, so it returns before items change, and the swap and refresh run later on that handler's
 * thread. The stored selected position only triggers refreshes and is not read by getView.
 */
package com.misano.digidentall.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misano.digidentall.R;
import com.misano.digidentall.model.MenuItem;

import java.util.List;

public final class MenuAdapter extends BaseAdapter {

    public AdapterView.OnItemClickListener itemClickListener;
    /**
     * Created without a Looper argument, so it posts to the looper of the thread that constructs
     * the adapter.
     */
    private Handler handler = new Handler();
    private SparseArray<Boolean> checkedStates = new SparseArray<>();
    private int selectedPosition;
    private List<MenuItem> items;
    private LayoutInflater inflater;

    private Context context;

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int pos) {
        return getMenuItem(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    public MenuAdapter(Context context, List<MenuItem> items) {
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private MenuItem getMenuItem(int position) {
        return ((MenuItem) items.get(position));
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final MenuViewHolder holder;

        if (convertView == null) {
            holder = new MenuViewHolder();

            convertView = inflater.inflate(R.layout.row_main_drawer_list_item, parent, false);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.drawerListItem_layout);
            holder.title = (TextView) convertView.findViewById(R.id.drawerListItem_title);
            holder.icon = (ImageView) convertView.findViewById(R.id.drawerListItem_icon);

            convertView.setTag(holder);
        } else {
            holder = (MenuViewHolder) convertView.getTag();
        }

        MenuItem menuItem = getMenuItem(position);
        holder.title.setText(menuItem.getTitleRes());
        holder.icon.setImageResource(menuItem.getIconRes());

        final MenuViewHolder finalHolder = holder;
        // A new listener is set on the row layout at each bind. It passes null as the parent
        // AdapterView, so receivers must use the view, position and id arguments instead.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, finalHolder.layout, position, getItemId(position));
                }
            }
        });

        return convertView;
    }

    /**
     * A non-negative position that differs from the stored one is saved and refreshes the list.
     * INVALID_POSITION (-1) only refreshes. The same position, or any other negative value, does
     * nothing. For example, with 2 stored, passing 2 does nothing, while passing 4 stores 4 and
     * refreshes.
     */
    public void setSelectedPosition(int pos) {
        if (pos >= 0 && pos != selectedPosition) {
            selectedPosition = pos;
            notifyDataSetChanged();
        } else if (pos == AdapterView.INVALID_POSITION) {
            notifyDataSetChanged();
        }
    }

    /**
     * checkedStates is cleared immediately, but items change only when the posted task runs.
     */
    public void updateItems(final List<MenuItem> newItems) {
        checkedStates.clear();
        handler.post(() -> applyItems(newItems));
    }

    /**
     * With a non-negative selection, passing the stored position back to setSelectedPosition does
     * nothing, so the explicit notifyDataSetChanged is what redraws the rows.
     */
    private void applyItems(final List newItems) {
        items = newItems;
        setSelectedPosition(selectedPosition);
        notifyDataSetChanged();
    }

    public final class MenuViewHolder {
        RelativeLayout layout;
        TextView title;
        ImageView icon;
    }
}
