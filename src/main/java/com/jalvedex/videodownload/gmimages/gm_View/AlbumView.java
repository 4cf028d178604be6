package com.jalvedex.videodownload.gmimages.gm_View;

import android.graphics.Bitmap;
import android.view.View;

/**
 * One tab of the browser: the page (or home grid) itself, with its thumbnail in the switcher.
 */
public interface AlbumView {

    void setAlbumCover(Bitmap bitmap);

    /** The tab's thumbnail view, shown in the switcher. */
    View getAlbumView();

    /** Marks this tab as the one shown. */
    void clear();

    /** Marks this tab as no longer shown. */
    void release();
}
