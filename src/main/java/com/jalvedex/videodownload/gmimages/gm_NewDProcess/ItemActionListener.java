package com.jalvedex.videodownload.gmimages.gm_NewDProcess;

/**
 * Row callbacks; each receives the id of the download acted on.
 */
public interface ItemActionListener
{
    void onItemPause(int id);
    void onItemDelete(int id);
    void onItemResume(int id);
    void onItemRetry(int id);
}
