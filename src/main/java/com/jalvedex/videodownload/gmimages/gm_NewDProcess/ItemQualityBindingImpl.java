/*
 * Binds a quality row. The constructor maps views into slots and schedules a first pass.
 * setQuality stores the text and schedules another pass. executeBindings writes quality into
 * qualityText only when the characters differ. Flags are taken and cleared under the lock before
 * the view is touched, so a quality set during a pass raises them again for the next pass.
 */
package com.jalvedex.videodownload.gmimages.gm_NewDProcess;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvedex.videodownload.gmimages.R;

public final class ItemQualityBindingImpl extends ItemQualityBindingBase  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Only sizeText (slot 2) and the icon (slot 3) are listed; qualityText is still read from
        // slot 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.jalvedex.videodownload.gmimages.R.id.tvSizeItemList, 2);
        sViewsWithIds.put(com.jalvedex.videodownload.gmimages.R.id.imgIcDownloadItemList, 3);
    }
    private long dirtyFlags = -1;
    private final RelativeLayout rootLayout;

    public ItemQualityBindingImpl(android.databinding.DataBindingComponent _bindingComponent, View view) {
        // Four slots: the root and three views.
        this(_bindingComponent, view, ViewDataBinding.mapBindings(_bindingComponent, view, 4, sIncludes, sViewsWithIds));
    }
    private ItemQualityBindingImpl(android.databinding.DataBindingComponent _bindingComponent, View root, Object[] bindings) {
        // The icon comes from slot 3, qualityText from slot 1, sizeText from slot 2.
        super(_bindingComponent, root, (ImageView) bindings[3]
        , (TextView) bindings[1]
        , (TextView) bindings[2]
        );
        // Slot 0 must be a RelativeLayout.
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.qualityText.setTag(null);
        root.setTag(R.id.bottom_seek_progress, this);
        synchronized(this) {
                // Bit 2 asks for the first full bind and bit 1 marks a new quality;
                // executeBindings() writes the text when either bit is set, as mask 0x3 checks.
                this.dirtyFlags = 2;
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
    public void setQuality(String quality) {
        // The value is stored before the flag is raised, so the next executeBindings() always reads
        // the new quality.
        this.quality = quality;
        synchronized(this) {
            dirtyFlags |= 1;
        }
        synchronized(this) {
            notifyPropertyChanged(1);
        }
        // Schedules executeBindings instead of writing the view here.
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        // Copies and zeroes the flags in one locked step; the view work runs outside the lock.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        CharSequence newText = this.quality;
        if ((dirtyFlags & 0x3L) != 0) {
            TextView textView = this.qualityText;
            CharSequence oldText = textView.getText();
            // Skips when both references are the same, or when the new value is null and the view
            // already shows empty text.
            if (newText != oldText && (newText != null || oldText.length() != 0)) {
                // Only touch the view when the text content actually differs.
                boolean changed = true;
                compare: {
                    // Example: a new "720p" against a shown "720p" held in another String runs the
                    // loop to the end, so changed becomes false and setText is skipped. "1080p"
                    // against "720p" differs in length and keeps changed true. null against "720p"
                    // fails the null test and also keeps changed true, which clears the text.
                    if ((newText == null) == (oldText == null)) {
                        if (newText != null) {
                            int length = newText.length();
                            if (length == oldText.length()) {
                                for (int index = 0; index < length; index++) {
                                    if (newText.charAt(index) != oldText.charAt(index)) {
                                        break compare;
                                    }
                                }
                                changed = false;
                            }
                        } else {
                            changed = false;
                        }
                    }
                }
                if (changed) {
                    textView.setText(newText);
                }
            }
        }
    }
}
