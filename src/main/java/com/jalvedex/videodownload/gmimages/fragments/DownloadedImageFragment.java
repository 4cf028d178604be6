/*
 * Lists images whose stored path contains the app's download folder name in a grid, and can first
 * copy .jpg files from the external status folder into that download folder. setupViews drives
 * each load. When the "autodownload" flag allows, it starts StatusImageScanTask on a worker
 * thread. It then binds the views and queries MediaStore at once on the main thread, so files
 * copied by that same scan show up only on a later reload. Swipe-to-refresh and onResume both
 * rerun setupViews, which rebuilds the list and adapter from scratch. The static statusPrefs is
 * shared by every instance and by the task.
 */
package com.jalvedex.videodownload.gmimages.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.jalvedex.videodownload.gmimages.R;
import com.jalvedex.videodownload.gmimages.adapter.ImageGridAdapter;
import com.jalvedex.videodownload.gmimages.gm_Activity.gm_ShowImgWhtsappActivity;
import com.jalvedex.videodownload.gmimages.gm_StatusDProcess.MediaFileUtils;
import com.jalvedex.videodownload.gmimages.preferences.PreferenceHelper;
import com.jalvedex.videodownload.gmimages.model.MediaItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

public final class DownloadedImageFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * The nested static task reaches SharedPreferences through its owner's activity.
     */
    public FragmentActivity activity;

    View rootView;
    /**
     * Replaced by a new list on each setupViews call; the grid adapter and the click listener both
     * read it, so a grid position is an index into this list.
     */
    ArrayList<MediaItem> items;
    GridView gridView;
    ImageGridAdapter adapter;
    private LinearLayout emptyLayout;
    private SwipeRefreshLayout refreshLayout;
    private PreferenceHelper settingsHelper;
    StatusImageScanTask scanTask;
    /**
     * Static, so every instance shares it; each task run reassigns it before reading.
     */
    public static SharedPreferences statusPrefs;
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.download_image, container, false);
        activity = getActivity();
        settingsHelper = new PreferenceHelper(getContext());

        setupViews(rootView);
        return rootView;
    }

    /**
     * Called on first creation and again on every refresh or resume; each call replaces items and
     * the adapter, and may start another scan task while an earlier one is still copying.
     */
    private void setupViews(View view) {
        items = new ArrayList<>();

        // getBoolean defaults to true, so the scan runs unless false was explicitly stored under
        // this key.
        if (getActivity().getSharedPreferences("PROJECT_NAME", Context.MODE_PRIVATE).getBoolean("autodownload", true)){
            scanTask = new StatusImageScanTask(this, getContext());
            scanTask.execute();
        }

        gridView = (GridView) view.findViewById(R.id.gridView_Image);
        gridView.setOnItemClickListener(itemClickListener);

        emptyLayout = (LinearLayout) view.findViewById(R.id.linear_dImage);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.sLayout_Image);
        refreshLayout.setOnRefreshListener(this);

        // Must come after the view lookups above, because the query writes to gridView,
        // refreshLayout and emptyLayout.
        queryDownloadedImages();
    }


    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            String path = items.get(position).path;

            // commit writes synchronously, so the flag is stored before the viewer starts; the
            // status-image fragment writes true to the same key, so the flag records which list
            // opened the viewer last.
            SharedPreferences checkPrefs = getActivity().getSharedPreferences("checkimage", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = checkPrefs.edit();
            editor.putBoolean("downloadmyimage", false);
            editor.commit();

            Intent intent = new Intent(getActivity(), gm_ShowImgWhtsappActivity.class);
            intent.putExtra("imgposition", path);
            startActivity(intent);
        }
    };

    /**
     * Builds items from MediaStore rows, sorts them and installs a fresh ImageGridAdapter;
     * getColumnIndexOrThrow throws IllegalArgumentException if a projected column is absent.
     */
    private void queryDownloadedImages() {
        String[] projection = new String[]{
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DATE_MODIFIED
        };

        // LIKE with % on both sides matches any stored path containing the folder name anywhere,
        // not only files directly inside that folder.
        String selection = MediaStore.Images.Media.DATA + " like?";
        String[] selectionArgs = new String[]{"%Video Downloader and Browser%"};

        final String orderBy = MediaStore.Images.Media.DATE_TAKEN + " DESC";
        Cursor imageCursor = getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, orderBy);
        int data = imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        int column_folder = imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        int column_Id = imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
        int column_title = imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
        // Resolves to the same DATA column as data, so each item's thumbnail is its own file path.
        int thum = imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        int modify = imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED);

        while (imageCursor.moveToNext()) {
            String path = imageCursor.getString(data);

            String str = "---thum---";
            String str2 = "---Folder---";
            new StringBuilder(str2).append(imageCursor.getString(column_folder));
            new StringBuilder("---column_id---").append(imageCursor.getString(column_Id));
            new StringBuilder("---column_title---").append(imageCursor.getString(column_title));
            new StringBuilder(str).append(imageCursor.getString(thum));


            MediaItem item = new MediaItem();
            item.selected = false;
            item.path = path;
            item.thumbnail = imageCursor.getString(thum);
            item.title = imageCursor.getString(column_title);
            item.dateModified = imageCursor.getString(modify);
            // The folder is the path minus its last segment, e.g. /sdcard/X/a.jpg gives /sdcard/X.
            item.folder = new File(path).getParent();
            items.add(item);
        }
        imageCursor.close();
        new StringBuilder("---LIST---").append(items.size());
        // The DATE_TAKEN order from the query is replaced by this sort on dateModified.
        sortByDateModified(items);
        adapter = new ImageGridAdapter(this, getContext(), items);
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // When nothing matches, the empty layout is shown over the refresh layout, which stays
        // so that a swipe can reload once the copy task has saved files.
        if (items.size() == 0) {
            refreshLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Copies .jpg files from the status folder into the download folder and records their names;
     * it holds the fragment and context for its whole run.
     */
    public static final class StatusImageScanTask extends AsyncTask {
        File statusDir;
        Context context;
        DownloadedImageFragment owner;

        StatusImageScanTask(DownloadedImageFragment owner, Context context) {
            this.owner = owner;
            this.context = context;
        }

        protected final void onPreExecute() {
            // Resolved on the main thread before doInBackground starts.
            statusDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/.Statuses/");
            super.onPreExecute();
        }

        private Void scanStatusFiles() {
            // If the folder is missing, listFiles returns null; the sort and the loop then fail
            // inside their own try blocks, and the task ends with nothing copied.
            final File[] files = statusDir.listFiles();
            try {
                // Newest first: a file modified at 2000 ms against one at 1000 ms returns -1, so
                // the 2000 ms file sorts ahead; equal times return 0.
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
                    if (file.getName().endsWith(".jpg")) {
                        try {
                            // The target keeps the source file name, so a status with the same
                            // name as an earlier copy maps to the same target path.
                            final String outputPath = String.valueOf(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Video Downloader and Browser/" + file.getName()));
                            // names of saved statuses are kept in one string, separated by "@#@#"
                            statusPrefs = owner.activity.getSharedPreferences("checkstatusimage", Context.MODE_PRIVATE);
                            String stringFiles = statusPrefs.getString("statusimage", "");
                            // The name is appended only when it is not already a substring, e.g.
                            // "@#@#a.jpg" plus b.jpg gives "@#@#a.jpg@#@#b.jpg"; the string is
                            // written back on every pass even when unchanged.
                            if (!stringFiles.contains(file.getName())) {
                                stringFiles = stringFiles + "@#@#" + file.getName();
                            }
                            statusPrefs.edit().putString("statusimage", stringFiles).commit();
                            // The copy runs for each .jpg whether or not its name was already
                            // recorded; a failure here is caught per file, so the loop moves on to
                            // the next file.
                            MediaFileUtils.copyFileAndScan(new File(file.getAbsolutePath()), outputPath, context);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Cancellation is checked once per file, after that file is handled, so a
                    // cancel takes effect at the next file boundary.
                    if (this.isCancelled()) {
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
     * Descending by dateModified compared as strings, which matches numeric order while the values
     * have the same digit count, e.g. "1700000500" comes before "1700000100"; a null dateModified
     * makes compare throw.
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
    public void onRefresh() {
        // Stops the spinner first; the reload then runs synchronously on the main thread.
        refreshLayout.setRefreshing(false);
        reloadImages();
    }

    public void reloadImages() {
        setupViews(rootView);
    }

    @Override
    public void onResume() {
        // adapter is set once setupViews has run its query in onCreateView, so every resume, the
        // first included, reruns setupViews, which may also start another scan.
        if (adapter != null) {
            try {
                adapter.notifyDataSetChanged();
                reloadImages();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onResume();
    }
}
