/*
 * Builds a download-row binding from a layout that is already inflated. mapBindings walks the root
 * and fills a 13-slot array, using viewsWithIds to place each id in slots 1 to 12; the constructor
 * reads slot 0 as the root CardView. The private constructor casts each slot to the view type the
 * parent constructor expects. No variables are bound, so the dirty flag only records whether
 * executeBindings has run since construction.
 */
package com.jalvedex.videodownload.gmimages.gm_NewDProcess;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvedex.videodownload.gmimages.R;

public final class DownloadItemBindingImpl extends DownloadItemBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // Slot numbers are indexes into the array that mapBindings returns, so each must stay
        // below the 13 passed there.
        viewsWithIds.put(R.id.toplayout, 1);
        viewsWithIds.put(R.id.thumbnailImg, 2);
        viewsWithIds.put(R.id.titleTextView, 3);
        viewsWithIds.put(R.id.cancelAction, 4);
        viewsWithIds.put(R.id.progressBar, 5);
        viewsWithIds.put(R.id.progress_TextView, 6);
        viewsWithIds.put(R.id.downloadSizeTextView, 7);
        viewsWithIds.put(R.id.remaining_TextView, 8);
        viewsWithIds.put(R.id.downloadSpeedTextView, 9);
        viewsWithIds.put(R.id.status_TextView, 10);
        viewsWithIds.put(R.id.actionButton, 11);
        viewsWithIds.put(R.id.actionButton1, 12);
    }

    private final CardView cardView;
    /**
     * Any nonzero value means a rebind is pending; the constructor sets it to 1 and
     * executeBindings resets it to 0.
     */
    private long dirtyFlags = -1;

    public DownloadItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 13, includedLayouts, viewsWithIds));

    }

    private DownloadItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 11, from R.id.actionButton, becomes the ImageView actionIcon, while slot 12, from
        // R.id.actionButton1, becomes the Button actionButton.
        super(bindingComponent, root
                , (ImageView) bindings[11]
                , (Button) bindings[12]
                , (ImageView) bindings[4]
                , (TextView) bindings[7]
                , (TextView) bindings[9]
                , (ProgressBar) bindings[5]
                , (TextView) bindings[6]
                , (TextView) bindings[8]
                , (TextView) bindings[10]
                , (ImageView) bindings[2]
                , (TextView) bindings[3]
                , (LinearLayout) bindings[1]
        );
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);
        // Stores this binding on the root under the R.id.bottom_seek_progress key, so code holding
        // the root view can get the binding back through getTag with that key.
        root.setTag(R.id.bottom_seek_progress, this);
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
