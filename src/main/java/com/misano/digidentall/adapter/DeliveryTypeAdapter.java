/*
 * Lists delivery types by name in rows built from row_bank, with a ViewHolder kept in each view's
 * tag. The first row is always drawn as chosen, white with a green check, and every other row gray
 * with the check hidden; the look depends on position alone, not on any stored choice. Tapping a
 * row hands that row's DeliveryTypeList and position to clickListener when one is set.
 */
package com.misano.digidentall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misano.digidentall.R;
import com.misano.digidentall.model.response.DeliveryTypeList;

import java.util.ArrayList;
import java.util.List;

public final class DeliveryTypeAdapter extends BaseAdapter {
    /**
     * Optional; a tap while it is null does nothing.
     */
    public ItemClickListener<DeliveryTypeList> clickListener;
    private List<DeliveryTypeList> deliveryTypes = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;

    @Override
    public final Object getItem(int i) {
        return getDeliveryType(i);
    }

    public DeliveryTypeAdapter(Context context, List<DeliveryTypeList> deliveryTypes) {
        this.context = context;
        this.deliveryTypes = deliveryTypes;
        inflater = (LayoutInflater) this.context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final int getCount() {
        return deliveryTypes.size();
    }

    private DeliveryTypeList getDeliveryType(int position) {
        return deliveryTypes.get(position);
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.row_bank, viewGroup, false);

            holder.layout = view.findViewById(R.id.drawerListItem_layout);
            holder.title = view.findViewById(R.id.title);
            holder.radio = view.findViewById(R.id.radio);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final DeliveryTypeList deliveryType = getDeliveryType(position);


        holder.title.setText(deliveryType.getName());

        // Both branches set the background and the radio visibility, so a reused view never keeps
        // the look of the row it showed before.
        if (position == 0) {
            holder.layout.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.radio.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_check_circle_green_24dp));
            holder.radio.setVisibility(View.VISIBLE);
        } else {
            holder.layout.setBackgroundColor(context.getResources().getColor(R.color.gray_app_3));
            holder.radio.setVisibility(View.GONE);
        }

        // Set again on every call, so the listener holds this row's item and position and not
        // those of the row the reused view showed before.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (clickListener != null)
                    clickListener.clickAdapter(deliveryType, position);
            }
        });

        return view;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    public final class ViewHolder {
        RelativeLayout layout;
        TextView title;
        ImageView radio;
    }
}
