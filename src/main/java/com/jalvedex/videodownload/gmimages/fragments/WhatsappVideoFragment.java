/*
 * Lists the .mp4 files in the .Statuses media folder under external storage in a grid, newest
 * first, and opens a tapped video in a player activity. onCreateView inflates the layout, wires
 * swipe-to-refresh and starts a VideoLoadTask. Each refresh cancels the running task and starts a
 * new one with a fresh adapter. The task clears the adapter's path list on the main thread, fills
 * it in the background and notifies the adapter only when it finishes. The static fields
 * videoPaths, refreshLayout and emptyLayout are shared with the static task class, which uses them
 * to show either the grid or the empty-state layout.
 */
package com.jalvedex.videodownload.gmimages.fragments;

import android.content.Intent;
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
import com.jalvedex.videodownload.gmimages.adapter.WhatsappVideoAdapter;
import com.jalvedex.videodownload.gmimages.gm_Activity.gm_ShowVideoWhtsappActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public final class WhatsappVideoFragment extends Fragment {

    VideoLoadTask loadTask;
    WhatsappVideoAdapter adapter;
    GridView gridView;
   public static ArrayList<String> videoPaths;

    public static SwipeRefreshLayout refreshLayout;

    public static LinearLayout emptyLayout;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = layoutInflater.inflate(R.layout.whtsapp_status_video, container, false);
        // A new list is made on each onCreateView. The task appends every matching path here as
        // well as to the adapter, and the empty-state check reads only this list.
        videoPaths = new ArrayList<String>();

        // Makes sure the download folder exists under the external storage root; the false result
        // mkdirs gives when the folder already exists is ignored.
        File downloadDir = new File(Environment.getExternalStorageDirectory()+File.separator+"Video Downloader and Browser/");
        downloadDir.mkdirs();


        emptyLayout = (LinearLayout)rootView.findViewById(R.id.linear_dWhtsappVideo);

        gridView = (GridView) rootView.findViewById(R.id.gridView_status_video);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh_status_video);


        refreshLayout.setColorScheme(R.color.colorAccent,
                R.color.colorPrimary,
                R.color.colorPrimaryDark);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Cancels the running scan before the adapter is replaced, so the old task stops
                // at its next isCancelled check instead of filling a list that is no longer shown;
                // a cancelled AsyncTask also skips onPostExecute.
                loadTask.cancel(true);
                adapter = new WhatsappVideoAdapter(WhatsappVideoFragment.this, getContext());
                gridView.setAdapter(adapter);
                loadTask = new VideoLoadTask(WhatsappVideoFragment.this, adapter);
                loadTask.execute();
                // The spinner is hidden at once rather than when the scan ends, because the new
                // task runs asynchronously.
                refreshLayout.setRefreshing(false);
            }
        });

        adapter = new WhatsappVideoAdapter(WhatsappVideoFragment.this, getContext());
        gridView.setAdapter(adapter);
        loadTask = new VideoLoadTask(WhatsappVideoFragment.this, adapter);
        loadTask.execute();

        gridView.setOnItemClickListener(itemClickListener);

        return rootView;
    }

    /**
     * Being static, the task holds no hidden fragment reference; it reaches the views through the
     * fragment's static fields and fills only the adapter it was given.
     */
    public static final class VideoLoadTask extends AsyncTask<Void, Void, Void> {

        File statusDir;
        WhatsappVideoFragment fragment;
        WhatsappVideoAdapter adapter;

        VideoLoadTask(WhatsappVideoFragment fragment, WhatsappVideoAdapter adapter) {
            this.fragment = fragment;
            this.adapter = adapter;
        }

        @Override
        protected void onPreExecute() {
            // The folder path is built on the main thread before doInBackground reads it.
            statusDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/.Statuses/");
            // Clearing here, on the main thread, empties the adapter before the background loop
            // refills it.
            adapter.paths.clear();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            File[] files = statusDir.listFiles();
            try {

                // Sorts newest first. A file modified at 2000 ms against one at 1000 ms compares
                // as -1, so it comes first; equal times give 0.
                Arrays.sort(files, new Comparator<Object>() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        if (((File) o1).lastModified() > ((File) o2).lastModified()) {
                            return -1;
                        } else if (((File) o1).lastModified() < ((File) o2).lastModified()) {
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
                for (File file : files) {
                    // Only names ending exactly in .mp4 are kept; the suffix match is
                    // case-sensitive, so a name ending in .MP4 is skipped.
                    if (file.getName().endsWith(".mp4")) {
                        adapter.paths.add(file.getAbsolutePath());
                        videoPaths.add(file.getAbsolutePath());
                    }


                    // This check runs after every file, not once at the end, on the main thread
                    // in onProgressUpdate. An empty folder never enters the loop, so visibility is
                    // left unchanged.
                    publishProgress();


                    // stop when the task has been cancelled
                    if (isCancelled()) {
                        break;
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }


            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            // Runs on the main thread after each file. It shows the grid once any video path has
            // been recorded, and the empty-state layout otherwise.
            if (videoPaths.size() == 0) {
                //nothing recent status found
                refreshLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                refreshLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            }
        }

        @Override
        protected void onPostExecute(Void content) {

            // The only point where the grid is redrawn with the collected paths, so items appear
            // only after the whole scan completes.
            adapter.notifyDataSetChanged();

            super.onPostExecute(content);

        }
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

            // The cast assumes the adapter's items are path strings.
            String videoPath = (String) adapterView.getItemAtPosition(position);

            Intent intentVideoPlay = new Intent(getActivity(), gm_ShowVideoWhtsappActivity.class);
            // The file path travels under the key videoposition, with videoboolean set to true.
            intentVideoPlay.putExtra("videoposition",videoPath );
            intentVideoPlay.putExtra("videoboolean",true);
            startActivity(intentVideoPlay);



        }
    };
}
