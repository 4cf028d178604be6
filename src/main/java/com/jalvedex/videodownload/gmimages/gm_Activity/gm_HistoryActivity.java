package com.jalvedex.videodownload.gmimages.gm_Activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalvedex.videodownload.gmimages.R;
import com.jalvedex.videodownload.gmimages.adapter.HistoryAdapter;

import java.util.ArrayList;

/**
 * Lists the visited pages stored in PREFERENCES_HISTORY. The adapter deletes rows and, on open,
 * hands the URL to the browser through the saveurlcheck preferences and finishes.
 */
public class gm_HistoryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        SharedPreferences preferences = getSharedPreferences("PREFERENCES_HISTORY", MODE_PRIVATE);
        ArrayList<String> urls = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        String urlJson = preferences.getString("historyUrl", null);
        String titleJson = preferences.getString("historyTitle", null);
        // The two keys are written together, as parallel JSON arrays.
        if (urlJson != null && titleJson != null) {
            Gson gson = new Gson();
            urls = gson.fromJson(urlJson, new TypeToken<ArrayList<String>>() {
            }.getType());
            titles = gson.fromJson(titleJson, new TypeToken<ArrayList<String>>() {
            }.getType());
        }

        ListView listView = (ListView) findViewById(R.id.list_history);
        listView.setAdapter(new HistoryAdapter(this, urls, titles, this, preferences));
    }
}
