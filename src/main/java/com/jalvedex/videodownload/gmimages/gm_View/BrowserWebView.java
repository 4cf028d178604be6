/*
 * A WebView used as one browser tab. Its Album holds the thumbnail shown in the switcher. The
 * chrome client reports progress and new-window requests to the BrowserController. The view client
 * opens mailto links in a mail app, saves the page's .mp4 resource in WebHelper for this tab's
 * VideoDownloader, and adds each finished page with a host to the history preferences. loadUrl
 * also turns text marked as a search into a search-engine URL.
 */
package com.jalvedex.videodownload.gmimages.gm_View;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalvedex.videodownload.gmimages.R;
import com.jalvedex.videodownload.gmimages.gm_NewDProcess.VideoDownloader;
import com.jalvedex.videodownload.gmimages.helper.WebHelper;
import com.jalvedex.videodownload.gmimages.util.AppState;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * A web page tab. Its clients report progress and new windows to the BrowserController, keep
 * each finished page in PREFERENCES_HISTORY, open mailto: links in a mail app and keep the .mp4
 * link a page loads for the downloader.
 */
public class BrowserWebView extends WebView implements AlbumView {
    /**
     * Given this view as its AlbumView, so taps on the thumbnail show or close this very tab.
     */
    private final Album album;
    private BrowserController browserController;
    private int flag = 0;
    /**
     * Each tab has its own downloader, but the video link it falls back to lives in WebHelper.
     */
    public final VideoDownloader downloader = new VideoDownloader();

    public BrowserWebView(Context context, BrowserController browserController) {
        super(context);
        this.browserController = browserController;
        album = new Album(context, this, browserController);
        album.setTitle(context.getString(R.string.album_untitled));
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                BrowserWebView.this.browserController.onProgressChanged(newProgress);
            }

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                BrowserWebView.this.browserController.createNewWindow(resultMsg);
                // Returning true tells WebView the host will handle the new window. The controller
                // must fill the WebViewTransport in resultMsg and send the message.
                return true;
            }
        });
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // mailto links go to an email intent, and returning true stops the WebView from
                // loading them. Every other URL returns false, so the WebView loads it itself.
                if (url.startsWith("mailto:")) {
                    getContext().startActivity(AppState.createEmailIntent(MailTo.parse(url)));
                    return true;
                }
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Clears the video link of the previous page, so the download button does not
                // offer a video from a page already left.
                WebHelper.reset();
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                // Every resource URL containing ".mp4" is passed on, including ones inside query
                // strings.
                if (url.contains(".mp4")) {
                    WebHelper.setVideoUrl(url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Pages without a title are labelled with their URL, both on the thumbnail and in
                // history.
                String title = view.getTitle() != null ? view.getTitle() : url;
                album.setTitle(title);
                // URLs with no host, such as about:blank, are left out of history.
                if (Uri.parse(url).getHost() != null) {
                    addToHistory(url, title);
                }
            }
        });
    }

    /** Appends to the two JSON string lists that HistoryAdapter rewrites. */
    private void addToHistory(String url, String title) {
        // History is kept as two parallel JSON string lists rather than in HistoryDatabase.
        SharedPreferences preferences = getContext().getSharedPreferences("PREFERENCES_HISTORY", Context.MODE_PRIVATE);
        String urls = preferences.getString("historyUrl", null);
        String titles = preferences.getString("historyTitle", null);
        Gson gson = new Gson();
        ArrayList<String> urlList = new ArrayList<>();
        ArrayList<String> titleList = new ArrayList<>();
        // Both keys are read and written as a pair. If only one is present, both lists start empty
        // so they stay the same length.
        if (urls != null && titles != null) {
            Type type = new TypeToken<ArrayList<String>>() {
            }.getType();
            urlList = gson.fromJson(urls, type);
            titleList = gson.fromJson(titles, type);
        }
        // Entries are appended on every visit, so reloading a page records it again.
        urlList.add(url);
        titleList.add(title);
        // One editor writes both lists, so they are committed together.
        preferences.edit().putString("historyUrl", gson.toJson(urlList))
                .putString("historyTitle", gson.toJson(titleList)).apply();
    }

    /**
     * Text that loadUrlOrSearch marked as a search ("searchkey" in PROJECT_NAME) is searched once
     * with the saved engine; empty text loads nothing.
     */
    @Override
    public void loadUrl(String url) {
        // PROJECT_NAME/searchkey is a one-shot flag meaning the next loadUrl text is a search
        // query, not an address.
        SharedPreferences preferences = getContext().getSharedPreferences("PROJECT_NAME", Context.MODE_PRIVATE);
        if (preferences.getBoolean("searchkey", false)) {
            // The flag is cleared before the empty check, so even an empty search uses it up and
            // the next call loads normally.
            preferences.edit().putBoolean("searchkey", false).apply();
            if (url.isEmpty()) {
                return;
            }
            // Names other than "Yahoo! India" and "Bing", including no stored name, search with
            // Google. The query is percent-encoded, so "cats and dogs" becomes cats%20and%20dogs.
            String engine = getContext().getSharedPreferences("savesearchengine", Context.MODE_PRIVATE).getString("savetext", null);
            if ("Yahoo! India".equals(engine)) {
                url = "https://in.search.yahoo.com/search?p=" + Uri.encode(url);
            } else if ("Bing".equals(engine)) {
                url = "https://www.bing.com/search?q=" + Uri.encode(url);
            } else {
                url = "https://www.google.com/search?q=" + Uri.encode(url);
            }
        }
        // Plain URLs, and searches after rewriting, load through WebView's own loadUrl.
        super.loadUrl(url);
    }

    /**
     * Updates both this view and its Album, so page events and thumbnail taps reach the same
     * controller.
     */
    public void setBrowserController(BrowserController browserController) {
        this.browserController = browserController;
        album.browserController = browserController;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setAlbumTitle(String title) {
        album.setTitle(title);
    }

    public void resumePending() {
        // resumeTimers resumes JavaScript timers for all WebViews in the process, not only this
        // one.
        onResume();
        resumeTimers();
    }

    @Override
    public void setAlbumCover(Bitmap bitmap) {
        album.setAlbumCover(bitmap);
    }

    @Override
    public View getAlbumView() {
        // The switcher shows the Album's layout, not the web page itself.
        return album.view;
    }

    @Override
    public void clear() {
        album.clear();
    }

    @Override
    public void release() {
        album.release();
    }
}
