/*
 * Stores browser history and bookmarks in an SQLite file called history.db. Each table holds title
 * and url text columns. The helper creates the tables on first open. open sets the shared database
 * field, and both getters read from that field through one query routine, so open must come first.
 */
package com.jalvedex.videodownload.gmimages.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The browser's history and bookmarks tables. open must run before the getters; callers close
 * database when done.
 */
public class HistoryDatabase extends SQLiteOpenHelper {
    /**
     * Null until open is called. Callers use this same handle and close it.
     */
    public SQLiteDatabase database;

    public HistoryDatabase(Context context) {
        super(context, "history.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE history (title TEXT, url TEXT)");
        db.execSQL("CREATE TABLE bookmarks (title TEXT, url TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void open(boolean writable) {
        // A read-only request may still give a writable handle. Either one can run the queries
        // below.
        database = writable ? getWritableDatabase() : getReadableDatabase();
    }

    public List<HistoryEntry> getHistory() {
        return getEntries("history");
    }

    public List<HistoryEntry> getBookmarks() {
        return getEntries("bookmarks");
    }

    private List<HistoryEntry> getEntries(String table) {
        List<HistoryEntry> entries = new ArrayList<>();
        // The projection fixes the column order, so index 0 is title and 1 is url. No filter or
        // sort is given, so every row of the table comes back.
        Cursor cursor = database.query(table, new String[]{"title", "url"}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            entries.add(new HistoryEntry(cursor.getString(0), cursor.getString(1)));
        }
        // The cursor is closed before returning, because the entries copy the strings out of it.
        cursor.close();
        return entries;
    }
}
