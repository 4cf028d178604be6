/*
 * Shows a grid of image thumbnails, one cell per entry of the list passed in. Each cell loads the
 * entry's thumbnail file through Glide. The adapter keeps the caller's list object and does not
 * copy it, so later changes to that list show once the grid is told its data changed.
 */
package com.jalvedex.videodownload.gmimages.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jalvedex.videodownload.gmimages.R;
import com.jalvedex.videodownload.gmimages.fragments.DownloadedImageFragment;
import com.jalvedex.videodownload.gmimages.model.MediaItem;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of thumbnails of the saved images; position i shows items[i].
 */
public final class ImageGridAdapter extends BaseAdapter {
    private DownloadedImageFragment fragment;
    private Context context;
    private ArrayList<MediaItem> items;

    public ImageGridAdapter(DownloadedImageFragment fragment, Context context, ArrayList<MediaItem> items) {
        this.fragment = fragment;
        this.context = context;
        this.items = items;
    }

    @Override
    public final int getCount() {
        // The count and the positions come from the same list, so getItem and getView take
        // positions from 0 to size - 1.
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so ids are stable only while the list's order does not
        // change.
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        // A recycled cell is reused as it is; only a new one is inflated. Inflating with the grid
        // as parent but not attached gives the cell the grid's layout params without adding it
        // twice.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_image_grid, viewGroup, false);
        }
        ImageView imageView = (ImageView) view.findViewById(R.id.image_grid_thumb);
        // The thumbnail field is read as a local file path, not as a URL.
        Glide.with(context).load(new File(items.get(position).thumbnail)).into(imageView);
        return view;
    }
}
