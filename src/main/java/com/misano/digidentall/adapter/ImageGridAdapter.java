/*
 * Fills a fit grid with one image cell per Content item of a DataContent section and handles taps
 * on the cells. Image paths are copied into a list once, in the constructor. Binding loads the
 * path at the cell's position. A tap looks up the same position in the section's content list.
 */
package com.misano.digidentall.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.misano.digidentall.R;
import com.misano.digidentall.model.event.AdapterEvent;
import com.misano.digidentall.model.response.Content;
import com.misano.digidentall.model.response.DataContent;
import com.misano.digidentall.util.AppUtils;
import com.misano.digidentall.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public final class ImageGridAdapter extends co.ceryle.fitgridview.FitGridAdapter {

    private Context context;
    private List<String> imagePaths = new ArrayList<>();

    private DataContent data;

    public ImageGridAdapter(Context context, DataContent data) {
        super(context, R.layout.row_grid_image);
        this.context = context;
        this.data = data;


        List<String> paths = new ArrayList<>();
        // The section's content list must not be null, or this loop throws before any cell exists.
        for (Content content : data.getContent()) {
            paths.add(content.getImagePath());
        }

        this.imagePaths = paths;


    }

    @Override
    public void onBindView(final int position, final View view) {
        ImageView imageMain = (ImageView) view.findViewById(R.id.image);
        ImageLoader.loadImage(context, imageMain, imagePaths.get(position));

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Items with both an intent type and an intent id go to the EventBus
                    // subscriber. Otherwise a non-empty link is opened, and items with neither do
                    // nothing.
                    if (data.getContent().get(position).getIntentType() != null && data.getContent().get(position).getIntentId() != null) {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new AdapterEvent(data.getContent().get(position)));
                    } else {
                        if (!TextUtils.isEmpty(data.getContent().get(position).getLink())) {
                            AppUtils.openLink(context, data.getContent().get(position).getLink());
                        }
                    }
                } catch (Exception e) {
                    // Any exception, such as a position past the end of the content list, is only
                    // printed, so that tap does nothing.
                    e.printStackTrace();
                }
            }
        });

    }
}
