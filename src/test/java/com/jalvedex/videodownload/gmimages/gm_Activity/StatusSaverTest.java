/*
 * Robolectric tests for the status screen and the downloads screen, driven through real files.
 * Each test writes status files with chosen modification times into the status folder on external
 * storage, opens a screen and waits for its background tasks. It then checks grid contents,
 * popup-menu actions, toasts, preferences and the copies in the app folder. The helpers share the
 * two folder fields set in setUp. Files written before openStatuses are listed when the screen
 * loads, while refreshAfterAnEmptyStartListsEveryNewStatus adds files afterwards and swipes to
 * rescan. The auto-download switch, stored in shared preferences, links what is set on the status
 * screen to what the downloads screen later copies.
 */
package com.jalvedex.videodownload.gmimages.gm_Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Switch;

import com.jalvedex.videodownload.gmimages.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StatusSaverTest {

    /**
     * Folder the status screen lists; setUp creates it, so a test that writes no status still has
     * an empty folder to scan.
     */
    private File statuses;
    /**
     * Folder where saved and auto-downloaded copies land; setUp does not create it, so checks that
     * a file is absent there hold even when the folder itself is missing.
     */
    private File appFolder;

    @Before
    public void setUp() {
        statuses = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        appFolder = new File(Environment.getExternalStorageDirectory(), "Video Downloader and Browser");
        statuses.mkdirs();
        // Registers the stub provider class under the "media" authority before any screen is
        // opened.
        Robolectric.setupContentProvider(hoststub.MediaStoreProvider.class, "media");
    }

    @Test
    public void tabsListVideosAndImagesNewestFirst() throws Exception {
        // Times in seconds: videos at 1000 and 3000, images at 2000 and 4000; interleaving them
        // checks that each tab sorts only its own kind, newest first.
        String oldVideo = status("old.mp4", 1000), newVideo = status("new.mp4", 3000);
        String oldImage = status("old.jpg", 2000), newImage = status("new.jpg", 4000);
        // The text file is the newest of all, yet it must appear in neither tab.
        status("note.txt", 5000);
        gm_WhtsappStatusActivity activity = openStatuses();
        assertEquals(Arrays.asList(newVideo, oldVideo), items(activity, R.id.gridView_status_video));
        assertEquals(Arrays.asList(newImage, oldImage), items(activity, R.id.gridView_status_image));
        // With videos present, the video tab's empty-state view stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.linear_dWhtsappVideo).getVisibility());
    }

    @Test
    public void videosTabShowsTheEmptyViewWhenThereIsNoVideo() throws Exception {
        status("only.jpg", 1000);
        gm_WhtsappStatusActivity activity = openStatuses();
        // With no video file at all, the empty view replaces the video tab's refresh layout, while
        // the image tab still lists its one file.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linear_dWhtsappVideo).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.refresh_status_video).getVisibility());
        assertEquals(1, items(activity, R.id.gridView_status_image).size());
    }

    @Test
    public void videoMenuPlaysSavesAndShares() throws Exception {
        String video = status("clip.mp4", 1000);
        gm_WhtsappStatusActivity activity = openStatuses();

        // Play opens the video viewer with the absolute path as the "videoposition" extra, the
        // same string the grid adapter holds.
        Intent play = menu(activity, R.id.gridView_status_video, R.id.whtsapp_more_video, R.id.popup_action_play);
        assertEquals(gm_ShowVideoWhtsappActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(video, play.getStringExtra("videoposition"));
        assertTrue(play.getBooleanExtra("videoboolean", false));

        // Save starts no activity, so its returned intent is ignored; the copy keeps the file name
        // and must match the status byte for byte.
        menu(activity, R.id.gridView_status_video, R.id.whtsapp_more_video, R.id.popup_action_save);
        assertEquals("Video Download !!!", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(Files.readAllBytes(new File(video).toPath()), Files.readAllBytes(new File(appFolder, "clip.mp4").toPath()));

        // Play's intent was already taken and save started none, so the next started intent read
        // here is the share chooser.
        Intent share = menu(activity, R.id.gridView_status_video, R.id.whtsapp_more_video, R.id.popup_action_share);
        assertShares(share, "video/*", video);
    }

    @Test
    public void imageMenuViewsSavesAndShares() throws Exception {
        String image = status("pic.jpg", 1000);
        gm_WhtsappStatusActivity activity = openStatuses();

        Intent view = menu(activity, R.id.gridView_status_image, R.id.whtsapp_more_img, R.id.popup_action_view);
        assertEquals(gm_ShowImgWhtsappActivity.class.getName(), view.getComponent().getClassName());
        assertEquals(image, view.getStringExtra("imgposition"));
        // Viewing an image also stores true under "downloadmyimage" in the "checkimage"
        // preferences.
        assertTrue(activity.getSharedPreferences("checkimage", 0).getBoolean("downloadmyimage", false));

        menu(activity, R.id.gridView_status_image, R.id.whtsapp_more_img, R.id.popup_action_save);
        assertEquals("Image Download !!!", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(Files.readAllBytes(new File(image).toPath()), Files.readAllBytes(new File(appFolder, "pic.jpg").toPath()));

        Intent share = menu(activity, R.id.gridView_status_image, R.id.whtsapp_more_img, R.id.popup_action_share);
        assertShares(share, "image/*", image);
    }

    @Test
    public void switchStoresAutoDownload() throws Exception {
        gm_WhtsappStatusActivity activity = openStatuses();
        Toolbar toolbar = activity.findViewById(R.id.toolbar_whtsapp_status);
        Switch autoDownload = toolbar.getMenu().findItem(R.id.switchId).getActionView().findViewById(R.id.switchAB);
        // Auto download starts on: the switch is checked and the preference already holds true
        // right after the screen opens.
        assertTrue(autoDownload.isChecked());
        assertTrue(activity.getSharedPreferences("PROJECT_NAME", 0).getBoolean("autodownload", false));

        // One click turns off both the stored flag and the state announced in the toast.
        autoDownload.performClick();
        assertFalse(activity.getSharedPreferences("PROJECT_NAME", 0).getBoolean("autodownload", true));
        assertEquals("Whatsapp Status Auto Download : OFF", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refreshAfterAnEmptyStartListsEveryNewStatus() throws Exception {
        // Opened with an empty folder, so both tabs start in their empty state and the files
        // written next can only appear through refresh.
        gm_WhtsappStatusActivity activity = openStatuses();
        status("note.txt", 5000);
        // Modification times run from 4000 down to 1000, so the expected order in each tab follows
        // the numbers in the names.
        String video1 = status("1.mp4", 4000), video2 = status("2.mp4", 3000);
        String image1 = status("1.jpg", 2000), image2 = status("2.jpg", 1000);
        swipe(activity, R.id.refresh_status_video);
        swipe(activity, R.id.refresh_status_image);
        assertEquals(Arrays.asList(video1, video2), items(activity, R.id.gridView_status_video));
        assertEquals(Arrays.asList(image1, image2), items(activity, R.id.gridView_status_image));
        // Once a refresh finds images, the image tab's refresh layout is shown again and its empty
        // view hidden, reversing the empty start.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.refresh_status_image).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.linear_dWhtsappImage).getVisibility());
    }

    @Test
    public void savingAStatusThatIsGoneReportsNoDownload() throws Exception {
        String video = status("gone.mp4", 1000);
        gm_WhtsappStatusActivity activity = openStatuses();
        // The file is removed after the grid has listed it, so the row still exists but save finds
        // nothing to copy.
        new File(video).delete();
        menu(activity, R.id.gridView_status_video, R.id.whtsapp_more_video, R.id.popup_action_save);
        // No toast at all was shown, neither the downloaded message nor an already-downloaded one.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadsScreenCopiesStatusesWhileAutoDownloadIsOn() throws Exception {
        status("a.mp4", 1000);
        String image = status("b.jpg", 2000);
        // an older, longer file of the same name is replaced whole
        appFolder.mkdirs();
        // 100 zero bytes against the 12 bytes of "status b.jpg": writing the new content over the
        // old without truncating would leave 88 trailing zeros and fail the byte comparison below.
        Files.write(new File(appFolder, "b.jpg").toPath(), new byte[100]);
        openDownloads();
        assertTrue(new File(appFolder, "a.mp4").exists());
        assertArrayEquals(Files.readAllBytes(new File(image).toPath()), Files.readAllBytes(new File(appFolder, "b.jpg").toPath()));

        // the status screen then reports them as already downloaded
        gm_WhtsappStatusActivity activity = openStatuses();
        // Both copies already exist in the app folder, so save reports each as already downloaded.
        menu(activity, R.id.gridView_status_video, R.id.whtsapp_more_video, R.id.popup_action_save);
        assertEquals("Video Alredy Downloaded !!!", ShadowToast.getTextOfLatestToast());
        menu(activity, R.id.gridView_status_image, R.id.whtsapp_more_img, R.id.popup_action_save);
        assertEquals("Image Alredy Downloaded !!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadsScreenCopiesNothingWhileAutoDownloadIsOff() throws Exception {
        status("a.mp4", 1000);
        status("b.jpg", 2000);
        gm_WhtsappStatusActivity activity = openStatuses();
        Toolbar toolbar = activity.findViewById(R.id.toolbar_whtsapp_status);
        // Turning the switch off here is what must keep the downloads screen below from copying
        // anything.
        toolbar.getMenu().findItem(R.id.switchId).getActionView().findViewById(R.id.switchAB).performClick();
        openDownloads();
        assertFalse(new File(appFolder, "a.mp4").exists());
        assertFalse(new File(appFolder, "b.jpg").exists());
    }

    /**
     * Writes "status <name>" so each file's content differs, then sets the modification time from
     * seconds, e.g. 3000 becomes 3,000,000 ms; returns the absolute path, the form the grid
     * adapters hold.
     */
    private String status(String name, long seconds) throws Exception {
        File file = new File(statuses, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(("status " + name).getBytes("UTF-8"));
        }
        file.setLastModified(seconds * 1000);
        return file.getAbsolutePath();
    }

    private gm_WhtsappStatusActivity openStatuses() throws Exception {
        // setupActivity drives the activity through create, start and resume, which queues the
        // loading tasks; awaitTasks then lets them finish before the grids are read.
        gm_WhtsappStatusActivity activity = Robolectric.setupActivity(gm_WhtsappStatusActivity.class);
        awaitTasks();
        return activity;
    }

    private void openDownloads() throws Exception {
        // The downloads screen is opened only for its side effect, the copying done by its tasks.
        Robolectric.setupActivity(gm_DownloadManagerActivity.class);
        awaitTasks();
    }

    /** The screens load and copy in AsyncTasks: wait until the serial executor has run them. */
    private void awaitTasks() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs one task at a time in submit order, so this countdown runs only
        // after every task queued before it has finished its background work.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // Background work is done, but its results are posted to the main looper; idling it runs
        // onPostExecute so the views show them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Swipes the refresh layout down, and waits for the scan that it starts. */
    private void swipe(gm_WhtsappStatusActivity activity, int refreshId) throws Exception {
        SwipeRefreshLayout refresh = activity.findViewById(refreshId);
        // Reads the layout's private listener and calls onRefresh directly, the callback a
        // pull-down gesture triggers, with no touch events simulated.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        awaitTasks();
    }

    private List<Object> items(gm_WhtsappStatusActivity activity, int gridId) {
        Adapter adapter = ((GridView) activity.findViewById(gridId)).getAdapter();
        // Copies adapter items in position order, so list equality checks the sort order as well
        // as the contents.
        Object[] items = new Object[adapter.getCount()];
        for (int i = 0; i < items.length; i++) {
            items[i] = adapter.getItem(i);
        }
        return Arrays.asList(items);
    }

    /** Taps the first row's more button, then the item of the popup menu shown; returns the started intent. */
    private Intent menu(gm_WhtsappStatusActivity activity, int gridId, int moreId, int itemId) {
        ((GridView) activity.findViewById(gridId)).getChildAt(0).findViewById(moreId).performClick();
        // Lets the popup menu attach its window before it is searched for.
        shadowOf(Looper.getMainLooper()).idle();
        String[] roots = WindowManagerGlobal.getInstance().getViewRootNames();
        // The last registered root is taken as the most recently opened window, the popup, whose
        // ListView holds the menu entries.
        ListView list = findList(WindowManagerGlobal.getInstance().getRootView(roots[roots.length - 1]));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == itemId) {
                // Clicks each entry whose id matches; if none matches, nothing is clicked.
                list.performItemClick(null, i, 0);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the next started intent; a menu action that starts no activity yields null.
        return shadowOf(activity).getNextStartedActivity();
    }

    private ListView findList(View view) {
        // Depth-first search that checks a view before its children and returns the first ListView
        // met; a subtree without one yields null.
        if (view instanceof ListView) {
            return (ListView) view;
        }
        // The instanceof check in the loop condition ends the loop at once for views that are not
        // groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void assertShares(Intent chooser, String type, String path) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real share request in EXTRA_INTENT; it is unwrapped to check
        // action, MIME type and the file URI of the status path.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(type, send.getType());
        assertEquals(Uri.fromFile(new File(path)), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
