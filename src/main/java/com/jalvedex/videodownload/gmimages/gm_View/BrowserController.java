package com.jalvedex.videodownload.gmimages.gm_View;

import android.os.Message;

/**
 * What tabs and web views ask of the browser screen.
 */
public interface BrowserController {

    /** A page asked for a new window; msg carries the WebViewTransport to fill. */
    void createNewWindow(Message msg);

    void closeAlbum(AlbumView album);

    void showAlbum(AlbumView album, boolean animate);

    void updateAutoComplete();

    void refreshHistory();

    void onProgressChanged(int newProgress);
}
