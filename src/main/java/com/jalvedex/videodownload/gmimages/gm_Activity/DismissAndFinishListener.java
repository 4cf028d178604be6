/*
 * Click handler that dismisses the browser activity's ad dialog and then finishes the activity, so
 * the dialog is closed before its window goes away.
 */
package com.jalvedex.videodownload.gmimages.gm_Activity;

import android.view.View;

final class DismissAndFinishListener implements View.OnClickListener {

    final gm_BrowserActivity browserActivity;

    DismissAndFinishListener(gm_BrowserActivity browserActivity) {
        this.browserActivity = browserActivity;
    }

    @Override
    public final void onClick(View view) {
        browserActivity.adDialog.dismiss();
        browserActivity.finish();
    }
}
