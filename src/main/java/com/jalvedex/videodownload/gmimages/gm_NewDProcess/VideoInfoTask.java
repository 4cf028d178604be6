/*
 * Loads a web page in the background with jsoup, pulls an embedded JSON stream list and a title
 * out of the page body with regular expressions, and reports them through FetchCallback. The
 * AsyncTask order drives it: onPreExecute calls onStart and clears the map, doInBackground fills
 * results and title, and onPostExecute dismisses the progress dialog and then calls onEmpty or
 * onResult. Parsed items are indexed by their key before being handed on.
 */
package com.jalvedex.videodownload.gmimages.gm_NewDProcess;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class VideoInfoTask
    extends AsyncTask
{

    private Context context;
    private String statusText;
    private String title;
    private String url;
    private boolean showErrors;
    List<VideoItem> results;
    private FetchCallback callback;
    /**
     * Filled from results; when two items share a key, only the later one is kept.
     */
    private HashMap<String, VideoItem> videosByKey;
    private ProgressDialog progressDialog;

    @Override
    public final Object doInBackground(Object params[])
    {
        return fetchVideoInfo();
    }

    @Override
    public final void onPostExecute(Object result)
    {
        super.onPostExecute(result);
        progressDialog.dismiss();
        // A failed fetch, or a page without a matching stream list, leaves the map empty, which
        // routes to onEmpty.
        if(videosByKey == null || videosByKey.isEmpty())
        {
            callback.onEmpty();
            return;
        } else
        {
            callback.onResult(videosByKey, title);
            return;
        }
    }

    public VideoInfoTask(Context context, String url, boolean showErrors, FetchCallback callback)
    {
        statusText = "";
        title = "";
        this.url = "";
        this.context = context;
        this.url = url;
        this.showErrors = showErrors;
        this.callback = callback;
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Fetching video...");
        progressDialog.setCancelable(false);
        videosByKey = new HashMap<>();
    }

    /**
     * Always returns null; its output is the results, title and videosByKey fields, which
     * onPostExecute reads later on the UI thread.
     */
    private Void fetchVideoInfo()
    {
        try
        {
            ArrayList<VideoItem> emptyList = new ArrayList<>();
            try
            {
                org.jsoup.Connection connection = new org.jsoup.helper.HttpConnection();
                connection.url(url);
                org.jsoup.nodes.Document document = connection.get();
                String body = document.select("body").toString();
                // The page embeds the player config as JSON; pull the stream list and the title out of it
                Matcher matcher = Pattern.compile("\"progressive\":(.*)\\}\\,\\\"lang\\\"").matcher(body);
                // Non-greedy, so the title stops at the first closing quote followed by a comma;
                // the stream pattern above is greedy and runs to the last },"lang" in the body.
                Matcher matcher1 = Pattern.compile("\\\"title\\\"\\:\\\"(.*?)\\\"\\,").matcher(body);
                Matcher matcher2 = Pattern.compile("\\\"base\\\"\\:\\\"(.*?)\\}").matcher(body);
                // The checks short-circuit. If no stream match exists, the group(1) call below
                // throws and the outer catch sets an empty list.
                if(!matcher.find()   || !matcher1.find() || !matcher2.find())
                {
                	results = emptyList;
                }                	
                GsonBuilder builder = new GsonBuilder();
                builder.setLenient();
                // The anonymous TypeToken subclass keeps the generic element type, which Gson
                // needs to build VideoItem objects rather than plain maps.
                Type type = (new TypeToken<ArrayList<VideoItem>>() {}
).getType();
                results = builder.create().fromJson(matcher.group(1).trim(), type);
                try
                {
                    title = "" + matcher1.group(1);
                }
                catch(Exception exception)
                {
                    // Reached when the title pattern found nothing: the title becomes the current
                    // time as day-month-year hour-minute-second, separated by dashes.
                    title = (new SimpleDateFormat("dd-MM-yyyy HH-mm-ss")).format(System.currentTimeMillis());
                    exception.printStackTrace();
                }
            }
            catch(Exception exception)
            {
                results = emptyList;
                exception.printStackTrace();
            }
            for(VideoItem item : results)
            {
                videosByKey.put(item.key, item);
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        return null;
    }

    @Override
    public final void onPreExecute()
    {
        // Runs on the UI thread before the background work starts; clearing the map afterwards
        // leaves only this run's items in it.
        callback.onStart();
        videosByKey.clear();
        statusText = "";
        super.onPreExecute();
    }

    /**
     * onStart is called from onPreExecute and the other two from onPostExecute, so all three run
     * on the UI thread.
     */
    public interface FetchCallback
    {

        void onStart();

        void onResult(HashMap<String, VideoItem> videos, String title);

        void onEmpty();
    }
}
