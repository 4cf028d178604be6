/*
 * Binds a sheet item layout to SheetItemBindingBase. The id table assigns slots 1 to 4,
 * mapBindings fills a five-slot array, and the private constructor casts each slot to its base
 * field, with slot 0 as the root LinearLayout. There are no variables to write, so each pass only
 * clears the flag raised in the constructor.
 */
package com.jalvedex.videodownload.gmimages.gm_NewDProcess;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvedex.videodownload.gmimages.R;

public final class SheetItemBindingImpl extends SheetItemBindingBase  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.jalvedex.videodownload.gmimages.R.id.tvTitleLayoutDownloadSheetList, 1);
        sViewsWithIds.put(com.jalvedex.videodownload.gmimages.R.id.tvDurationDownloadSheetList, 2);
        sViewsWithIds.put(com.jalvedex.videodownload.gmimages.R.id.imgIcDownload, 3);
        sViewsWithIds.put(com.jalvedex.videodownload.gmimages.R.id.imgthumb, 4);
    }
    private long dirtyFlags = -1;

    public SheetItemBindingImpl(android.databinding.DataBindingComponent _bindingComponent, View view) {
        // 5 slots: the root and the four listed ids.
        this(_bindingComponent, view, ViewDataBinding.mapBindings(_bindingComponent, view, 5, sIncludes, sViewsWithIds));
    }
    private SheetItemBindingImpl(android.databinding.DataBindingComponent _bindingComponent, View root, Object[] bindings) {
        // The thumbnail is slot 4, iconButton 3, durationText 2, titleText 1.
        super(_bindingComponent, root, (LinearLayout) bindings[0]
        , (ImageView) bindings[4]
        , (Button) bindings[3]
        , (TextView) bindings[2]
        , (TextView) bindings[1]
        );
        // rootLayout is the root itself, slot 0, and its tag is cleared after mapping.
        this.rootLayout.setTag(null);
        root.setTag(R.id.bottom_seek_progress, this);
        // Raising the flag before requestRebind makes hasPendingBindings true until the scheduled
        // pass runs.
        synchronized(this) {
                this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void executeBindings() {
        // No view depends on data, so clearing the flag is the whole pass.
        synchronized(this) {
            dirtyFlags = 0;
        }
    }
}
