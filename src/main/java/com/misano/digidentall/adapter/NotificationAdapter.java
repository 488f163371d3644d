/*
 * Feeds a ListView with notification rows inflated from row_msg, reusing row views through a
 * NotificationViewHolder kept in each view's tag. Each row shows the title, description and date,
 * plus a more control that opens the notification's link through AppUtils.openLink after a bounce.
 * A null list passed to the constructor leaves the empty default in place, so the adapter then
 * shows no rows.
 */
package com.misano.digidentall.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.misano.digidentall.R;
import com.misano.digidentall.model.response.NotificationList;
import com.misano.digidentall.util.AppUtils;
import com.misano.digidentall.util.BounceAnimator;

import java.util.ArrayList;
import java.util.List;

public final class NotificationAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<NotificationList> notifications = new ArrayList<>();

    /**
     * Keeps the list reference as given and takes the inflater from the context's layout inflater
     * service.
     */
    public NotificationAdapter(List<NotificationList> models, Context context) {

        if (models != null)
            this.notifications = models;
        this.context = context;
        this.inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return (notifications == null) ? 0 : notifications.size();
    }

    @Override
    public Object getItem(int position) {
        return notifications.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final NotificationViewHolder viewHolder;
        // A row is inflated and its views looked up only when ListView has no view to recycle;
        // otherwise the holder saved in the tag is reused.
        if (convertView == null) {
            viewHolder = new NotificationViewHolder();
            convertView = inflater.inflate(R.layout.row_msg, parent, false);

            viewHolder.titleText = (TextView) convertView.findViewById(R.id.title);
            viewHolder.blogText = (TextView) convertView.findViewById(R.id.blog);
            viewHolder.moreText = (TextView) convertView.findViewById(R.id.more);
            viewHolder.dateText = (TextView) convertView.findViewById(R.id.date);
            viewHolder.descriptionText = (TextView) convertView.findViewById(R.id.description);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (NotificationViewHolder) convertView.getTag();
        }
        viewHolder.titleText.setText(notifications.get(position).getTitle());
        viewHolder.blogText.setText(notifications.get(position).getDescription());
        viewHolder.dateText.setText(notifications.get(position).getDate());

        // The "more" control is made visible and wired only when the item has a non-empty link.
        // Otherwise it is hidden, so a reused row offers no other notification's link.
        if (!TextUtils.isEmpty(notifications.get(position).getLink())) {
            viewHolder.moreText.setVisibility(View.VISIBLE);
            viewHolder.moreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    BounceAnimator.playBounce(v, new Runnable() {
                        @Override
                        public void run() {
                            // The link is looked up again by position at tap time, so it reflects
                            // what the list holds then rather than at bind.
                            if (!TextUtils.isEmpty(notifications.get(position).getLink())) {
                                AppUtils.openLink(context, notifications.get(position).getLink());
                            }
                        }
                    });
                }
            });
        } else {
            viewHolder.moreText.setVisibility(View.GONE);
        }

        return convertView;
    }

    public final class NotificationViewHolder {
        TextView titleText, blogText, moreText, dateText, descriptionText;
    }
}
