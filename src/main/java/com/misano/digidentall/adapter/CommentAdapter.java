/*
 * Shows comments in a RecyclerView, each row with the commenter's name and the comment text. The
 * list starts empty and grows only through addComments, which appends and notifies the
 * RecyclerView; nothing is ever removed.
 */
package com.misano.digidentall.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.misano.digidentall.R;
import com.misano.digidentall.model.response.Comment;

import java.util.ArrayList;
import java.util.List;

public final class CommentAdapter extends RecyclerView.Adapter {

    private List<Comment> comments = new ArrayList<>();
    private Context context;

    public CommentAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends a batch after the comments already shown. More than one new item is reported as a
     * range starting at the old size, so 10 shown plus 5 added inserts positions 10 to 14; zero or
     * one item causes a full refresh. A null list throws before anything changes, and the
     * exception is only printed.
     */
    public final void addComments(List<Comment> data) {
        try {
            int curSize = getItemCount();
            int countToAdded = data.size();
            comments.addAll(data);
            if (countToAdded > 1) {
                notifyItemRangeInserted(curSize, countToAdded);
            } else {
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final int getItemCount() {
        if (comments == null) return 0;
        return comments.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CommentViewHolder h = (CommentViewHolder) holder;
        // Name and content are set only when they are non-empty.
        // An empty one is cleared, so a reused row keeps nothing of the comment it showed before.
        if (!TextUtils.isEmpty(comments.get(position).getName()))
            h.titleView.setText(comments.get(position).getName());
        else
            h.titleView.setText("");
        if (!TextUtils.isEmpty(comments.get(position).getContent()))
            h.descriptionView.setText(comments.get(position).getContent());
        else
            h.descriptionView.setText("");
    }

    /**
     * Every row inflates row_comment whatever the view type.
     */
    @Override
    public final CommentViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_comment, viewGroup, false);
        final CommentViewHolder viewHolder = new CommentViewHolder(view);
        return viewHolder;
    }

    final class CommentViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView descriptionView;
        private ImageView imageView;

        public CommentViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            descriptionView = itemView.findViewById(R.id.description);
            imageView = itemView.findViewById(R.id.image);
        }

    }
}
