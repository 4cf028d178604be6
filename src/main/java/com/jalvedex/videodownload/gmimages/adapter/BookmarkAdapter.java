/*
 * Backs a list of saved bookmarks held as two parallel lists, URLs and titles, where one index
 * refers to one bookmark. Each row shows the title, the URL and a fixed browser icon, and its
 * "more" area opens a popup menu. Delete trims both lists, clears the preferences passed in and
 * writes the remaining entries into the "PREFERENCES_BOOKMARK" store as Gson JSON arrays. Search
 * saves the chosen URL to "saveurlcheck" and finishes the activity.
 */
package com.jalvedex.videodownload.gmimages.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalvedex.videodownload.gmimages.R;
import com.jalvedex.videodownload.gmimages.gm_Activity.gm_BookmarkActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;

public final class BookmarkAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private SharedPreferences preferences;
    /**
     * Parallel lists: index i of urls and titles describes the same bookmark, so both must have
     * the same length and change together.
     */
    private ArrayList<String> urls,titles;
    private gm_BookmarkActivity activity;

    /**
     * Keeps references to the caller's lists, so deletes made here change those same list objects.
     */
    public BookmarkAdapter(Context context, ArrayList<String> urls, ArrayList<String> titles, gm_BookmarkActivity bookmarkActivity, SharedPreferences preferences) {
        this.context = context;
        this.urls = urls;
        this.titles = titles;
        activity = bookmarkActivity;
        this.preferences = preferences;
        this.inflater = LayoutInflater.from(context);
    }

    public final int getCount() {
        return this.urls.size();
    }

    public final Object getItem(int position) {
        // Returns the position itself, not the bookmark; bookmark data is read from urls and
        // titles directly.
        return position;
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call; convertView is never reused.
        final View row = inflater.inflate(R.layout.addlistview_adddata, null);
        TextView titleView = row.findViewById(R.id.aaa_title);
        TextView urlView = row.findViewById(R.id.aaa_url);
        ImageView imageView = row.findViewById(R.id.list_image);
        LinearLayout linearLayout = row.findViewById(R.id.linearLayout_more);
        imageView.setImageResource(R.drawable.browser_icon);

        urlView.setText(urls.get(position));
        titleView.setText(titles.get(position));
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View v) {
                // The popup is themed through a wrapper around the owning activity with the
                // MyPopupMenu style.
                PopupMenu popupMenu = new PopupMenu(new ContextThemeWrapper(activity, R.style.MyPopupMenu), v);
                popupMenu.inflate(R.menu.popup_filter);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public final boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.popup_delete:
                                new StringBuilder("delete---Url-000-").append(urls.get(position));
                                new StringBuilder("delete---Title-000-").append(titles.get(position));
                                // Both lists are trimmed by index.
                                urls.remove(position);
                                titles.remove(position);
                                preferences.edit().clear().apply();

                                // Appends the remaining bookmarks one at a time, starting from the
                                // last: remaining [a, b, c] are appended as c, then b, then a.
                                for (int i = titles.size() - 1; i >= 0; i--) {
                                    String itemUrl = urls.get(i);
                                    String itemTitle = titles.get(i);
                                    SharedPreferences bookmarkPrefs = context.getSharedPreferences("PREFERENCES_BOOKMARK", Context.MODE_PRIVATE);
                                    String storedUrls = bookmarkPrefs.getString("bookmarkUrl", null);
                                    String storedTitles = bookmarkPrefs.getString("bookmarkTitle", null);
                                    String message = "";
                                    // When no stored arrays exist yet, a new one-element pair is
                                    // written; later passes take the else branch, which parses,
                                    // appends to and rewrites both arrays.
                                    if (storedUrls == null || storedTitles == null) {
                                        ArrayList<String> bookmarkUrl = new ArrayList<>();
                                        ArrayList<String> bookmarkTitle = new ArrayList<>();
                                        bookmarkUrl.add(itemUrl);
                                        bookmarkTitle.add(itemTitle);
                                        message = "Bookmarked";
                                        SharedPreferences.Editor editor = bookmarkPrefs.edit();
                                        Gson gson = new Gson();
                                        String json = gson.toJson(bookmarkUrl);
                                        String json_title = gson.toJson(bookmarkTitle);
                                        editor.putString("bookmarkUrl", json);
                                        editor.putString("bookmarkTitle", json_title);
                                        editor.apply();
                                    } else {
                                        Gson gson = new Gson();
                                        Type type = new TypeToken<ArrayList<String>>() {
                                        }.getType();
                                        ArrayList<String> bookmarkUrl = gson.fromJson(storedUrls, type);
                                        ArrayList<String> bookmarkTitle = gson.fromJson(storedTitles, type);

                                        // Duplicates are detected by URL only; a URL already
                                        // stored is skipped and its title is not added.
                                        if (bookmarkUrl.contains(itemUrl)) {
                                            message = "Already Bookmark";
                                        } else {
                                            bookmarkUrl.add(itemUrl);
                                            bookmarkTitle.add(itemTitle);
                                            message = "Bookmarked";
                                            SharedPreferences.Editor editor = bookmarkPrefs.edit();

                                            String json = new Gson().toJson(bookmarkUrl);
                                            String json_title = new Gson().toJson(bookmarkTitle);
                                            editor.putString("bookmarkUrl", json);
                                            editor.putString("bookmarkTitle", json_title);
                                            editor.apply();
                                        }
                                    }
                                    // One toast is shown for each remaining bookmark, not one per
                                    // delete.
                                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                }
                                // Redraws from the already trimmed lists, so the deleted row
                                // disappears.
                                notifyDataSetChanged();
                                return true;
                            case R.id.popup_search:
                                String itemUrl =  urls.get(position);
                                SharedPreferences urlCheckPrefs = context.getSharedPreferences("saveurlcheck", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = urlCheckPrefs.edit();
                                editor.putBoolean("mybbbhhhcheck", true);
                                editor.putString("myurlcheck", itemUrl);
                                // commit writes before returning, so the URL and the flag are
                                // stored before the activity finishes.
                                editor.commit();
                                activity.finish();
                                return true;
                            default:
                                return false;
                        }
                    }
                });
                popupMenu.show();
            }
        });
        return row;
    }
}
