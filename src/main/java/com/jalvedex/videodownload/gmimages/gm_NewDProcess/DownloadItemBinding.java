/*
 * Holds the child views of one download row as public final fields, so code with the binding
 * reaches each view directly instead of looking it up. The protected constructor passes the
 * component and root to ViewDataBinding, then stores each view once. A subclass finds the views in
 * the inflated layout and supplies them.
 */
package com.jalvedex.videodownload.gmimages.gm_NewDProcess;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Abstract, so only a subclass that locates the views can create it, and no field can be
 * reassigned after construction.
 */
public abstract class DownloadItemBinding extends ViewDataBinding {
    public final Button actionButton;
    public final ImageView actionIcon;
    public final ImageView cancelButton;
    public final TextView downloadSizeView;
    public final TextView downloadSpeedView;
    public final ProgressBar progressBar;
    public final TextView progressTextView;
    public final TextView remainingTextView;
    public final TextView statusTextView;
    public final ImageView thumbnailView;
    public final TextView titleTextView;
    public final LinearLayout topLayout;


    /**
     * Arguments must come in exactly this order, which differs from the field order: actionIcon
     * comes before actionButton. Several parameter names differ from the fields they fill, such as
     * downloadSizeTextView into downloadSizeView and thumbnailImg into thumbnailView.
     */
    protected DownloadItemBinding(DataBindingComponent bindingComponent,
                                  View root,
                                  ImageView actionIcon,
                                  Button actionButton,
                                  ImageView cancelButton,
                                  TextView downloadSizeTextView,
                                  TextView downloadSpeedTextView,
                                  ProgressBar progressBar,
                                  TextView progressTextView,
                                  TextView remainingTextView,
                                  TextView statusTextView,
                                  ImageView thumbnailImg,
                                  TextView titleTextView,
                                  LinearLayout linearLayout
    ) {
        super(bindingComponent, root);
        this.actionIcon = actionIcon;
        this.actionButton = actionButton;
        this.cancelButton = cancelButton;
        this.downloadSizeView = downloadSizeTextView;
        this.downloadSpeedView = downloadSpeedTextView;
        this.progressBar = progressBar;
        this.progressTextView = progressTextView;
        this.remainingTextView = remainingTextView;
        this.statusTextView = statusTextView;
        this.thumbnailView = thumbnailImg;
        this.titleTextView = titleTextView;
        this.topLayout = linearLayout;
    }

}
