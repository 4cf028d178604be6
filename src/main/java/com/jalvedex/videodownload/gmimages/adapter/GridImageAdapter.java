/*
 * Fills a grid with one cell per title, each showing the title and the image resource found at the
 * same index of two parallel lists; views handed back by the grid are reused instead of inflated
 * again.
 */
package com.jalvedex.videodownload.gmimages.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvedex.videodownload.gmimages.R;

import java.util.ArrayList;

public final class GridImageAdapter extends BaseAdapter {
    private Context context;
    private final ArrayList<Integer> imageIds;
    private final ArrayList<String> titles;

    public GridImageAdapter(Context context, ArrayList<String> titles, ArrayList<Integer> imageIds) {
        this.context = context;
        this.imageIds = imageIds;
        this.titles = titles;
    }

    public final int getCount() {
        // The count comes from titles alone, so imageIds must have at least as many entries or
        // getView fails at the extra positions.
        return titles.size();
    }

    public final Object getItem(int position) {
        // Items are not exposed as objects; getItem returns null and getItemId returns 0 for every
        // position.
        return null;
    }

    public final long getItemId(int position) {
        return 0;
    }

    public final View getView(int position, View view, ViewGroup viewGroup) {
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE, so this fetches the
        // standard inflater.
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService("layout_inflater");
        if (view == null) {
            new View(context);
            view = layoutInflater.inflate(R.layout.grid_screen_item, null);
        }
        TextView textView = view.findViewById(R.id.grid_text);
        ImageView imageView = view.findViewById(R.id.grid_image);
        textView.setText(titles.get(position));
        imageView.setImageResource(imageIds.get(position));
        return view;
    }
}
