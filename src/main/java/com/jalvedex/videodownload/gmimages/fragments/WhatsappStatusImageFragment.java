/*
 * Shows the .jpg files in the external status folder in a grid, newest first, read straight from
 * their original paths without copying. WhatsappStatusLoadTask lists the folder on a worker
 * thread, adding each path to the adapter's list and to the static statusPaths. After each file it
 * publishes progress, so the main thread can switch between the grid and the empty layout.
 * Swipe-to-refresh cancels the running task and starts a new one with a fresh adapter. The static
 * fields let the static task reach the views, so they point at the most recently created view.
 */
package com.jalvedex.videodownload.gmimages.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.jalvedex.videodownload.gmimages.R;
import com.jalvedex.videodownload.gmimages.adapter.WhatsappImageAdapter;
import com.jalvedex.videodownload.gmimages.gm_Activity.gm_ShowImgWhtsappActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public final class WhatsappStatusImageFragment extends Fragment {

    GridView gridView;
    WhatsappImageAdapter adapter;
    /**
     * Emptied only in onCreateView; a refresh appends to it, so its size counts paths from every
     * run since the view was created.
     */
    public static ArrayList<String> statusPaths;
    public static LinearLayout emptyLayout;
    public static SwipeRefreshLayout refreshLayout;
    WhatsappStatusLoadTask loadTask;


    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.whtsapp_status_image, container, false);
        statusPaths = new ArrayList<>();
        // mkdirs returns false when the folder already exists; the result is not checked.
        final File dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Video Downloader and Browser/");
        dir.mkdirs();
        emptyLayout = (LinearLayout) view.findViewById(R.id.linear_dWhtsappImage);
        gridView = (GridView) view.findViewById(R.id.gridView_status_image);

        // initialize swipe to refresh layout
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_status_image);
        refreshLayout.setColorScheme(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                // cancel(true) may interrupt the old task's thread; its loop stops at the next
                // isCancelled check.
                loadTask.cancel(true);
                adapter = new WhatsappImageAdapter(WhatsappStatusImageFragment.this, getContext());
                gridView.setAdapter(adapter);
                loadTask = new WhatsappStatusLoadTask(WhatsappStatusImageFragment.this, adapter);
                loadTask.execute();
                refreshLayout.setRefreshing(false);
            }
        });

        // The first load: the task gets this adapter and fills its paths list.
        this.adapter = new WhatsappImageAdapter(this, getContext());

        this.gridView.setAdapter(adapter);
        this.loadTask = new WhatsappStatusLoadTask(this, this.adapter);
        this.loadTask.execute();

        this.gridView.setOnItemClickListener(this.itemClickListener);
        return view;
    }


    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The adapter's item at that position is cast to String, so the adapter must return
            // the path there.
            String imagePath = (String) parent.getItemAtPosition(position);

            SharedPreferences checkPrefs = getActivity().getSharedPreferences("checkimage", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = checkPrefs.edit();
            // Here the flag is true and the downloaded-image fragment writes false, so the flag
            // records which list opened the viewer last.
            editor.putBoolean("downloadmyimage", true);
            editor.commit();

            Intent intent = new Intent(getActivity(), gm_ShowImgWhtsappActivity.class);
            intent.putExtra("imgposition", imagePath);
            startActivity(intent);
        }
    };

    public static final class WhatsappStatusLoadTask extends AsyncTask {
        File statusDir;
        WhatsappImageAdapter adapter;
        WhatsappStatusImageFragment owner;

        WhatsappStatusLoadTask(WhatsappStatusImageFragment owner, WhatsappImageAdapter adapter) {
            super();
            this.owner = owner;
            this.adapter = adapter;
        }

        protected final void onPreExecute() {
            this.statusDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/.Statuses/");
            // Cleared on the main thread before the scan, so the adapter's list holds only this
            // run's paths.
            this.adapter.paths.clear();
            super.onPreExecute();
        }

        private Void scanStatusFiles() {
            // A missing folder makes listFiles return null; the catches then end the run with no
            // paths added.
            final File[] files = this.statusDir.listFiles();
            try {
                // Newest first: lastModified 2000 against 1000 returns -1, so the 2000 file comes
                // first.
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
                        // Paths are added from the worker thread; the adapter is told about them
                        // only in onPostExecute.
                        this.adapter.paths.add(file.getAbsolutePath());

                        statusPaths.add(file.getAbsolutePath());
                    }
                    // The views change on the main thread, in onProgressUpdate.
                    publishProgress();

                    if (this.isCancelled()) {
                        return null;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        protected final void onProgressUpdate(Object[] values) {
            // Runs on the main thread after each file, .jpg or not; with no files at all it never
            // runs, and the layouts keep their inflated visibility.
            if (statusPaths.size() == 0 ) {
                refreshLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                refreshLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            }
        }

        protected final Object doInBackground(Object[] voids) {
            return this.scanStatusFiles();
        }

        protected final void onPostExecute(Object o) {
            Void result = (Void) o;
            // Runs on the main thread once the loop finishes; after a cancel, AsyncTask calls
            // onCancelled instead, so the adapter is not notified.
            this.adapter.notifyDataSetChanged();
            super.onPostExecute(result);
        }
    }
}
