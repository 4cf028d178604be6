/*
 * Click handler that only dismisses the browser activity's ad dialog and leaves the activity
 * running.
 */
package com.jalvedex.videodownload.gmimages.gm_Activity;

import android.view.View;

final class DismissListener implements View.OnClickListener {

    final gm_BrowserActivity browserActivity;

    DismissListener(gm_BrowserActivity browserActivity) {
        this.browserActivity = browserActivity;
    }

    @Override
    public final void onClick(View view) {
        browserActivity.adDialog.dismiss();
    }
}
