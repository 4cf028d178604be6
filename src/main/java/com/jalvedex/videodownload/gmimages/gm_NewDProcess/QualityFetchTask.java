/*
 * Fetches a JSON document from a URL off the main thread and extracts the title and a map from
 * quality label to stream URL. onPreExecute tells the listener the fetch has started and cancels
 * the task unless the URL contains "video". A cancelled task skips onPostExecute, so neither
 * onQualitiesLoaded nor onFailed is called. Otherwise doInBackground fills the qualities map, and
 * onPostExecute dismisses the progress dialog and reports either the map or a failure.
 */
package com.jalvedex.videodownload.gmimages.gm_NewDProcess;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class QualityFetchTask extends AsyncTask<Void, Void, Void> {

    private Context context;
    private boolean enabled;
    private ProgressDialog progressDialog;

    private String status = "";
    private String url = "";
    private String videoTitle = "";
    private LinkedHashMap<String, String> qualities;

    public interface FetchListener {
        void onStart();
        void onQualitiesLoaded(LinkedHashMap<String, String> qualities, String title);
        void onFailed();
    }

    private FetchListener listener;

    public QualityFetchTask(Context context, String url, boolean videoEnabled, FetchListener listener) {
        this.context = context;
        this.url = url;
        this.enabled = videoEnabled;
        this.listener = listener;

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Fetching video...");
        progressDialog.setCancelable(false);

        qualities = new LinkedHashMap<>();
    }

    @Override
    public void onPreExecute() {
        listener.onStart();
        if (url.contains("video")) {
            // Starts the background run with an empty map and an empty status.
            qualities.clear();
            status = "";
            super.onPreExecute();
        } else {
            cancel(true);
        }
    }

    @Override
    public Void doInBackground(Void... params) {
        if (url != null) {
            try {
                JSONObject jsonObject = new JSONObject(getUrlContents(url));

                videoTitle = jsonObject.getString("title");
                JSONObject qualitiesJson = jsonObject.getJSONObject("qualities");
                Iterator<String> iterator = qualitiesJson.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // Only array values with at least two entries are used, and the URL is taken
                    // from the second entry.
                    if (qualitiesJson.get(key) instanceof JSONArray) {
                        JSONArray sources = qualitiesJson.getJSONArray(key);
                        String queryUrl;
                        if (sources.length() > 1) {
                            queryUrl = sources.getString(1);
                            String headUrl = queryUrl.substring(queryUrl.lastIndexOf(':') + 1).substring(4);
                            queryUrl = "https://" + headUrl.substring(0, headUrl.length() - 2).replaceAll("\\\\", "");

                            if (queryUrl != null && !queryUrl.isEmpty()) {
                                // A key such as "720" is stored as "720p", and the LinkedHashMap
                                // keeps the order in which the keys were iterated.
                                qualities.put(key+"p", queryUrl);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // Entries added before a JSON error stay in the map, so a partly parsed document
                // is still reported as loaded if the map is not empty.
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        progressDialog.dismiss();

        // An empty map, from a failed fetch or from no usable entries, goes to onFailed.
        if (qualities != null && !qualities.isEmpty()) {
            listener.onQualitiesLoaded(qualities, videoTitle);
        } else {
            listener.onFailed();
        }
    }

    /** Get string data from URL connection */
    private static String getUrlContents(String url)
    {
        // Joins every line with "\n". On any exception it returns whatever was read so far,
        // possibly an empty string, which then makes the JSONObject constructor throw
        // JSONException.
        StringBuilder content = new StringBuilder();
        new StringBuilder().append("getUrlContents: ").append(url);
        try
        {
            URL address = new URL(url);
            URLConnection connection = address.openConnection();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String line;
            while ((line = bufferedReader.readLine()) != null)
            {
                new StringBuilder().append("getUrlContents: ").append(line);
                content.append(line + "\n");
            }
            bufferedReader.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return content.toString();
    }
}
