package com.jalvedex.videodownload.gmimages.gm_NewDProcess;

/**
 * Row callbacks; each receives the adapter position of the item acted on.
 */
public interface ItemActionListener
{
    void onItemClick(int index);
    void onItemDelete(int index);
    void onItemRetry(int index);
    void onItemCancel(int index);
}
