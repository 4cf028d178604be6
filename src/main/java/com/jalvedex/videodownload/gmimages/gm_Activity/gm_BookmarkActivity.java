package com.jalvedex.videodownload.gmimages.gm_Activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalvedex.videodownload.gmimages.R;
import com.jalvedex.videodownload.gmimages.adapter.BookmarkAdapter;

import java.util.ArrayList;

/**
 * Lists the bookmarks stored by the browser in PREFERENCES_BOOKMARK. The adapter deletes rows and,
 * on open, hands the URL to the browser through the saveurlcheck preferences and finishes.
 */
public class gm_BookmarkActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmark);

        SharedPreferences preferences = getSharedPreferences("PREFERENCES_BOOKMARK", MODE_PRIVATE);
        ArrayList<String> urls = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        String urlJson = preferences.getString("bookmarkUrl", null);
        String titleJson = preferences.getString("bookmarkTitle", null);
        // The two keys are written together, as parallel JSON arrays.
        if (urlJson != null && titleJson != null) {
            Gson gson = new Gson();
            urls = gson.fromJson(urlJson, new TypeToken<ArrayList<String>>() {
            }.getType());
            titles = gson.fromJson(titleJson, new TypeToken<ArrayList<String>>() {
            }.getType());
        }

        ListView listView = (ListView) findViewById(R.id.list_bookmark);
        listView.setAdapter(new BookmarkAdapter(this, urls, titles, this, preferences));
    }
}
