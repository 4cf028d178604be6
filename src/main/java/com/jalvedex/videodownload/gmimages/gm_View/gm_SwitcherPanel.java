package com.jalvedex.videodownload.gmimages.gm_View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.jalvedex.videodownload.gmimages.R;

/**
 * Holds the tab switcher strip (id switcher_scroller) above the page. collapse folds the strip
 * away while a new window is built; refresh shows it again with the current tabs.
 */
public class gm_SwitcherPanel extends LinearLayout {

    public gm_SwitcherPanel(Context context) {
        super(context);
    }

    public gm_SwitcherPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void refresh() {
        View switcher = findViewById(R.id.switcher_scroller);
        if (switcher != null) {
            switcher.setVisibility(View.VISIBLE);
        }
        requestLayout();
        invalidate();
    }

    public void collapse() {
        View switcher = findViewById(R.id.switcher_scroller);
        if (switcher != null) {
            switcher.setVisibility(View.GONE);
        }
    }
}
