/*
 * Binds the download-progress activity layout to its views. A static table maps four view ids to
 * slots 1 to 4 of a five-slot array that ViewDataBinding.mapBindings fills, and slot 0 holds the
 * root LinearLayout. The constructor hands slots 1 to 4 to the base class, tags the root with this
 * binding, marks it dirty and requests a rebind. No variables are bound, so executeBindings only
 * clears the dirty flag, and hasPendingBindings then reports false.
 */
package com.jalvedex.videodownload.gmimages.gm_NewDProcess;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jalvedex.videodownload.gmimages.R;

public final class ActivityDownloadProgressBinding extends ActivityDownloadProgressBindingBase  {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts with every bit set, and the constructor then sets it to 1; it is read and written
     * only under the instance lock.
     */
    private long mDirtyFlags = -1L;
    private final LinearLayout rootLayout;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.linear_dVideo_progress, 2);
        sViewsWithIds.put(R.id.recyclerView, 3);
        sViewsWithIds.put(R.id.gotodownloads, 4);
    }
    public ActivityDownloadProgressBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityDownloadProgressBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (LinearLayout) bindings[2]
            , (RecyclerView) bindings[3]
            , (Toolbar) bindings[1]
            , (Button) bindings[4]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root view under the R.id.bottom_seek_progress key, so the
        // binding can be found later from the view.
        root.setTag(R.id.bottom_seek_progress, this);
        synchronized(this) {
                mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
    @Override
    public void executeBindings() {
        synchronized(this) {
                mDirtyFlags = 0L;
        }
    }

}
