/*
 * Holds the four views of the download-progress layout as public final fields, each set once by
 * the subclass constructor after lookup by id.
 */
package com.jalvedex.videodownload.gmimages.gm_NewDProcess;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public abstract class ActivityDownloadProgressBindingBase extends ViewDataBinding {
  /**
   * Arguments come in the order linear, recycler, toolbar, button, which the subclass fills from
   * array slots 2, 3, 1 and 4.
   */
  protected ActivityDownloadProgressBindingBase(DataBindingComponent bindingComponent, View root
      , LinearLayout linearDVideoProgress, RecyclerView recyclerView, Toolbar toolbar, Button gotodownloads) {
    super(bindingComponent, root);
    this.linearDVideoProgress = linearDVideoProgress;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    this.gotoDownloads = gotodownloads;
  }
  public final LinearLayout linearDVideoProgress;
  public final RecyclerView recyclerView;
  public final Toolbar toolbar;
  public final Button gotoDownloads;
}
