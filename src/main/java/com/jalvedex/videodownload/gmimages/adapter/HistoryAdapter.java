/*
 * Lists browsing history rows of title and URL from two parallel lists handed in by the caller,
 * and gives each row a popup menu. Search stores the row's URL with a true flag in the
 * "saveurlcheck" preferences and finishes the hosting activity. Delete removes the row from both
 * lists, clears the preferences given to the constructor, and rewrites the "PREFERENCES_HISTORY"
 * URL and title keys as Gson JSON arrays from what remains. Both lists must stay the same length,
 * since getCount reads only the URL list while getView indexes both by the same position.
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

import com.google.gson.Gson;
import com.jalvedex.videodownload.gmimages.R;
import com.jalvedex.videodownload.gmimages.gm_Activity.gm_HistoryActivity;

import java.util.ArrayList;

public final class HistoryAdapter extends BaseAdapter {

    private gm_HistoryActivity activity;
    private Context context;
    private LayoutInflater inflater;
    private SharedPreferences preferences;
    private ArrayList<String> titles;
    private ArrayList<String> urls;

    /**
     * The fields hold the caller's own list objects, so a delete here also shortens the caller's
     * lists.
     */
    public HistoryAdapter(Context context, ArrayList<String> urls, ArrayList<String> titles, gm_HistoryActivity historyActivity, SharedPreferences sharedPreferences) {
        this.context = context;
        this.urls = urls;
        this.titles = titles;
        this.activity = historyActivity;
        this.preferences = sharedPreferences;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public final int getCount() {
        return this.urls.size();
    }

    @Override
    public final Object getItem(int i) {
        // Returns the position itself, not the URL or title; getItemId likewise returns the
        // position.
        return i;
    }


    @Override
    public final View getView(final int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and the passed view is not reused, so each row gets
        // a listener bound to the current position.
        View row = this.inflater.inflate(R.layout.addlistview_adddata, null);
        TextView titleView = row.findViewById(R.id.aaa_title);
        TextView urlView = row.findViewById(R.id.aaa_url);
        ImageView imageView = row.findViewById(R.id.list_image);
        LinearLayout linearLayout = row.findViewById(R.id.linearLayout_more);
        imageView.setImageResource(R.drawable.browser_icon);


        urlView.setText(this.urls.get(i));
        titleView.setText(this.titles.get(i));
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The popup is themed with MyPopupMenu through a wrapper around the activity, and
                // is anchored to the clicked view.
                ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(HistoryAdapter.this.activity, R.style.MyPopupMenu);
                PopupMenu popupMenu = new PopupMenu(contextThemeWrapper, view);
                popupMenu.inflate(R.menu.popup_filter);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public final boolean onMenuItemClick(MenuItem menuItem) {
                        int itemId = menuItem.getItemId();

                        // Menu ids other than delete and search return false, leaving the click
                        // unhandled.
                        if (itemId != R.id.popup_delete) {
                            if (itemId != R.id.popup_search) {
                                return false;
                            }
                            String url = HistoryAdapter.this.urls.get(i);
                            // The URL and flag are written with commit, which is synchronous, so
                            // the store holds them before finish closes the activity.
                            SharedPreferences.Editor edit = HistoryAdapter.this.context.getSharedPreferences("saveurlcheck", Context.MODE_PRIVATE).edit();
                            edit.putBoolean("mybbbhhhcheck", true);
                            edit.putString("myurlcheck", url);
                            edit.commit();
                            HistoryAdapter.this.activity.finish();
                            return true;
                        }
                        new StringBuilder("delete---Url-000-").append(HistoryAdapter.this.urls.get(i));
                        new StringBuilder("delete---Title-000-").append(HistoryAdapter.this.titles.get(i));
                        // Removal is by index, so row i goes from both lists even when an earlier
                        // entry is equal.
                        HistoryAdapter.this.urls.remove(i);
                        HistoryAdapter.this.titles.remove(i);
                        // The rebuild below appends to whatever arrays it finds, so it depends on
                        // this clear having emptied historyUrl and historyTitle. Otherwise the
                        // remaining entries would be added a second time to the old arrays.
                        HistoryAdapter.this.preferences.edit().clear().apply();
                        // Rewrite the stored history from the remaining entries
                        for (int index = HistoryAdapter.this.titles.size() - 1; index >= 0; index--) {
                            Context historyContext = HistoryAdapter.this.context;
                            String url = HistoryAdapter.this.urls.get(index);
                            String title = HistoryAdapter.this.titles.get(index);
                            String titleKey = "historyTitle";
                            String urlKey = "historyUrl";
                            SharedPreferences sharedPreferences = historyContext.getSharedPreferences("PREFERENCES_HISTORY", Context.MODE_PRIVATE);
                            String storedUrls = sharedPreferences.getString(urlKey, null);
                            String storedTitles = sharedPreferences.getString(titleKey, null);
                            // The first pass finds no stored arrays and starts one-element lists.
                            // Later passes decode, append and re-encode. Each read sees the
                            // previous apply because apply updates the in-memory preferences at
                            // once.
                            if (storedUrls == null || storedTitles == null) {
                                ArrayList<String> urlList = new ArrayList<>();
                                ArrayList<String> titleList = new ArrayList<>();
                                urlList.add(url);
                                titleList.add(title);
                                SharedPreferences.Editor edit = sharedPreferences.edit();
                                edit.putString(urlKey, new Gson().toJson(urlList));
                                edit.putString(titleKey, new Gson().toJson(titleList));
                                edit.apply();
                            } else {
                                Gson gson = new Gson();
                                // The TypeToken subclasses give Gson the generic target
                                // ArrayList<String>, which a plain class literal would lose to
                                // erasure.
                                ArrayList<String> urlList = gson.fromJson(storedUrls, new HistoryUrlListType().getType());
                                ArrayList<String> titleList = gson.fromJson(storedTitles, new HistoryTitleListType().getType());
                                urlList.add(url);
                                titleList.add(title);
                                SharedPreferences.Editor edit = sharedPreferences.edit();
                                edit.putString(urlKey, new Gson().toJson(urlList));
                                edit.putString(titleKey, new Gson().toJson(titleList));
                                edit.apply();
                            }
                        }
                        // Redraws the list so every row is rebuilt against the shortened lists
                        // with a listener bound to its new position.
                        HistoryAdapter.this.notifyDataSetChanged();
                        return true;
                    }
                });
                popupMenu.show();
            }
        });
        return row;
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }
}
