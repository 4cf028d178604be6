/*
 * An ImageView that always measures itself as a square, taking its height from its measured width.
 */
package com.jalvedex.videodownload.gmimages.gm_StatusDProcess;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public  class gm_SqImage extends ImageView {
    public gm_SqImage(Context context) {
        super(context);
    }

    public gm_SqImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public gm_SqImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }




    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The superclass resolves the width from the spec first, and then the height is
        // overridden. For example, a 240-pixel width yields 240 by 240, whatever the height spec
        // or the image proportions.
        this.setMeasuredDimension(getMeasuredWidth(),getMeasuredWidth());
    }
}
