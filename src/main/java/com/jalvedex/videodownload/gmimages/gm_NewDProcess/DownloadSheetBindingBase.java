/*
 * Base data binding for the download sheet, holding final references to its list section, its
 * preload section with progress bar and text, and its recycler view, title, duration and
 * thumbnail. It declares no variables; a subclass supplies the views.
 */
package com.jalvedex.videodownload.gmimages.gm_NewDProcess;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public abstract class DownloadSheetBindingBase extends ViewDataBinding {
  public final LinearLayout bottomSheetList;

  public final LinearLayout preLoadSheet;

  public final ProgressBar progressBar;

  public final TextView progressText;

  public final RecyclerView recyclerView;

  public final TextView durationText;

  public final TextView titleText;

  public final ImageView thumbnailView;

  /**
   * Passes the root to ViewDataBinding and stores each view as given. The subclass decides which
   * mapped view goes to which parameter.
   */
  protected DownloadSheetBindingBase(android.databinding.DataBindingComponent _bindingComponent, View _root,
      LinearLayout bottomSheetList, LinearLayout preLoadSheet, ProgressBar progressBar,
      TextView progressText, RecyclerView recyclerView, TextView durationText,
      TextView titleText, ImageView thumbnailView) {
    super(_bindingComponent, _root);
    this.bottomSheetList = bottomSheetList;
    this.preLoadSheet = preLoadSheet;
    this.progressBar = progressBar;
    this.progressText = progressText;
    this.recyclerView = recyclerView;
    this.durationText = durationText;
    this.titleText = titleText;
    this.thumbnailView = thumbnailView;
  }
}
