package com.jalvedex.videodownload.gmimages.gm_NewDProcess;

import android.content.Context;
import android.os.Handler;

/**
 * Handler on the main looper. MyApplication sets it as the download client's Handler, so every
 * download event, and with it each list and count update, runs on the UI thread.
 */
public class DownloadHandler extends Handler {

    public DownloadHandler(Context context) {
        super(context.getMainLooper());
    }
}
