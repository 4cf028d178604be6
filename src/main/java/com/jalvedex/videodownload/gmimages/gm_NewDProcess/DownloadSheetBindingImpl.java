/*
 * Binds the download sheet layout to DownloadSheetBindingBase. A static table gives each view id
 * its slot in the array that mapBindings fills, and the private constructor casts slots 0 to 8
 * into the base fields. The layout has no variables, so a binding pass only clears the dirty flag
 * the constructor raises before requestRebind.
 */
package com.jalvedex.videodownload.gmimages.gm_NewDProcess;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvedex.videodownload.gmimages.R;

public final class DownloadSheetBindingImpl extends DownloadSheetBindingBase  {

    /**
     * Null: the layout includes no other binding layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // The numbers in this table decide each view's array index; slot 0 is left for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.jalvedex.videodownload.gmimages.R.id.bottom_sheet_list, 1);
        sViewsWithIds.put(com.jalvedex.videodownload.gmimages.R.id.tvTitleLayoutDownloadSheetList, 2);
        sViewsWithIds.put(com.jalvedex.videodownload.gmimages.R.id.tvDurationDownloadSheetList, 3);
        sViewsWithIds.put(com.jalvedex.videodownload.gmimages.R.id.recyclerDownloadSheetList, 4);
        sViewsWithIds.put(com.jalvedex.videodownload.gmimages.R.id.bottom_sheet_preLoad, 5);
        sViewsWithIds.put(com.jalvedex.videodownload.gmimages.R.id.progressBar, 6);
        sViewsWithIds.put(com.jalvedex.videodownload.gmimages.R.id.progressText, 7);
        sViewsWithIds.put(com.jalvedex.videodownload.gmimages.R.id.imgthumbnail, 8);
    }
    /**
     * Starts at -1 and is set to 1 by the constructor; any nonzero value means a pass is pending.
     */
    private long dirtyFlags = -1;
    private final FrameLayout rootLayout;

    public DownloadSheetBindingImpl(android.databinding.DataBindingComponent _bindingComponent, View view) {
        // 9 is the array size: the root plus the eight listed ids.
        this(_bindingComponent, view, ViewDataBinding.mapBindings(_bindingComponent, view, 9, sIncludes, sViewsWithIds));
    }
    private DownloadSheetBindingImpl(android.databinding.DataBindingComponent _bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order: recyclerView is slot 4,
        // durationText 3 and titleText 2.
        super(_bindingComponent, root, (LinearLayout) bindings[1]
        , (LinearLayout) bindings[5]
        , (ProgressBar) bindings[6]
        , (TextView) bindings[7]
        , (RecyclerView) bindings[4]
        , (TextView) bindings[3]
        , (TextView) bindings[2]
        , (ImageView) bindings[8]
        );
        // Slot 0 must be a FrameLayout or this cast fails.
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root view under that key.
        root.setTag(R.id.bottom_seek_progress, this);
        synchronized(this) {
                this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Flags are read and written only while holding this object's lock, as every method here
        // does.
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void executeBindings() {
        // There is nothing to write to the views. executeBindings() only clears the flags, so
        // hasPendingBindings() reports false afterwards.
        synchronized(this) {
            dirtyFlags = 0;
        }
    }
}
