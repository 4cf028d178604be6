package com.jalvedex.videodownload.gmimages.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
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
     * Both lists are kept and mutated in place, not copied, so row i shows urls[i] with titles[i];
     * the two lists must stay the same length and order.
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

    /**
     * Returns the position itself, not the stored URL or title.
     */
    @Override
    public final Object getItem(int i) {
        return i;
    }


    @Override
    public final android.view.View getView(final int i, android.view.View view, ViewGroup viewGroup) {
        // A new row is inflated on every call; the recycled view passed in is not reused.
        android.view.View inflate = this.inflater.inflate(R.layout.addlistview_adddata, null);
        TextView textView = (TextView) inflate.findViewById(R.id.aaa_title);
        TextView textView2 = (TextView) inflate.findViewById(R.id.aaa_url);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.list_image);
        LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.linearLayout_more);
        imageView.setImageResource(R.drawable.browser_icon);


        textView2.setText(this.urls.get(i));
        textView.setText(this.titles.get(i));
        // The click handler captures this row's position i and reads the lists at click time, not
        // at bind time.
        linearLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public final void onClick(android.view.View view) {
                ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(HistoryAdapter.this.activity, R.style.MyPopupMenu);
                android.support.v7.widget.PopupMenu popupMenu = new android.support.v7.widget.PopupMenu(contextThemeWrapper, view);
                popupMenu.inflate(R.menu.popup_filter);
                popupMenu.setOnMenuItemClickListener(new android.support.v7.widget.PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public final boolean onMenuItemClick(MenuItem menuItem) {
                        int itemId = menuItem.getItemId();

                        // Only delete and search are handled; any other menu item is reported as
                        // not consumed.
                        if (itemId != R.id.popup_delete) {
                            if (itemId != R.id.popup_search) {
                                return false;
                            }
                            String url = (String) HistoryAdapter.this.urls.get(i);
                            SharedPreferences.Editor edit = HistoryAdapter.this.context.getSharedPreferences("saveurlcheck", 0).edit();
                            edit.putBoolean("mybbbhhhcheck", true);
                            edit.putString("myurlcheck", url);
                            // commit() writes synchronously, so the flag and URL are stored before
                            // the activity finishes.
                            edit.commit();
                            HistoryAdapter.this.activity.finish();
                            return true;
                        }
                        new StringBuilder("delete---Url-000-").append((String) HistoryAdapter.this.urls.get(i));
                        new StringBuilder("delete---Title-000-").append((String) HistoryAdapter.this.titles.get(i));
                        // Removal is by index, so row i goes from both lists even when an earlier
                        // entry is equal.
                        HistoryAdapter.this.urls.remove(i);
                        HistoryAdapter.this.titles.remove(i);
                        // The loop below appends to what PREFERENCES_HISTORY already holds, so
                        // that store has to be empty here or the remaining entries would be stored
                        // twice; this relies on the preferences passed in being that store.
                        HistoryAdapter.this.preferences.edit().clear().apply();
                        // Rewrite the stored history from the remaining entries
                        for (int size = HistoryAdapter.this.titles.size() - 1; size >= 0; size--) {
                            Context historyContext = HistoryAdapter.this.context;
                            String str = (String) HistoryAdapter.this.urls.get(size);
                            String str2 = (String) HistoryAdapter.this.titles.get(size);
                            String str3 = "historyTitle";
                            String str4 = "historyUrl";
                            SharedPreferences sharedPreferences = historyContext.getSharedPreferences("PREFERENCES_HISTORY", 0);
                            // apply() updates the in-memory values at once, so each pass reads
                            // back the list written by the pass before it.
                            String string = sharedPreferences.getString(str4, null);
                            String string2 = sharedPreferences.getString(str3, null);
                            // The first entry written after the clear starts fresh one-element
                            // lists; every later one extends them.
                            if (string == null || string2 == null) {
                                ArrayList arrayList = new ArrayList();
                                ArrayList arrayList2 = new ArrayList();
                                arrayList.add(str);
                                arrayList2.add(str2);
                                SharedPreferences.Editor edit = sharedPreferences.edit();
                                edit.putString(str4, new Gson().toJson((Object) arrayList));
                                edit.putString(str3, new Gson().toJson((Object) arrayList2));
                                edit.apply();
                            } else {
                                Gson gson = new Gson();
                                ArrayList arrayList3 = (ArrayList) gson.fromJson(string, new HistoryUrlListType().getType());
                                ArrayList arrayList4 = (ArrayList) gson.fromJson(string2, new HistoryTitleListType().getType());
                                arrayList3.add(str);
                                arrayList4.add(str2);
                                SharedPreferences.Editor edit2 = sharedPreferences.edit();
                                edit2.putString(str4, new Gson().toJson((Object) arrayList3));
                                edit2.putString(str3, new Gson().toJson((Object) arrayList4));
                                edit2.apply();
                            }
                        }
                        HistoryAdapter.this.notifyDataSetChanged();
                        return true;
                    }
                });
                popupMenu.show();
            }
        });
        return inflate;
    }

    @Override
    public final long getItemId(int i) {
        return (long) i;
    }
}
