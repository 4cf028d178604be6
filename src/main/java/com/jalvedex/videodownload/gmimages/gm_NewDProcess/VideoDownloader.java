/*
 * Turns the browser's download button into a queued file download. The page URL picks a path: a
 * metadata task for Vimeo or Dailymotion, a one-choice sheet for a direct or captured .mp4 link,
 * or a refusal dialog. Every path that ends in a choice calls enqueue, which hands a Fetch request
 * to the shared MyApplication.fetch.
 */
package com.jalvedex.videodownload.gmimages.gm_NewDProcess;

import android.content.Context;

import com.jalvedex.videodownload.gmimages.MyApplication;
import com.jalvedex.videodownload.gmimages.gm_View.BrowserWebView;
import com.jalvedex.videodownload.gmimages.helper.WebHelper;
import com.tonyodev.fetch2.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * The browser's download button: finds the video of the page by its site, lets the user choose
 * in a bottom sheet and enqueues the choice into MyApplication.fetch.
 */
public final class VideoDownloader {

    /**
     * YouTube is refused; Vimeo pages and Dailymotion metadata are asked for their qualities while
     * the list sheet loads; a direct .mp4 link, or the one the page loaded, gets the simple sheet;
     * any other page is refused. showErrors is handed to the fetch tasks.
     */
    public void startDownload(boolean showErrors, String url, BrowserWebView view) {
        // The web view's context owns the dialogs and sheets, so they show over the browser.
        final Context context = view.getContext();
        // The checks run in this order and the first match wins. For example, a URL containing
        // both "youtube.com" and ".mp4" is refused.
        if (url.contains("youtube.com") || url.contains("youtu.be")) {
            UnsupportedSiteDialog.createDialog(context, true).show();
        } else if (url.contains("vimeo.com")) {
            // The list sheet opens in onStart, while the task runs. The result callback then fills
            // that sheet with quality names, or onEmpty clears it, passing no title, list or
            // callback.
            new VideoInfoTask(context, url, showErrors, new VideoInfoTask.FetchCallback() {
                @Override
                public void onStart() {
                    DownloadSheets.createListSheet(context).show();
                }

                @Override
                public void onResult(final HashMap<String, VideoItem> videos, final String title) {
                    // The qualities come from a HashMap, so the list has no set order. The chosen
                    // name maps back to its VideoItem, whose url is downloaded.
                    DownloadSheets.showQualityList(context, title, new ArrayList<>(videos.keySet()), new DownloadSheets.SheetCallback() {
                        @Override
                        public void onSelected(String quality) {
                            enqueue(videos.get(quality).url, title);
                        }
                    });
                }

                @Override
                public void onEmpty() {
                    DownloadSheets.showQualityList(context, null, null, null);
                }
            }).execute();
        } else if (url.contains("dailymotion.com")) {
            new QualityFetchTask(context, url, showErrors, new QualityFetchTask.FetchListener() {
                @Override
                public void onStart() {
                    DownloadSheets.createListSheet(context).show();
                }

                @Override
                public void onQualitiesLoaded(final LinkedHashMap<String, String> qualities, final String title) {
                    // A LinkedHashMap keeps the order in which the task inserted the qualities,
                    // and each name maps straight to its stream URL.
                    DownloadSheets.showQualityList(context, title, new ArrayList<>(qualities.keySet()), new DownloadSheets.SheetCallback() {
                        @Override
                        public void onSelected(String quality) {
                            enqueue(qualities.get(quality), title);
                        }
                    });
                }

                @Override
                public void onFailed() {
                    DownloadSheets.showQualityList(context, null, null, null);
                }
            }).execute();
        } else {
            // A URL containing ".mp4" is downloaded as it is. Otherwise the .mp4 resource that
            // BrowserWebView last saw on this page is used, and WebHelper is reset each time a
            // page starts.
            final String videoUrl = url.contains(".mp4") ? url : WebHelper.getVideoUrl();
            if (videoUrl != null) {
                // The file name taken from the URL is offered as the default title. The callback
                // gets the title the user keeps, which becomes the file name.
                DownloadSheets.createSimpleSheet(context, videoUrl, DownloadUtils.getFileNameFromUrl(videoUrl), videoUrl, new DownloadSheets.SheetCallback() {
                    @Override
                    public void onSelected(String fileTitle) {
                        enqueue(videoUrl, fileTitle);
                    }
                }).show();
            } else {
                UnsupportedSiteDialog.createDialog(context, false).show();
            }
        }
    }

    private static void enqueue(String videoUrl, String name) {
        // The target is the download folder plus the name plus ".mp4". For example, the name
        // "clip" saves as <folder>/clip.mp4.
        Request request = new Request(videoUrl, DownloadUtils.getDownloadFolder() + "/" + name + ".mp4");
        // The request is queued with gm_DownLoadProgressActivity.videoListKey, and the download
        // events then run on the main thread through DownloadHandler.
        MyApplication.fetch.enqueue(request, gm_DownLoadProgressActivity.videoListKey);
    }
}
