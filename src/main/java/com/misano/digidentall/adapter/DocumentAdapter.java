/*
 * Binds a list of document entries to upload rows in a RecyclerView, each showing a title and a
 * thumbnail that comes from a file path, from a Uri, or is cleared when the entry has neither. The
 * constructor supplies the list and the context used for image loading and tinting. The row holder
 * reads both through the outer adapter, so it sees a later reassignment of the documents field.
 * Taps on a row's thumbnail or delete view pass the row's current item and adapter position to
 * whichever listener field is set at the moment of the tap.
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

import com.bumptech.glide.Glide;
import com.misano.digidentall.R;
import com.misano.digidentall.model.response.DocumentList;
import com.misano.digidentall.util.AppUtils;
import com.misano.digidentall.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per document, showing its title and a thumbnail. The remove and select listeners are
 * public fields that callers set directly; the thumbnail and the delete view call them.
 */
public final class DocumentAdapter extends RecyclerView.Adapter<DocumentAdapter.DocumentViewHolder> {
    /**
     * The constructor always overwrites this empty list, possibly with null, which getItemCount
     * reports as zero rows.
     */
    public List<DocumentList> documents = new ArrayList<>();
    public ItemClickListener<DocumentList> removeListener;
    public ItemClickListener<DocumentList> selectListener;

    Context context;

    /**
     * Keeps the caller's list object itself, so later edits the caller makes to it appear once the
     * adapter is notified.
     */
    public DocumentAdapter(List<DocumentList> imagesPaths, Context context) {
        this.documents = imagesPaths;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return documents == null ? 0 : documents.size();
    }

    /**
     * The image path and the Uri are checked separately, so an item with both starts two loads
     * into the same view. Any exception while binding is printed and swallowed, which can leave
     * the row partly bound.
     */
    @Override
    public void onBindViewHolder(DocumentViewHolder holder, final int i) {
        try {
            holder.title.setText(documents.get(i).getTitle());

            if (!TextUtils.isEmpty(documents.get(i).getImagePath())) {
                ImageLoader.loadImage(context, holder.thumbnail, documents.get(i).getImagePath());
            }

            if (documents.get(i).getUri() != null) {
                Glide.with(context)
                        .load(documents.get(i).getUri())
                        .into(holder.thumbnail);
            }
            // With neither, the thumbnail is cleared, so a reused row shows no other document's image.
            if (TextUtils.isEmpty(documents.get(i).getImagePath()) && documents.get(i).getUri() == null)
                Glide.with(context).clear(holder.thumbnail);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public DocumentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View dView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_upload, parent, false);
        return new DocumentViewHolder(dView);
    }

    final class DocumentViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnail;
        private TextView title;

        public DocumentViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.image);
            title = view.findViewById(R.id.title);

            // Tinting runs once per holder, not on every bind, and uses the adapter's context
            // rather than the inflated view's.
            AppUtils.tintButtonBackground(context.getResources(), thumbnail, R.color.colorAccent);

            // A tap on the thumbnail picks an image for this row, a tap on delete removes it.
            thumbnail.setOnClickListener(v -> {
                // The position is read when the tap happens, not captured at bind time, so a row
                // that has moved since binding still reports its current item.
                if (selectListener != null)
                    selectListener.clickAdapter(documents.get(getAdapterPosition()), getAdapterPosition());
            });
            view.findViewById(R.id.delete).setOnClickListener(v -> {
                if (removeListener != null)
                    removeListener.clickAdapter(documents.get(getAdapterPosition()), getAdapterPosition());
            });
        }
    }
}
