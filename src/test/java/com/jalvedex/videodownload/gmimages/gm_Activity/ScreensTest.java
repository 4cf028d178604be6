/*
 * Exercises the bookmark, history, settings, downloads and status viewer screens under
 * Robolectric. State is seeded the way the app stores it: bookmarks and history as parallel JSON
 * array strings in shared preferences, and real files in external storage for downloads and
 * statuses. setUp grants both storage permissions and registers the host media provider under
 * authority media, which the downloads screen queries while it is created. Row actions go through
 * choose, which taps a row's more button and clicks the matching item in the popup window's list.
 * The main looper is idled often because rows, popups and posted deletions appear only after
 * queued work runs.
 */
package com.jalvedex.videodownload.gmimages.gm_Activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.view.menu.MenuItemImpl;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.VideoView;

import com.jalvedex.videodownload.gmimages.R;
import com.jalvedex.videodownload.gmimages.gm_View.BrowserWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bookmarks, history, settings, downloads and viewer screens, tried as a new user would. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * The application context used to seed and read shared preferences directly.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The folder the downloads screen lists and that saved statuses are copied into.
     */
    private final File appDir = new File(Environment.getExternalStorageDirectory(), "Video Downloader and Browser");

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registered before any screen is built, since the downloads screen queries the media
        // store during setup.
        Robolectric.setupContentProvider(hoststub.MediaStoreProvider.class, "media");
    }

    // ---- bookmarks and history

    @Test
    public void twoBookmarksAreListedAndDeletingOneLeavesTheOther() {
        // Two bookmarks. Row 0's URL and row 1's title show that both parallel arrays are read in
        // order.
        seedBookmarks();
        gm_BookmarkActivity activity = Robolectric.setupActivity(gm_BookmarkActivity.class);
        ListView list = activity.findViewById(R.id.list_bookmark);
        assertEquals("https://a.example/", rowText(list, 0, R.id.aaa_url));
        assertEquals("B page", rowText(list, 1, R.id.aaa_title));

        // Deleting row 0 removes it from the list and from the stored array, leaving B as the only
        // element.
        choose(activity, list.getChildAt(0), R.id.popup_delete);

        assertEquals(1, list.getChildCount());
        assertEquals("https://b.example/", rowText(list, 0, R.id.aaa_url));
        assertEquals("[\"https://b.example/\"]", app.getSharedPreferences("PREFERENCES_BOOKMARK", 0).getString("bookmarkUrl", null));
    }

    @Test
    public void openingABookmarkLoadsItInTheBrowser() {
        seedBookmarks();
        // The browser opens the bookmarks screen through its menu, and the started intent builds
        // that screen. The browser is paused and stopped as if covered by it.
        ActivityController<gm_BrowserActivity> browser = Robolectric.buildActivity(gm_BrowserActivity.class).setup();
        browser.get().onOptionsItemSelected(new RoboMenuItem(R.id.action_bookmarks));
        browser.pause().stop();
        gm_BookmarkActivity bookmarks = Robolectric.buildActivity(gm_BookmarkActivity.class, shadowOf(browser.get()).getNextStartedActivity()).setup().get();

        // Choosing search on row 1 finishes the bookmarks screen. The browser loads that URL only
        // when it is restarted and resumed.
        choose(bookmarks, ((ListView) bookmarks.findViewById(R.id.list_bookmark)).getChildAt(1), R.id.popup_search);
        assertTrue(bookmarks.isFinishing());
        browser.restart().resume();

        assertEquals("https://b.example/", loadedUrl(browser.get()));
    }

    @Test
    public void historyListsVisitedPages() {
        // Searching a URL and finishing its page by hand records it in history, which a new
        // history screen then lists.
        gm_BrowserActivity browser = Robolectric.setupActivity(gm_BrowserActivity.class);
        ((SearchView) browser.findViewById(R.id.searchView)).setQuery("https://c.example/", true);
        BrowserWebView webView = webView(browser);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://c.example/");

        gm_HistoryActivity history = Robolectric.setupActivity(gm_HistoryActivity.class);
        assertEquals("https://c.example/", rowText(history.findViewById(R.id.list_history), 0, R.id.aaa_url));
    }

    @Test
    public void deletingARepeatedPageRemovesThatRowFromBookmarksAndHistory() {
        // The same URL sits at positions 0 and 2 with different titles. Deleting row 2 must remove
        // that row and not the first match, which the title "A" left on row 0 confirms.
        String urls = "[\"https://a.example/\",\"https://b.example/\",\"https://a.example/\"]", titles = "[\"A\",\"B\",\"A again\"]";
        app.getSharedPreferences("PREFERENCES_BOOKMARK", 0).edit().putString("bookmarkUrl", urls).putString("bookmarkTitle", titles).commit();
        app.getSharedPreferences("PREFERENCES_HISTORY", 0).edit().putString("historyUrl", urls).putString("historyTitle", titles).commit();
        // Both screens read identically shaped data, so one loop checks deletion for each.
        Activity[] screens = {Robolectric.setupActivity(gm_BookmarkActivity.class), Robolectric.setupActivity(gm_HistoryActivity.class)};
        int[] lists = {R.id.list_bookmark, R.id.list_history};
        for (int i = 0; i < screens.length; i++) {
            ListView list = screens[i].findViewById(lists[i]);
            // Idling first lays out the rows so row 2 exists before it is picked.
            idle();
            choose(screens[i], list.getChildAt(2), R.id.popup_delete);
            assertEquals(2, list.getChildCount());
            assertEquals("https://a.example/", rowText(list, 0, R.id.aaa_url));
            assertEquals("A", rowText(list, 0, R.id.aaa_title));
            assertEquals("https://b.example/", rowText(list, 1, R.id.aaa_url));
        }
    }

    @Test
    public void noBookmarksYetShowsAnEmptyList() {
        gm_BookmarkActivity activity = Robolectric.setupActivity(gm_BookmarkActivity.class);
        // With no stored key the adapter is simply empty.
        assertEquals(0, ((ListView) activity.findViewById(R.id.list_bookmark)).getAdapter().getCount());
    }

    // ---- settings

    @Test
    public void choosingBingChangesTheBrowsersSearchAndHint() {
        gm_SettingActivity settings = Robolectric.setupActivity(gm_SettingActivity.class);
        // The choice is stored, so a browser built afterwards uses Bing for both the search hint
        // and the query URL.
        settings.findViewById(R.id.radio_bing).performClick();

        gm_BrowserActivity browser = Robolectric.setupActivity(gm_BrowserActivity.class);
        SearchView searchView = browser.findViewById(R.id.searchView);
        assertEquals("Bing Search\u2026", searchView.getQueryHint().toString());
        searchView.setQuery("cats", true);
        assertEquals("https://www.bing.com/search?q=cats", loadedUrl(browser));
    }

    @Test
    public void invertPagesIsStoredForTheBrowser() {
        gm_SettingActivity settings = Robolectric.setupActivity(gm_SettingActivity.class);
        // The setting is written to the default shared preferences under sp_invert.
        settings.findViewById(R.id.check_invert).performClick();
        assertTrue(android.preference.PreferenceManager.getDefaultSharedPreferences(app).getBoolean("sp_invert", false));
    }

    // ---- downloads and viewers

    @Test
    public void downloadsListASavedVideoAndImageAndOpenEach() throws IOException {
        // Files written straight into appDir are found by the downloads screen: the mp4 as a video
        // and the jpg as an image.
        File video = write(new File(appDir, "clip.mp4"), new byte[]{1, 2, 3});
        File image = write(new File(appDir, "pic.jpg"), new byte[]{4, 5});
        gm_DownloadManagerActivity downloads = Robolectric.setupActivity(gm_DownloadManagerActivity.class);

        RecyclerView videos = downloads.findViewById(R.id.rAll_download_video);
        assertEquals(1, videos.getAdapter().getItemCount());
        View row = videos.getChildAt(0);
        assertEquals("clip.mp4", ((TextView) row.findViewById(R.id.video_list_title)).getText().toString());
        // Tapping the video row starts the player with the file's absolute path. Opened this way,
        // the player hides its save button.
        row.performClick();
        gm_ShowVideoWhtsappActivity player = Robolectric.buildActivity(gm_ShowVideoWhtsappActivity.class, shadowOf(downloads).getNextStartedActivity()).setup().get();
        assertEquals(video.getAbsolutePath(), shadowOf((VideoView) player.findViewById(R.id.show_video)).getVideoPath());
        assertEquals(View.GONE, player.findViewById(R.id.btn_save_video).getVisibility());

        ((ViewPager) downloads.findViewById(R.id.download_manager_viewpager)).setCurrentItem(1);
        idle();
        GridView images = downloads.findViewById(R.id.gridView_Image);
        assertEquals(1, images.getAdapter().getCount());
        images.performItemClick(images.getChildAt(0), 0, 0);
        Intent open = shadowOf(downloads).getNextStartedActivity();
        // The image viewer receives the absolute path in the extra imgposition, and its save
        // button is hidden too.
        assertEquals(image.getAbsolutePath(), open.getStringExtra("imgposition"));
        gm_ShowImgWhtsappActivity viewer = Robolectric.buildActivity(gm_ShowImgWhtsappActivity.class, open).setup().get();
        assertEquals(View.GONE, viewer.findViewById(R.id.btn_save_image).getVisibility());
    }

    @Test
    public void emptyDownloadsShowTheEmptyLayoutAndASwipeListsAVideoSavedLater() throws IOException {
        gm_DownloadManagerActivity downloads = Robolectric.setupActivity(gm_DownloadManagerActivity.class);
        // With no videos the empty layout linear_dVideo shows, while the refresh layout stays
        // visible so it can still be pulled.
        assertEquals(View.VISIBLE, downloads.findViewById(R.id.linear_dVideo).getVisibility());
        SwipeRefreshLayout refresh = downloads.findViewById(R.id.sLayout_download_video);
        assertEquals(View.VISIBLE, refresh.getVisibility());

        write(new File(appDir, "late.mp4"), new byte[]{1});
        // Robolectric cannot swipe, so the listener is read from SwipeRefreshLayout's private
        // field mListener and called. The rescan finds late.mp4 and hides the empty layout.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        assertEquals(1, ((RecyclerView) downloads.findViewById(R.id.rAll_download_video)).getAdapter().getItemCount());
        assertEquals(View.GONE, downloads.findViewById(R.id.linear_dVideo).getVisibility());
    }

    /** The MediaStore stand-in, keeping each cursor that it hands out. */
    public static class RecordingMediaStore extends hoststub.MediaStoreProvider {
        /**
         * Static, so the test can read the cursors from the provider instance Robolectric creates.
         * It is cleared at the start of the test that uses it.
         */
        static final List<Cursor> cursors = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The cursor from the parent query is recorded and returned unchanged, so the screen
            // reads the same data.
            Cursor cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
            cursors.add(cursor);
            return cursor;
        }
    }

    @Test
    public void downloadsCloseEachMediaCursorTheyRead() {
        RecordingMediaStore.cursors.clear();
        Robolectric.setupContentProvider(RecordingMediaStore.class, "media");
        Robolectric.setupActivity(gm_DownloadManagerActivity.class);
        // Setup must query at least twice, and every cursor handed out must be closed by the time
        // setup returns.
        assertTrue(RecordingMediaStore.cursors.size() >= 2);
        for (Cursor cursor : RecordingMediaStore.cursors) {
            assertTrue(cursor.isClosed());
        }
    }

    @Test
    public void aStatusImageOpenedFromTheStatusSaverCanBeSaved() throws IOException {
        // A file in the status folder appears in the status screen's image grid on page 1.
        File status = write(new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses/s1.jpg"), new byte[]{7, 8, 9});
        gm_WhtsappStatusActivity statuses = Robolectric.setupActivity(gm_WhtsappStatusActivity.class);
        ((ViewPager) statuses.findViewById(R.id.whtsapp_status_viewpager)).setCurrentItem(1);
        GridView grid = statuses.findViewById(R.id.gridView_status_image);
        // The grid fills off the main thread. The loop polls up to 250 times, idling and sleeping
        // 20 ms each pass, about five seconds at most, until an item appears.
        for (int i = 0; i < 250 && grid.getAdapter().getCount() == 0; i++) {
            idle();
            sleep();
        }
        grid.performItemClick(null, 0, 0);
        gm_ShowImgWhtsappActivity viewer = Robolectric.buildActivity(gm_ShowImgWhtsappActivity.class, shadowOf(statuses).getNextStartedActivity()).setup().get();

        // Saving copies the status byte for byte into appDir under the same file name and shows a
        // toast.
        viewer.findViewById(R.id.btn_save_image).performClick();

        assertArrayEquals(Files.readAllBytes(status.toPath()), Files.readAllBytes(new File(appDir, "s1.jpg").toPath()));
        assertEquals("Image Download !!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aStatusAlreadySavedIsNotCopiedAgain() throws IOException {
        File status = write(new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses/s2.jpg"), new byte[]{1});
        // The string in statusimage names s2.jpg, and downloadmyimage is true. With both set, the
        // viewer treats the file as already saved and copies nothing.
        app.getSharedPreferences("checkstatusimage", 0).edit().putString("statusimage", "@#@#s2.jpg").commit();
        app.getSharedPreferences("checkimage", 0).edit().putBoolean("downloadmyimage", true).commit();
        Intent open = new Intent(app, gm_ShowImgWhtsappActivity.class).putExtra("imgposition", status.getAbsolutePath());
        gm_ShowImgWhtsappActivity viewer = Robolectric.buildActivity(gm_ShowImgWhtsappActivity.class, open).setup().get();

        viewer.findViewById(R.id.btn_save_image).performClick();

        assertFalse(new File(appDir, "s2.jpg").exists());
        assertEquals("Image Alredy Downloaded !!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aStatusVideoCanBeSaved() throws IOException {
        File status = write(new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses/v1.mp4"), new byte[]{3, 4});
        appDir.mkdirs();
        // Opened with videoboolean true, as a status video, the player's save button copies the
        // file into appDir.
        Intent open = new Intent(app, gm_ShowVideoWhtsappActivity.class).putExtra("videoposition", status.getAbsolutePath()).putExtra("videoboolean", true);
        gm_ShowVideoWhtsappActivity player = Robolectric.buildActivity(gm_ShowVideoWhtsappActivity.class, open).setup().get();

        player.findViewById(R.id.btn_save_video).performClick();

        assertArrayEquals(new byte[]{3, 4}, Files.readAllBytes(new File(appDir, "v1.mp4").toPath()));
    }

    // ---- helpers

    private void seedBookmarks() {
        app.getSharedPreferences("PREFERENCES_BOOKMARK", 0).edit()
                .putString("bookmarkUrl", "[\"https://a.example/\",\"https://b.example/\"]")
                .putString("bookmarkTitle", "[\"A page\",\"B page\"]").commit();
    }

    private static String rowText(ListView list, int row, int id) {
        // Idling first ensures the adapter's rows are laid out before a child is read.
        idle();
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** Taps the row's more button and picks the item from the popup menu shown. */
    private static void choose(Activity activity, View row, int itemId) {
        // The popup menu is a separate window. The last view registered with the window manager is
        // the newest popup, and its ListView is searched for the item whose id matches.
        row.findViewById(R.id.linearLayout_more).performClick();
        idle();
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        ListView menu = findList((ViewGroup) windows.get(windows.size() - 1));
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((MenuItemImpl) menu.getAdapter().getItem(i)).getItemId() == itemId) {
                menu.performItemClick(menu.getChildAt(i), i, i);
            }
        }
        idle();
    }

    /**
     * Depth-first search returning the first ListView in child order, or null when the group holds
     * none.
     */
    private static ListView findList(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ListView) {
                return (ListView) child;
            }
            if (child instanceof ViewGroup && findList((ViewGroup) child) != null) {
                return findList((ViewGroup) child);
            }
        }
        return null;
    }

    private static BrowserWebView webView(Activity browser) {
        // The shown page is the first child of main_content, the same view the browser tests read.
        return (BrowserWebView) ((ViewGroup) browser.findViewById(R.id.main_content)).getChildAt(0);
    }

    private static String loadedUrl(Activity browser) {
        return shadowOf(webView(browser)).getLastLoadedUrl();
    }

    private static File write(File file, byte[] bytes) throws IOException {
        // Parent folders are created first so nested paths such as the status folder can be
        // written.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep() {
        try {
            // A short pause gives background loading time to progress. An interruption is rethrown
            // unchecked so the test fails.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
