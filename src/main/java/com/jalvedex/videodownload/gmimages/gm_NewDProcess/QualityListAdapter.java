/*
 * Lists quality strings, one row each. Rows are inflated from item_quality_list and bound through
 * ItemQualityBindingBase.setQuality. A tap reports the string at the row's current adapter
 * position to OnQualitySelectedListener.
 */
package com.jalvedex.videodownload.gmimages.gm_NewDProcess;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvedex.videodownload.gmimages.R;

import java.util.ArrayList;

public class QualityListAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Keeps the caller's list as given; null is allowed and counts as no rows.
     */
    private ArrayList<String> qualities;
    private OnQualitySelectedListener listener;

    public QualityListAdapter(Context context, ArrayList<String> qualities, OnQualitySelectedListener listener) {
        this.context = context;
        this.qualities = qualities;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the context given to the constructor, not the parent's.
        LayoutInflater inflater = LayoutInflater.from(context);
        return new QualityViewHolder(
                inflater.inflate(R.layout.item_quality_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        QualityViewHolder viewHolder = (QualityViewHolder) holder;
        // setQuality schedules the text update rather than writing it at once.
        viewHolder.binding.setQuality(qualities.get(position));
    }

    @Override
    public int getItemCount() {
        return qualities != null ? qualities.size() : 0;
    }

    public interface OnQualitySelectedListener {
        void onQualitySelected(String quality);
    }

    public final class QualityViewHolder extends RecyclerView.ViewHolder {

        ItemQualityBindingBase binding;

        /**
         * Initialize binding.
         */
        public QualityViewHolder(View itemView) {
            super(itemView);
            // Casts the binding that DataBindingUtil returns for this row to the base type, so
            // setQuality can be called without the subclass.
            binding = (ItemQualityBindingBase) android.databinding.DataBindingUtil.bind(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so a row moved since binding reports its
                    // current string.
                    listener.onQualitySelected(qualities.get(getAdapterPosition()));
                }
            });
        }
    }
}
