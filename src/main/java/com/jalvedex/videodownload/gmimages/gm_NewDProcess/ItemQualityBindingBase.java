/*
 * Base binding for one quality row: final references to the icon, quality text and size text, plus
 * the quality value that setQuality stores and the subclass's binding pass shows.
 */
package com.jalvedex.videodownload.gmimages.gm_NewDProcess;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class ItemQualityBindingBase extends ViewDataBinding {
  public final ImageView iconView;

  public final TextView qualityText;

  public final TextView sizeText;

  /**
   * Last value given to setQuality; null until then.
   */
  protected String quality;

  protected ItemQualityBindingBase(android.databinding.DataBindingComponent _bindingComponent, View _root,
      ImageView iconView, TextView qualityText, TextView sizeText) {
    super(_bindingComponent, _root);
    this.iconView = iconView;
    this.qualityText = qualityText;
    this.sizeText = sizeText;
  }

  public abstract void setQuality(String quality);
}
