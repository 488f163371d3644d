// Stand-in for BSImagePicker (com.asksira.android:bsimagepicker, not served by any registry here):
// a dialog with a grid of the device's images from MediaStore, newest first. The host (the parent
// fragment, else the context) draws each thumbnail through its ImageLoaderDelegate, and a tap hands
// the image's file Uri and the picker's tag to its OnSingleImageSelectedListener and closes the
// dialog. It offers single selection only, with no camera or gallery tile.
package com.asksira.bsimagepicker;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BSImagePicker extends DialogFragment {

    public interface OnSingleImageSelectedListener {
        void onSingleImageSelected(Uri uri, String tag);
    }

    // Never called back: this stand-in picks single images only.
    public interface OnMultiImageSelectedListener {
    }

    public interface ImageLoaderDelegate {
        void loadImage(File imageFile, ImageView ivImage);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final List<File> images = new ArrayList<>();
        Cursor cursor = requireContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                images.add(new File(cursor.getString(0)));
            }
            cursor.close();
        }
        final int size = getResources().getDisplayMetrics().widthPixels / 4;
        GridView grid = new GridView(requireContext());
        grid.setNumColumns(3);
        grid.setAdapter(new ArrayAdapter<File>(requireContext(), 0, images) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView image = convertView != null ? (ImageView) convertView : new ImageView(getContext());
                image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoaderDelegate loader = host(ImageLoaderDelegate.class);
                if (loader != null) {
                    loader.loadImage(images.get(position), image);
                }
                return image;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OnSingleImageSelectedListener listener = host(OnSingleImageSelectedListener.class);
                if (listener != null) {
                    listener.onSingleImageSelected(Uri.fromFile(images.get(position)), requireArguments().getString("tag"));
                }
                dismiss();
            }
        });
        return grid;
    }

    private <T> T host(Class<T> type) {
        if (type.isInstance(getParentFragment())) {
            return type.cast(getParentFragment());
        }
        return type.isInstance(getContext()) ? type.cast(getContext()) : null;
    }

    public static class Builder {
        private String tag;

        // The authority serves camera pictures, and this stand-in has no camera tile.
        public Builder(String providerAuthority) {
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        // The tile, colour and multi-select options below have nothing to act on here, so they
        // are accepted and ignored.
        public Builder hideCameraTile() {
            return this;
        }

        public Builder hideGalleryTile() {
            return this;
        }

        public Builder setMultiSelectTextColor(int color) {
            return this;
        }

        public Builder setMultiSelectDoneTextColor(int color) {
            return this;
        }

        public Builder setOverSelectTextColor(int color) {
            return this;
        }

        public BSImagePicker build() {
            BSImagePicker picker = new BSImagePicker();
            Bundle args = new Bundle();
            args.putString("tag", tag);
            picker.setArguments(args);
            return picker;
        }
    }
}
