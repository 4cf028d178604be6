/*
 * Lists the downloads in one fetch group and keeps each row current as progress events arrive.
 * onCreate fills the adapter from a group query and sets this activity as progressListener on a
 * new MyApplication object. It also registers that object's downloadListener on the shared fetch
 * instance. onProgress then updates or removes the matching row, and the row actions forward ids
 * back to fetch. The screen also loads a native ad into admob_native_inshort and may show an
 * interstitial or a rate dialog. Leaving by back or up re-queries the group and unregisters the
 * listener, and onDestroy unregisters it as well.
 */
package com.jalvedex.videodownload.gmimages.gm_NewDProcess;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.jalvedex.videodownload.gmimages.MyApplication;
import com.jalvedex.videodownload.gmimages.R;
import com.jalvedex.videodownload.gmimages.gm_Activity.AdsHelper;
import com.jalvedex.videodownload.gmimages.gm_Activity.gm_DownloadManagerActivity;
import com.tonyodev.fetch2.Download;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class gm_DownLoadProgressActivity extends AppCompatActivity implements MyApplication.DownloadProgressListener, ItemActionListener {
    /**
     * Group id for fetch, taken from the hash of a fixed string. String.hashCode depends only on
     * the characters, so the id is the same on every run.
     */
    public static final int videoListKey = "videoList".hashCode();
    ActivityDownloadProgressBindingBase binding;
    DownloadProgressAdapter adapter;
    UnifiedNativeAd nativeAd;
    /**
     * Raw list of Download objects, replaced by a fresh sorted copy on each group query.
     */
    public ArrayList downloadList;
    private MyApplication application;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = (ActivityDownloadProgressBindingBase) android.databinding.DataBindingUtil.setContentView(this, R.layout.activity_down_load_progress);
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DownloadProgressAdapter(this, this);
        binding.recyclerView.setAdapter(adapter);

        // A separate MyApplication object is constructed here, not obtained through
        // getApplication(). Only its progressListener and downloadListener are used. The same
        // object must be kept so that onDestroy and onBackPressed remove the very listener that
        // was added.
        application = new MyApplication();
        application.progressListener = this;

        // The chained addListener registers the download listener as soon as the query is issued.
        // Because onProgress ignores ids not yet in the adapter, events that arrive before
        // showDownloads fills it are dropped.
        MyApplication.fetch.getDownloadsInGroup(videoListKey, downloads -> {
            List<Download> downloadList = (List<Download>) downloads;
            new StringBuilder("===000===").append(downloadList.size());
            showDownloads(this, downloadList);

        }).addListener(application.downloadListener);


        // Marks that the download progress screen has been opened at least once
        SharedPreferences prefs = gm_DownLoadProgressActivity.this.getSharedPreferences("defaultprocess", MODE_PRIVATE);

        // Defaults to 1 when the key is absent: the first visit reads 1 and writes 2, and every
        // later visit reads 2 and writes nothing.
        int defaultprocessitem = prefs.getInt("defaultprocessitem", 1);

        if (defaultprocessitem == 1) {
            final SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("defaultprocessitem", 2);
            editor.apply();
        }


        AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.admob_native_id));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // Destroys the previously held ad before keeping the new one, so at most one
                // loaded ad stays referenced.
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                nativeAd = unifiedNativeAd;

                FrameLayout frameLayout = findViewById(R.id.admob_native_inshort);
                // Inflated without a parent; it is attached to the frame only after all asset
                // views are registered and filled.
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.admob_native_inshort, null);
                MediaView mediaView = adView.findViewById(R.id.ad_media);
                adView.setMediaView(mediaView);
                adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
                adView.setBodyView(adView.findViewById(R.id.ad_body));
                adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
                adView.setIconView(adView.findViewById(R.id.ad_app_icon));

                ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());

                // A missing body or call to action is made INVISIBLE and keeps its space, while a
                // missing icon is set to GONE and collapses.
                if (unifiedNativeAd.getBody() == null) {
                    adView.getBodyView().setVisibility(View.INVISIBLE);
                } else {
                    adView.getBodyView().setVisibility(View.VISIBLE);
                    ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
                }
                if (unifiedNativeAd.getCallToAction() == null) {
                    adView.getCallToActionView().setVisibility(View.INVISIBLE);
                } else {
                    adView.getCallToActionView().setVisibility(View.VISIBLE);
                    ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
                }
                if (unifiedNativeAd.getIcon() == null) {
                    adView.getIconView().setVisibility(View.GONE);
                } else {
                    ((ImageView) adView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
                    adView.getIconView().setVisibility(View.VISIBLE);
                }

                // Called after the asset views are registered and filled, so the ad is bound to
                // views that already show its content.
                adView.setNativeAd(unifiedNativeAd);
                VideoController vc = unifiedNativeAd.getVideoController();
                if (vc.hasVideoContent()) {
                    vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                        @Override
                        public void onVideoEnd() {
                            super.onVideoEnd();
                        }
                    });
                }

                // Clears the frame first, so a newly loaded ad replaces the earlier view instead
                // of stacking beside it.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });

        // Video ads start muted.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);
        AdLoader adLoader = builder
                .withAdListener(new com.google.android.gms.ads.AdListener() {
                    // Load failures are ignored; the frame keeps whatever it showed before.
                    @Override
                    public void onAdFailedToLoad(int i) {
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());


        // Randomly picks one of two ad actions, or none
        int randomNumber = new Random().nextInt(3);
        new StringBuilder().append(randomNumber);
        // nextInt(3) returns 0, 1 or 2 with equal odds. 1 shows an interstitial, 2 shows the rate
        // dialog and 0 shows nothing, so each outcome comes up on about a third of visits.
        if (randomNumber == 1) {
            AdsHelper.showInterstitialAd();
        } else if (randomNumber == 2) {
            AdsHelper.showRateDialog(this);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Also left by other ways than back, such as rotation: stop receiving download events.
        MyApplication.fetch.removeListener(application.downloadListener);
        super.onDestroy();
    }

    /**
     * Copies the list, sorts it ascending by getCreated(), shows linearDVideoProgress only when the list is
     * empty, then adds every entry to the adapter.
     */
    public final void showDownloads(gm_DownLoadProgressActivity DownloadProgressActivity, List downloads) {
        downloadList = new ArrayList(downloads);
        // Orders by creation time, oldest first. Created values 5 and 3 compare as 1, so the
        // download created at 3 comes first; equal times give 0.
        Collections.sort(downloadList, new Comparator<Object>() {
            @Override
            public final int compare(Object obj, Object obj2) {
                Download download = (Download) obj;
                long created = download.getCreated();
                Download download2 = (Download) obj2;
                return created > download2.getCreated() ? 1 : download.getCreated() == download2.getCreated() ? 0 : -1;
            }
        });
        if (downloadList.size() > 0) {
            DownloadProgressActivity.binding.linearDVideoProgress.setVisibility(View.GONE);
        } else {
            DownloadProgressActivity.binding.linearDVideoProgress.setVisibility(View.VISIBLE);
        }
        Iterator it = downloadList.iterator();
        while (it.hasNext()) {
            Download download = (Download) it.next();
            new StringBuilder().append("onCancelled: ").append(download.getId());
            // Rows are appended in sorted order, oldest first.
            DownloadProgressActivity.adapter.addDownload(download);
        }


        // Set on every call, each time replacing the previous click listener. The Intent is built
        // from the enclosing activity, not from the parameter.
        DownloadProgressActivity.binding.gotoDownloads.setOnClickListener(new View.OnClickListener() {

            public final void onClick(View view) {
                Intent intent = new Intent(gm_DownLoadProgressActivity.this, gm_DownloadManagerActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Finds the first adapter row whose id equals download.getId(); rows after it are not checked, and
     * an unmatched download changes nothing.
     */
    @Override
    public final void onProgress(Download download, long etaInMilliSeconds, long downloadedBytesPerSecond) {
        DownloadProgressAdapter downloadProgressAdapter = adapter;
        int i = 0;
        // An index-based loop, so the matched position i can serve both for removal and for the
        // change notice.
        while (i < downloadProgressAdapter.items.size()) {
            DownloadProgressAdapter.DownloadItem downloadItem = downloadProgressAdapter.items.get(i);
            if (downloadItem.id == download.getId()) {
                switch (download.getStatus()) {
                    // The row is removed only if fetch.cancel returns normally; if it throws, the trace
                    // is printed and the row stays.
                    case REMOVED:
                    case DELETED:
                        try {
                            MyApplication.fetch.cancel(downloadItem.id);
                            // Removing at i and then notifying the same i keeps the adapter's data
                            // and the RecyclerView positions in step. Returning right after avoids
                            // reading the shifted list.
                            downloadProgressAdapter.items.remove(i);
                            downloadProgressAdapter.notifyItemRemoved(i);
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    default:
                        new StringBuilder().append("update:default ").append(downloadItem.id);
                        // Any other status replaces the row's stored download, with the eta and
                        // speed, then redraws that row.
                        downloadItem.download = download;
                        downloadItem.eta = etaInMilliSeconds;
                        downloadItem.speed = downloadedBytesPerSecond;
                        downloadProgressAdapter.notifyItemChanged(i);
                        return;
                }
            }
            i++;
        }
    }

    @Override
    public final void onItemPause(int id) {
        // Each row action forwards the download id unchanged to fetch.
        MyApplication.fetch.pause(id);
    }

    @Override
    public final void onItemResume(int id) {
        MyApplication.fetch.resume(id);
    }

    @Override
    public final void onItemDelete(int id) {
        MyApplication.fetch.delete(id);
    }

    @Override
    public final void onItemRetry(int id) {
        MyApplication.fetch.retry(id);
    }


    /**
     * Routes the toolbar up arrow through onBackPressed, so both ways out run the same re-query
     * and unregistering.
     */
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // The activity starts finishing first. The group query that follows still refreshes
        // downloadList and the empty-state view, then passes each download to insertDownload
        // instead of addDownload.
        super.onBackPressed();
        // The removeListener chained on this query drops the listener added in onCreate, and
        // onDestroy removes it again.
        MyApplication.fetch.getDownloadsInGroup(videoListKey, downloads -> {
            List<Download> list = (List<Download>) downloads;
            downloadList = new ArrayList(list);
            // Same oldest-first ordering as in showDownloads.
            Collections.sort(downloadList, new Comparator<Object>() {
                @Override
                public final int compare(Object obj, Object obj2) {
                    Download download = (Download) obj;
                    long created = download.getCreated();
                    Download download2 = (Download) obj2;
                    return created > download2.getCreated() ? 1 : download.getCreated() == download2.getCreated() ? 0 : -1;
                }
            });
            if (downloadList.size() > 0) {
                binding.linearDVideoProgress.setVisibility(View.GONE);
            } else {
                binding.linearDVideoProgress.setVisibility(View.VISIBLE);
            }
            Iterator it = downloadList.iterator();
            while (it.hasNext()) {
                Download download = (Download) it.next();
                new StringBuilder().append("onCancelled: ").append(download.getId());
                new StringBuilder("===000===").append(downloadList.size());
                adapter.insertDownload(download);
            }

        }).removeListener(application.downloadListener);
    }
}
