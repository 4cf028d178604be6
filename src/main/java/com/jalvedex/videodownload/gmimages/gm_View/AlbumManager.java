/*
 * Holds the open tabs in one static list shared by the whole process, in their switcher order.
 * Every method works directly on that list.
 */
package com.jalvedex.videodownload.gmimages.gm_View;

import java.util.ArrayList;
import java.util.List;

/**
 * The open tabs, in the order of their thumbnails in the switcher.
 */
public class AlbumManager {
    private static final List<AlbumView> albums = new ArrayList<>();

    public static void add(AlbumView album) {
        albums.add(album);
    }

    public static void insert(AlbumView album, int index) {
        // Shifts the tab at index, and every tab after it, one place right.
        albums.add(index, album);
    }

    public static void set(AlbumView album, int index) {
        albums.set(index, album);
    }

    public static void remove(AlbumView album) {
        // Removes the first entry equal to album, and does nothing if it is absent.
        albums.remove(album);
    }

    public static int indexOf(AlbumView album) {
        return albums.indexOf(album);
    }

    public static AlbumView get(int index) {
        return albums.get(index);
    }

    public static int size() {
        return albums.size();
    }

    public static List<AlbumView> getAll() {
        // Returns the live list, not a copy, so a caller's changes change the tab order too.
        return albums;
    }

    public static void clear() {
        albums.clear();
    }
}
