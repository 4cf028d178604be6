/*
 * Lists videos whose stored path contains the app's download folder name in a RecyclerView, and
 * can first copy .mp4 files from the external status folder into that download folder.
 * onCreateView makes sure the download folder exists, then calls setupViews. setupViews starts
 * StatusVideoScanTask when the "autodownload" flag allows, binds the views and queries MediaStore
 * on the main thread while the copy runs on a worker thread. Swipe-to-refresh reruns setupViews,
 * rebuilding the list and adapter. The static statusPrefs is shared by every instance and by the
 * task.
 */
package com.jalvedex.videodownload.gmimages.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalvedex.videodownload.gmimages.MyApplication;
import com.jalvedex.videodownload.gmimages.R;
import com.jalvedex.videodownload.gmimages.adapter.VideoListAdapter;
import com.jalvedex.videodownload.gmimages.gm_NewDProcess.gm_DownLoadProgressActivity;
import com.jalvedex.videodownload.gmimages.gm_StatusDProcess.MediaFileUtils;
import com.jalvedex.videodownload.gmimages.preferences.PreferenceHelper;
import com.jalvedex.videodownload.gmimages.model.MediaItem;
import com.tonyodev.fetch2core.Func;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

public final class DownloadedVideoFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    View rootView;
    /**
     * The nested static task reaches SharedPreferences through its owner's activity.
     */
    public FragmentActivity activity;
    RecyclerView recyclerView;
    /**
     * Replaced by a new list on each setupViews call and handed to the VideoListAdapter built from
     * it afterwards.
     */
    ArrayList<MediaItem> items;
    private SwipeRefreshLayout refreshLayout;
    private PreferenceHelper settingsHelper;
    private LinearLayout emptyLayout;
    VideoListAdapter adapter;
    StatusVideoScanTask scanTask;
    /**
     * Static, so every instance shares it; each task run reassigns it before reading.
     */
    public static SharedPreferences statusPrefs;
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.download_video, container, false);
        activity = getActivity();
        settingsHelper = new PreferenceHelper(getContext());
        // mkdirs also creates missing parent folders and returns false when the folder already
        // exists; the result is not checked.
        File dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Video Downloader and Browser/");
        dir.mkdirs();

        setupViews(rootView);
        return rootView;
    }

    private void setupViews(View view) {
        items = new ArrayList<>();

        // An absent flag counts as true, so the scan runs unless false was explicitly stored.
        if (getActivity().getSharedPreferences("PROJECT_NAME", Context.MODE_PRIVATE).getBoolean("autodownload", true)){
            scanTask = new StatusVideoScanTask(this, getContext());
            scanTask.execute();
        }

        recyclerView = (RecyclerView) view.findViewById(R.id.rAll_download_video);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        MyApplication.fetch.getDownloadsInGroup(gm_DownLoadProgressActivity.videoListKey, new Func() {
            @Override
            public final void call(Object o) {}
        });

        emptyLayout = (LinearLayout) view.findViewById(R.id.linear_dVideo);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.sLayout_download_video);
        refreshLayout.setOnRefreshListener(this);

        // Must follow the lookups above, since the query writes to recyclerView, refreshLayout and
        // emptyLayout.
        queryDownloadedVideos();
    }

    /**
     * Follows the same flow as the image scan, but for .mp4 files and the "checkstatusvideo"
     * file's "statusvideo" key; it holds the fragment and context for its whole run.
     */
    public static final class StatusVideoScanTask extends AsyncTask {
        File statusDir;
        Context context;
        DownloadedVideoFragment owner;

        StatusVideoScanTask(DownloadedVideoFragment owner, Context context) {
            this.owner = owner;
            this.context = context;
        }

        protected final void onPreExecute() {
            // Resolved on the main thread before doInBackground starts.
            statusDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/.Statuses/");
            super.onPreExecute();
        }
        private Void scanStatusFiles() {
            // A missing folder makes listFiles return null; both try blocks then catch the failure
            // and nothing is copied.
            final File[] files = statusDir.listFiles();
            try {
                // Newest first: lastModified 2000 against 1000 returns -1, so the 2000 file sorts
                // ahead; equal times return 0.
                Arrays.sort(files, new Comparator<Object>() {
                    public final int compare(Object a, Object b) {
                        long aL = ((File) a).lastModified();
                        long bL = ((File) b).lastModified();
                        if (aL > bL) {
                            return -1;
                        } else if (((File) a).lastModified() < ((File) b).lastModified()) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                for (final File file : files) {
                    if (file.getName().endsWith(".mp4")){
                        try {
                            // The target keeps the source name, so equal names map to the same
                            // target path.
                            final String outputPath = String.valueOf(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Video Downloader and Browser/"+ file.getName()));
                            // names of saved statuses are kept in one string, separated by "@#@#"
                            statusPrefs = owner.activity.getSharedPreferences("checkstatusvideo", Context.MODE_PRIVATE);
                            String stringFiles = statusPrefs.getString("statusvideo", "");
                            // Appends only names not already present as a substring, e.g.
                            // "@#@#a.mp4" plus b.mp4 gives "@#@#a.mp4@#@#b.mp4"; the string is
                            // stored again even when unchanged.
                            if (!stringFiles.contains(file.getName())){
                                stringFiles = stringFiles + "@#@#" + file.getName();
                            }
                            statusPrefs.edit().putString("statusvideo", stringFiles).commit();
                            // The copy runs for each .mp4 whether or not its name was already
                            // recorded; a failure is caught per file, so the loop continues.
                            MediaFileUtils.copyFileAndScan(new File(file.getAbsolutePath()), outputPath, context);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Checked once per file, so a cancel takes effect at the next file boundary.
                    if (this.isCancelled()){
                        return null;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected final Object doInBackground(Object[] voids) {
            return this.scanStatusFiles();
        }

        protected final void onPostExecute(Object o) {
            super.onPostExecute(o);
        }
    }

    /**
     * Builds items from MediaStore video rows, sorts them and installs a fresh VideoListAdapter; a
     * missing projected column makes getColumnIndexOrThrow throw IllegalArgumentException.
     */
    private void queryDownloadedVideos() {
        String[] projection = new String[]{
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DATA,
                MediaStore.Images.Media.DATE_MODIFIED
        };


        // The Images constants name the same shared MediaColumns columns as the Video ones, so the
        // video query accepts them; % on both ends matches the folder name anywhere in the path.
        String selection = MediaStore.Images.Media.DATA + " like?";
        String[] selectionArgs = new String[]{"%Video Downloader and Browser%"};

        // Images and Video DATE_TAKEN share one column name, so this ordering is valid for the
        // video table, though the sort below replaces it.
        final String orderBy = MediaStore.Images.Media.DATE_TAKEN + " DESC";
        Cursor videoCursor = getContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, orderBy);
        int data = videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        int column_folder = videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
        int column_Id = videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
        int column_title = videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME);
        int column_duraion = videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
        int column_size = videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);
        // Reads the same DATA column as data, so the thumbnail field holds the video's own path.
        int thum = videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        int column_added = videoCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED);

        while (videoCursor.moveToNext()) {
            String path = videoCursor.getString(data);

            String str = "---thum---";
            String str2 = "---Folder---";
            new StringBuilder(str2).append(videoCursor.getString(column_folder));
            new StringBuilder("---column_id---").append(videoCursor.getString(column_Id));
            new StringBuilder("---column_title---").append(videoCursor.getString(column_title));
            new StringBuilder("---column_duraion---").append(videoCursor.getString(column_duraion));
            new StringBuilder(str).append(videoCursor.getString(thum));


            MediaItem item = new MediaItem();
            item.selected = false;
            item.path = path;
            item.thumbnail = videoCursor.getString(thum);
            item.title = videoCursor.getString(column_title);
            // Duration and size stay as the cursor's strings; nothing here parses them as numbers.
            item.duration = videoCursor.getString(column_duraion);
            item.size = videoCursor.getString(column_size);
            item.dateModified = videoCursor.getString(column_added);
            // The parent path, e.g. /sdcard/X/v.mp4 gives /sdcard/X.
            item.folder = new File(path).getParent();
            items.add(item);
        }
        videoCursor.close();
        new StringBuilder("---LIST---").append(items.size());
        sortByDateModified(items);
        adapter = new VideoListAdapter(getContext(), items, this);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // With no items, the empty layout shows over the refresh layout, which stays so that a
        // swipe can reload once the copy task has saved files.
        if (items.size() == 0) {
            refreshLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Descending by dateModified as strings, matching numeric order for equal digit counts, e.g.
     * "1700000500" before "1700000100"; a null value makes compare throw.
     */
    private void sortByDateModified(ArrayList<MediaItem> mediaItems) {
        for (int i = 0; i < mediaItems.size(); i++) {
            Collections.sort(mediaItems, new Comparator() {
                @Override
                public final int compare(final Object a, final Object b) {
                    return ((MediaItem) b).dateModified.compareTo(((MediaItem) a).dateModified);
                }
            });
        }
    }

    @Override
    public final void onRefresh() {
        // Stops the spinner before the rebuild, and reloadVideos stops it again afterwards.
        refreshLayout.setRefreshing(false);
        reloadVideos();
    }

    public void reloadVideos() {
        setupViews(rootView);
        refreshLayout.setRefreshing(false);
    }
}
