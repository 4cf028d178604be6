/*
 * Base binding for a sheet list item, holding final references to its root layout, thumbnail, icon
 * button, duration text and title text; it declares no variables.
 */
package com.jalvedex.videodownload.gmimages.gm_NewDProcess;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class SheetItemBindingBase extends ViewDataBinding {
  public final LinearLayout rootLayout;

  public final Button iconButton;

  public final TextView durationText;

  public final TextView titleText;

  public final ImageView thumbnailView;

  /**
   * The thumbnail comes before iconButton here, unlike the field order; subclasses must pass views
   * in this parameter order.
   */
  protected SheetItemBindingBase(android.databinding.DataBindingComponent _bindingComponent, View _root, LinearLayout rootLayout,
      ImageView thumbnailView, Button iconButton, TextView durationText, TextView titleText) {
    super(_bindingComponent, _root);
    this.rootLayout = rootLayout;
    this.iconButton = iconButton;
    this.durationText = durationText;
    this.titleText = titleText;
    this.thumbnailView = thumbnailView;
  }
}
