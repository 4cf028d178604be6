/*
 * Sets up process-wide state when the app starts and routes Fetch download events to the rest of
 * the app. onCreate fills the static fields (context, preference files and their editors, a Gson
 * instance, the broadcast intent, the download list), builds one Fetch instance and registers
 * downloadListener on it. Each download event is forwarded to the optional progressListener. Add,
 * remove and delete events also adjust a running count stored under "myprocessitem" and broadcast
 * it as "pvalue". The static accessors return values only after onCreate has run.
 */
package com.jalvedex.videodownload.gmimages;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.jalvedex.videodownload.gmimages.gm_NewDProcess.DownloadHandler;
import com.tonyodev.fetch2.AbstractFetchListener;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchConfiguration;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2.NetworkType;
import com.tonyodev.fetch2core.DownloadBlock;
import com.tonyodev.fetch2okhttp.OkHttpDownloader;

import java.util.ArrayList;
import java.util.List;

import io.fabric.sdk.android.Fabric;
import okhttp3.OkHttpClient;

public class MyApplication extends MultiDexApplication {
    static String TAG = "MyApplication";
    public static ArrayList<Integer> pendingIds = new ArrayList<Integer>();
    static SharedPreferences myPrefs;
    /**
     * Opened on "MY_PREFS_NAME" at the end of onCreate; the check-flag helpers at the bottom use
     * this pair, so they must not be called before onCreate finishes.
     */
    static SharedPreferences.Editor myPrefsEditor;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Makes classes in secondary dex files loadable; it runs here because attachBaseContext is
        // called before onCreate.
        MultiDex.install(this);
    }

    /**
     * Single callback slot for download display; state-change events pass -1 as the ETA and 0 as
     * the speed, and only the progress event forwards real values.
     */
    public interface DownloadProgressListener {
        void onProgress(Download download, long etaInMilliSeconds, long downloadedBytesPerSecond);
    }

    String prefName = "preferenceName";
    boolean started = false;
    public static Context appContext;
    public static SharedPreferences prefs;
    public static SharedPreferences defaultProcessPrefs;
    public static SharedPreferences.Editor prefsEditor;
    public static SharedPreferences.Editor defaultProcessEditor;
    public static Gson gson;
    public static Intent listIntent;
    public static Fetch fetch;
    private static MyApplication instance;
    /**
     * Mirrors downloads seen by onAdded; entries leave it on delete, cancel or remove events,
     * matched by Download equality.
     */
    public static ArrayList<Download> downloads;
    /**
     * Set by whatever shows progress; every forward checks it for null, so leaving it unset just
     * drops the events.
     */
    public DownloadProgressListener progressListener;

    public static Intent getListIntent() {
        return listIntent;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static SharedPreferences getPrefs() {
        return prefs;
    }

    public static SharedPreferences getDefaultProcessPrefs() {
        return defaultProcessPrefs;
    }

    public static SharedPreferences.Editor getPrefsEditor() {
        return prefsEditor;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        appContext = this;
        instance = this;
        // Replaces the value set two lines up with the application context, which is the one later
        // used for preferences, toasts and broadcasts.
        appContext = getApplicationContext();
        prefs = appContext.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        defaultProcessPrefs = appContext.getSharedPreferences("defaultprocess", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        defaultProcessEditor = defaultProcessPrefs.edit();


        gson = new Gson();
        // One intent object is shared by all count broadcasts; each broadcast overwrites its
        // "pvalue" extra before sending.
        listIntent = new Intent("MyListReceiver");
        downloads = new ArrayList<Download>();


        Fetch.Impl fetchImpl = Fetch.Impl;
        FetchConfiguration.Builder builder = new FetchConfiguration.Builder(this);
        // Up to 10 downloads run at once; DownloadHandler and an OkHttp client with default
        // settings are set on the same builder before build() fixes the configuration.
        builder.setDownloadConcurrentLimit(10);
        builder.handler = new DownloadHandler(this);
        OkHttpDownloader downloader = new OkHttpDownloader(new OkHttpClient.Builder().build());
        builder.httpDownloader = downloader;
        fetch = fetchImpl.getInstance(builder.build());

        fetch.setGlobalNetworkType(NetworkType.ALL);
        // The listener is a field initialised when the application object is constructed, so it
        // already exists when it is registered here.
        fetch.addListener(downloadListener);
        // An empty builder yields a VM policy with no detections enabled, replacing any policy set
        // earlier.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        myPrefs = getSharedPreferences("MY_PREFS_NAME",
                Context.MODE_PRIVATE);
        myPrefsEditor = myPrefs.edit();
    }


    public final FetchListener downloadListener = new AbstractFetchListener() {
        @Override
        public final void onQueued(Download download, boolean waitingOnNetwork) {
            if (progressListener != null) {
                progressListener.onProgress(download, -1L, 0L);
            }
        }

        @Override
        public final void onCompleted(Download download) {
            // Scan failures are caught so that fetch.remove and the progress callback still run.
            try {
                // Registers the finished file with the media scanner as video/mp4 so media apps
                // can find it; the completion callback does nothing.
                MediaScannerConnection.scanFile(appContext, new String[]{download.getFile()}, new String[]{"video/mp4"}, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Drops Fetch's record of the finished download; Fetch's remove leaves the downloaded
            // file in place.
            fetch.remove(download.getId());
            if (progressListener != null) {
                progressListener.onProgress(download, -1L, 0L);
            }
        }

        @Override
        public final void onError(Download download, Error error, Throwable throwable) {
            super.onError(download, error, throwable);
            if (progressListener != null) {
                progressListener.onProgress(download, -1L, 0L);
            }
        }

        @Override
        public final void onDeleted(Download download) {
            // Prints the first seven stack frames (indices 0 to 6, since the break comes after the
            // print) to standard output.
            StackTraceElement[] ste = Thread.currentThread().getStackTrace();
            for (int i =0;i<ste.length;i++) {
                System.out.println(">>>>>>>>>>>....thread.." + i+ " : "+ste[i].toString());
                if(i >5){
                    break;
                }
            }
            if (progressListener != null) {
                progressListener.onProgress(download, -1L, 0L);
            }
            downloads.remove(download);
            // The stored count is only touched when "defaultprocessitem" in the "defaultprocess"
            // file equals 2; otherwise a delete changes no stored value.
            int defId = getDefaultProcessPrefs().getInt("defaultprocessitem",0);
            if(defId == 2) {
                // The "mydddcheck" flag alternates the two branches: with count 3 and the flag
                // false, this branch writes 2 and sets the flag; the next delete finds it true,
                // writes 2 back unchanged and clears it.
                boolean skipDecrement = appContext.getSharedPreferences("DEFAULT_PROCESS", Context.MODE_PRIVATE).getBoolean("mydddcheck", false);
                if(!skipDecrement) {
                    int get_id = getPrefs().getInt("myprocessitem", 0);
                    int set_id = get_id;
                    // The count never goes below zero: a stored 0 is written back as 0.
                    if (set_id == 0) {
                        getPrefsEditor().putInt("myprocessitem", 0);
                        getPrefsEditor().apply();
                    } else {
                        set_id--;
                        getPrefsEditor().putInt("myprocessitem", set_id);
                        getPrefsEditor().apply();
                    }
                    listIntent.putExtra("pvalue", set_id);
                    getAppContext().sendBroadcast(getListIntent());
                    SharedPreferences.Editor editor = appContext.getSharedPreferences("DEFAULT_PROCESS", Context.MODE_PRIVATE).edit();
                    editor.putBoolean("mydddcheck", true);
                    editor.apply();
                }else{
                    boolean skipDecrement1 = appContext.getSharedPreferences("DEFAULT_PROCESS", Context.MODE_PRIVATE).getBoolean("mydddcheck", false);
                    if(skipDecrement1) {
                        int get_id1 = getPrefs().getInt("myprocessitem", 0);
                        int set_id1 = get_id1;
                        if (set_id1 == 0) {
                            getPrefsEditor().putInt("myprocessitem", 0);
                            getPrefsEditor().apply();
                        } else {
                            set_id1--;
                            set_id1++;
                            getPrefsEditor().putInt("myprocessitem", set_id1);
                            getPrefsEditor().apply();
                        }
                        listIntent.putExtra("pvalue", set_id1);
                        getAppContext().sendBroadcast(getListIntent());
                        SharedPreferences.Editor editor = appContext.getSharedPreferences("DEFAULT_PROCESS", Context.MODE_PRIVATE).edit();
                        editor.putBoolean("mydddcheck", false);
                        editor.apply();
                    }
                }

            }
        }

        @Override
        public final void onPaused(Download download) {
            if (progressListener != null) {
                progressListener.onProgress(download, -1L, 0L);
            }
        }

        @Override
        public final void onResumed(Download download) {
            if (progressListener != null) {
                progressListener.onProgress(download, -1L, 0L);
            }
        }

        @Override
        public final void onCancelled(Download download) {
            // Fetch's delete removes both the record and the downloaded file of the cancelled
            // download.
            fetch.delete(download.getId());
            if (progressListener != null) {
                progressListener.onProgress(download, -1L, 0L);
            }
            downloads.remove(download);
        }

        @Override
        public final void onRemoved(Download download) {
            if (progressListener != null) {
                progressListener.onProgress(download, -1L, 0L);
            }
            downloads.remove(download);
            // Each removal lowers the count by one, floored at zero: 4 becomes 3, 0 stays 0, and
            // the new value is broadcast as "pvalue".
            int get_id1 = getPrefs().getInt("myprocessitem", 0);
            int set_id1 = get_id1;
            if (set_id1 == 0) {
                getPrefsEditor().putInt("myprocessitem", 0);
                getPrefsEditor().apply();
            } else {
                set_id1--;
                getPrefsEditor().putInt("myprocessitem", set_id1);
                getPrefsEditor().apply();
            }
            listIntent.putExtra("pvalue", set_id1);
            getAppContext().sendBroadcast(getListIntent());
        }

        @Override
        public final void onAdded(Download download) {
            new StringBuilder("---onAdded---").append(download.getUrl());
            new StringBuilder().append("onAdded: ").append(download.getId());
            // A failure to show the toast is caught, so the list update and the count increment
            // below still happen.
            try {
                Toast.makeText(getApplicationContext(), "Download starting...", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }

            downloads.add(download);
            // Each added download raises the count by one: a stored 0 or a missing key becomes 1,
            // a stored 4 becomes 5, and the result is broadcast as "pvalue".
            int get_id = getPrefs().getInt("myprocessitem", 0);
            int set_id = 1;
            if (get_id == 0) {
                getPrefsEditor().putInt("myprocessitem", 1);
                getPrefsEditor().apply();
            } else {
                set_id = 1 + get_id;
                getPrefsEditor().putInt("myprocessitem", set_id);
                getPrefsEditor().apply();
            }
            listIntent.putExtra("pvalue", set_id);
            getAppContext().sendBroadcast(getListIntent());

        }

        @Override
        public final void onStarted(Download download, List<? extends DownloadBlock> downloadBlocks, int totalBlocks) {
            super.onStarted(download, downloadBlocks, totalBlocks);
        }

        @Override
        public final void onProgress(Download download, long etaInMilliSeconds, long downloadedBytesPerSecond) {
            if (progressListener != null) {
                progressListener.onProgress(download, etaInMilliSeconds, downloadedBytesPerSecond);
            }

        }
    };

    public static void setCheckFlag()
    {
        // commit writes synchronously, so the flag is on disk when this returns; isCheckFlag reads
        // it back with false as the default.
        myPrefsEditor.putBoolean("check",true).commit();
    }

    public static boolean isCheckFlag()
    {
        return myPrefs.getBoolean("check",false);
    }
    public static void setCheckedFlag()
    {
        // Writes the "checked" key synchronously; it is a separate key from "check" above.
        myPrefsEditor.putBoolean("checked",true).commit();
    }

}
