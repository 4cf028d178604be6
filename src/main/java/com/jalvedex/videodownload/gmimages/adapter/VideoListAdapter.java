/*
 * Backs a RecyclerView with the saved videos, one row per list entry. onCreateViewHolder inflates
 * a row and VideoHolder looks up its four views once. onBindViewHolder then fills them from the
 * MediaItem at that position and sets the tap handler. Like the grid adapter, it holds the
 * caller's list by reference.
 */
package com.jalvedex.videodownload.gmimages.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalvedex.videodownload.gmimages.R;
import com.jalvedex.videodownload.gmimages.fragments.DownloadedVideoFragment;
import com.jalvedex.videodownload.gmimages.gm_Activity.gm_ShowVideoWhtsappActivity;
import com.jalvedex.videodownload.gmimages.gm_NewDProcess.DownloadUtils;
import com.jalvedex.videodownload.gmimages.model.MediaItem;

import java.io.File;
import java.util.ArrayList;

/**
 * Rows of the saved videos: thumbnail, title, duration and size. A tap plays the video in the
 * player, marked as not being a status.
 */
public final class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoHolder> {
    private Context context;
    private ArrayList<MediaItem> items;
    private DownloadedVideoFragment fragment;

    public VideoListAdapter(Context context, ArrayList<MediaItem> items, DownloadedVideoFragment fragment) {
        this.context = context;
        this.items = items;
        this.fragment = fragment;
    }

    /**
     * Caches the row's child views so binding does not search the layout again on each scroll.
     */
    static final class VideoHolder extends RecyclerView.ViewHolder {
        ImageView thumbnailView;
        TextView titleView;
        TextView durationView;
        TextView sizeView;

        VideoHolder(View itemView) {
            super(itemView);
            thumbnailView = (ImageView) itemView.findViewById(R.id.video_list_thumb);
            titleView = (TextView) itemView.findViewById(R.id.video_list_title);
            durationView = (TextView) itemView.findViewById(R.id.video_list_duration);
            sizeView = (TextView) itemView.findViewById(R.id.video_list_size);
        }
    }

    @Override
    public final VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoHolder(LayoutInflater.from(context).inflate(R.layout.item_video_list, parent, false));
    }

    @Override
    public final void onBindViewHolder(VideoHolder holder, int position) {
        // The item is final so the click listener below captures the entry that was bound to this
        // row.
        final MediaItem item = items.get(position);
        holder.titleView.setText(item.title);
        // The media store gives the duration in milliseconds and the size in bytes, or nothing.
        if (item.duration != null) {
            // Duration must be a decimal string of milliseconds. For example, "125000" is 125
            // seconds, which prints as 2:05 because 125 / 60 is 2 and 125 % 60 is 5, with %02d
            // padding to two digits.
            long seconds = Long.parseLong(item.duration) / 1000;
            holder.durationView.setText(String.format("%d:%02d", seconds / 60, seconds % 60));
        }
        if (item.size != null) {
            // The byte count is parsed the same way, and formatFileSize turns it into readable
            // text for the current context.
            holder.sizeView.setText(DownloadUtils.formatFileSize(Long.parseLong(item.size), context));
        }
        Glide.with(context).load(new File(item.thumbnail)).into(holder.thumbnailView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(context, gm_ShowVideoWhtsappActivity.class);
                // The player reads the file path under "videoposition". Passing false under
                // "videoboolean" makes it hide its save button, because this file is already
                // saved.
                intent.putExtra("videoposition", item.path);
                intent.putExtra("videoboolean", false);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }
}
