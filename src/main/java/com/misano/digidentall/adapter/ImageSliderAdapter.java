/*
 * Feeds a ViewPager with one page per image path; each page is inflated from a slide layout, and
 * its ImageView is loaded through ImageLoader. Pages are added to the container when instantiated
 * and removed when destroyed. The page view itself is the key object that isViewFromObject
 * compares. Tapping an image reports its path and position to clickListener.
 */
package com.misano.digidentall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.misano.digidentall.R;
import com.misano.digidentall.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public final class ImageSliderAdapter extends PagerAdapter {
    public ItemClickListener<String> clickListener;


    private Context context;
    private LayoutInflater inflater;

    List<String> images = new ArrayList<>();


    /**
     * A null list keeps the empty default, so getCount returns 0. The inflater is created only for
     * a non-null context, and instantiateItem needs it.
     */
    public ImageSliderAdapter(Context context, List<String> images) {
        try {
            this.context = context;
            if (images != null) {
                this.images = images;
            }

            if (context != null) {
                inflater = LayoutInflater.from(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        try {
            return images.size();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View myImageLayout = inflater.inflate(R.layout.slide, container, false);
        ImageView imageView = myImageLayout.findViewById(R.id.imageSlider);
        ImageLoader.loadImage(context, imageView, images.get(position));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null)
                    clickListener.clickAdapter(images.get(position), position);
            }
        });
        // The same view is returned as the page key, so isViewFromObject matches it and
        // destroyItem can remove it.
        container.addView(myImageLayout, 0);
        return myImageLayout;
    }
}
