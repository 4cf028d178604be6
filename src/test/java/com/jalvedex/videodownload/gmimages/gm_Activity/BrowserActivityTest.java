/*
 * Drives gm_BrowserActivity under Robolectric through the jobs a new user meets and through its
 * branch rules. These cover typed URLs and words, tabs, the home tile grid, shortcuts, bookmarks,
 * history, clipboard, mailto links, exit dialogs, shared links, the resume hand-off, new windows
 * and the progress bar. Each test builds a fresh activity with open() and checks results through
 * views, Robolectric shadows (last loaded URL, latest toast and dialog, started intents) and
 * shared preferences. A local HTTP server serves one small page so typed URLs point at a real
 * address. The static AlbumManager tab list is cleared before every test because it outlives
 * activities.
 */
package com.jalvedex.videodownload.gmimages.gm_Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SearchView;
import android.widget.TextView;

import com.jalvedex.videodownload.gmimages.R;
import com.jalvedex.videodownload.gmimages.gm_View.AlbumManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {
    /**
     * Started fresh in setUp and stopped in tearDown, so each test has its own port.
     */
    private HttpServer server;
    private String pageUrl;
    /**
     * Kept so a test can pause and resume the same activity.
     */
    private ActivityController<gm_BrowserActivity> controller;
    private gm_BrowserActivity activity;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, so the page URL can only be built after reading
        // the bound address back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path answers 200 with the same small HTML page. The response length must be sent
        // before the body is written, and close ends the exchange.
        server.createContext("/", exchange -> {
            byte[] body = "<html><title>Local page</title><body>hi</body></html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        pageUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/page.html";
        // AlbumManager is static, so tabs left by an earlier test would change the tab counts
        // asserted here.
        AlbumManager.clear();
        // Both storage permissions are granted before any activity is built, so every test starts
        // with storage access held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // Stops the server with no grace delay.
        server.stop(0);
    }

    private void open() {
        // setup() runs create, start and resume, so the views exist when a test begins.
        controller = Robolectric.buildActivity(gm_BrowserActivity.class).setup();
        activity = controller.get();
    }

    private void submit(String text) {
        ((SearchView) activity.findViewById(R.id.searchView)).setQuery(text, true);
    }

    /**
     * The view on screen, page or home, is the first child of main_content. lastLoaded casts it to
     * WebView, so it is only valid once a page is shown.
     */
    private View shown() {
        return ((ViewGroup) activity.findViewById(R.id.main_content)).getChildAt(0);
    }

    private String lastLoaded() {
        return shadowOf((WebView) shown()).getLastLoadedUrl();
    }

    private GridView grid() {
        return activity.findViewById(R.id.gridsecond);
    }

    private String tileTitle(int position) {
        // Builds the tile straight from the adapter, whether or not the grid has laid it out.
        View tile = grid().getAdapter().getView(position, null, grid());
        return ((TextView) tile.findViewById(R.id.grid_text)).getText().toString();
    }

    private ViewGroup tab(int index) {
        // Tabs are the children of switcher_container in order. closeTab depends on this nesting,
        // clicking the second child of the tab's second child.
        return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.switcher_container)).getChildAt(index);
    }

    private void closeTab(int index) {
        ((ViewGroup) tab(index).getChildAt(1)).getChildAt(1).performClick();
    }

    private Dialog addShortcut(String name, String url) {
        // The last grid position is the Add tile. Clicking it shows the shortcut dialog, which is
        // filled and confirmed, then returned so callers can read field errors.
        grid().performItemClick(null, grid().getCount() - 1, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.name_txt)).setText(name);
        ((EditText) dialog.findViewById(R.id.url_txt)).setText(url);
        dialog.findViewById(R.id.dialog_ok).performClick();
        return dialog;
    }

    private String prefs(String file, String key) {
        // Returns null when the key was never written to that preferences file.
        return activity.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null);
    }

    // Jobs, as a new user meets them

    @Test
    public void homeGridShowsTheNineTilesWithTheirTitles() {
        open();
        // The nine built-in tiles in order, with Add always last.
        String[] names = {"Facebook", "Instagram", "Whatsapp", "Twitter", "DailyMotion", "Vimeo", "My Downloads", "How To Use", "Add"};
        assertEquals(names.length, grid().getAdapter().getCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], tileTitle(i));
        }
        // a tile scrolled off is reused for another position and shows that position's title
        View recycled = grid().getAdapter().getView(1, grid().getAdapter().getView(0, null, grid()), grid());
        assertEquals("Instagram", ((TextView) recycled.findViewById(R.id.grid_text)).getText().toString());
    }

    @Test
    public void typedUrlOpensThePage() {
        open();
        submit(pageUrl);
        assertEquals(pageUrl, lastLoaded());
        // After loading, the search field shows the loaded URL rather than the typed text.
        assertEquals(pageUrl, ((SearchView) activity.findViewById(R.id.searchView)).getQuery().toString());
    }

    @Test
    public void typedWordIsSearchedWithGoogle() {
        open();
        submit("cats");
        // Text without a scheme becomes a Google search query instead of a URL.
        assertEquals("https://www.google.com/search?q=cats", lastLoaded());
    }

    @Test
    public void newTabSwitchingAndClosingTabs() {
        open();
        submit(pageUrl);
        View page = shown();
        // A new tab keeps the loaded page as tab 0 and shows a fresh home grid, hence two tabs and
        // nine tiles.
        activity.findViewById(R.id.nav_add_nTab).performClick();
        assertEquals("New Tab Added...", ShadowToast.getTextOfLatestToast());
        assertEquals(2, AlbumManager.size());
        assertEquals(9, grid().getCount());

        tab(0).performClick();
        // Switching back restores the same WebView instance, not a new one.
        assertSame(page, shown());

        // Closing tab 0 drops it from AlbumManager and the switcher strip. The view shown becomes
        // the one remaining AlbumManager entry.
        closeTab(0);
        assertEquals(1, AlbumManager.size());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.switcher_container)).getChildCount());
        assertSame(AlbumManager.get(0), shown());
    }

    @Test
    public void closingTheLastTabAsksToExit() {
        open();
        // With a single tab, closing it opens the exit dialog instead of leaving an empty browser.
        // Its exit button finishes the activity.
        closeTab(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.exitbutton).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeTileOpensItsSite() {
        open();
        // Position 3, the fourth tile, opens its site directly.
        grid().performItemClick(null, 3, 0);
        assertEquals("https://twitter.com", lastLoaded());
    }

    @Test
    public void shortcutWithoutNameShowsTheError() {
        open();
        // An empty name sets an error on the name field and adds no tile, so the count stays at 9.
        Dialog dialog = addShortcut("", pageUrl);
        assertEquals("Enter Name", ((EditText) dialog.findViewById(R.id.name_txt)).getError().toString());
        assertEquals(9, grid().getCount());
    }

    @Test
    public void shortcutWithNameAddsATileBeforeAdd() {
        open();
        addShortcut("Local", pageUrl);
        // The new tile goes in at position 8, pushing Add to 9, so Add always stays last.
        assertEquals(10, grid().getCount());
        assertEquals("Local", tileTitle(8));
        assertEquals("Add", tileTitle(9));
    }

    @Test
    public void longPressRemovesAnAddedShortcut() {
        open();
        addShortcut("Local", pageUrl);
        // Long-pressing the added tile at position 8 asks for confirmation. Idling the main looper
        // lets posted work finish before the count and the keytxt preference are checked.
        grid().getOnItemLongClickListener().onItemLongClick(grid(), null, 8, 0);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(9, grid().getCount());
        assertFalse(activity.getPreferences(Context.MODE_PRIVATE).getString("keytxt", "").contains("Local"));
    }

    @Test
    public void addBookmarkStoresThePageOnce() {
        open();
        submit(pageUrl);
        // The first click stores the page and the second finds it already stored. The stored value
        // is a JSON array string.
        shadowOf(activity).clickMenuItem(R.id.action_add_bookmark);
        assertEquals("Bookmarked", ShadowToast.getTextOfLatestToast());
        shadowOf(activity).clickMenuItem(R.id.action_add_bookmark);
        assertEquals("Already Bookmark", ShadowToast.getTextOfLatestToast());
        // The single-entry array proves the second click did not append a duplicate.
        assertEquals("[\"" + pageUrl + "\"]", prefs("PREFERENCES_BOOKMARK", "bookmarkUrl"));
    }

    @Test
    public void copyLinkPutsTheUrlOnTheClipboard() {
        open();
        submit(pageUrl);
        shadowOf(activity).clickMenuItem(R.id.action_copy_link);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(pageUrl, clipboard.getText().toString());
    }

    @Test
    public void visitedPageLandsInHistory() {
        open();
        submit(pageUrl);
        WebView page = (WebView) shown();
        // Robolectric's WebView loads nothing, so onPageFinished is called by hand. History keeps
        // URLs and titles as two parallel JSON arrays.
        shadowOf(page).getWebViewClient().onPageFinished(page, pageUrl);
        assertEquals("[\"" + pageUrl + "\"]", prefs("PREFERENCES_HISTORY", "historyUrl"));
        assertEquals("[\"" + page.getTitle() + "\"]", prefs("PREFERENCES_HISTORY", "historyTitle"));
    }

    @Test
    public void mailtoLinkOpensTheEmailIntent() {
        open();
        submit(pageUrl);
        WebView page = (WebView) shown();
        // Returning true tells the WebView the app handled the link. The mailto query is split:
        // the recipient and cc go in as string arrays and the subject as a plain extra.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "mailto:me@example.org?subject=Hi&cc=you@example.org"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("me@example.org", intent.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("you@example.org", intent.getStringArrayExtra(Intent.EXTRA_CC)[0]);
        assertEquals("Hi", intent.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    // Rules and branches

    @Test
    public void closingTheLastTabOfflineAsksWithAnAlertAndYesExits() {
        // A null active network means offline. Closing the last tab then shows a platform
        // AlertDialog with a message instead of the custom exit dialog.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        open();
        closeTab(0);
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are You Sure Want To Exit?", shadowOf(alert).getMessage().toString());
        // Yes finishes the activity and, once posted work runs, leaves AlbumManager empty.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(0, AlbumManager.size());
    }

    @Test
    public void longPressOnABuiltInTileIsRefused() {
        open();
        // Position 3 is a built-in tile. A long press only shows a refusal toast and no tile is
        // removed.
        grid().getOnItemLongClickListener().onItemLongClick(grid(), null, 3, 0);
        assertEquals("This Tab Not Remove", ShadowToast.getTextOfLatestToast());
        assertEquals(9, grid().getCount());
    }

    @Test
    public void addedShortcutOpensItsUrlAndStaysInANewTab() {
        open();
        // The comma in the name must survive. After a new tab builds a fresh home grid, the tile
        // still reads the full name and opens its URL.
        addShortcut("Local, page", pageUrl);
        activity.findViewById(R.id.nav_add_nTab).performClick();
        assertEquals(10, grid().getCount());
        assertEquals("Local, page", tileTitle(8));
        grid().performItemClick(null, 8, 0);
        assertEquals(pageUrl, lastLoaded());
    }

    @Test
    public void bookmarkWithoutAPageAsksForAUrl() {
        open();
        // With no page loaded there is no URL to bookmark, so only a toast appears.
        shadowOf(activity).clickMenuItem(R.id.action_add_bookmark);
        assertEquals("Please Search Any URL", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pageWithoutAHostStaysOutOfHistory() {
        open();
        submit(pageUrl);
        WebView page = (WebView) shown();
        // about:blank has no host, so nothing is written and the history key stays null.
        shadowOf(page).getWebViewClient().onPageFinished(page, "about:blank");
        assertEquals(null, prefs("PREFERENCES_HISTORY", "historyUrl"));
    }

    @Test
    public void backFromAPageShowsHomeThenAsksToExit() {
        open();
        submit(pageUrl);
        // The first back from a page returns to the home grid rather than exiting. A second back
        // at home opens the exit dialog.
        activity.onBackPressed();
        assertEquals(9, grid().getCount());
        assertTrue(grid().isShown());
        activity.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void sharedLinkOpensInTheBrowser() {
        // An ACTION_SEND intent with EXTRA_TEXT loads that text as a URL on start.
        Intent share = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, pageUrl);
        activity = Robolectric.buildActivity(gm_BrowserActivity.class, share).setup().get();
        assertEquals(pageUrl, lastLoaded());

        // a share without text, such as an image, just opens the browser's home
        activity = Robolectric.buildActivity(gm_BrowserActivity.class, new Intent(Intent.ACTION_SEND)).setup().get();
        // Without EXTRA_TEXT nothing is loaded and the home grid is shown.
        assertTrue(grid().isShown());
    }

    @Test
    public void linkHandedOverOnResumeOpensOnce() {
        open();
        // The hand-off is a preferences entry: flag mybbbhhhcheck set to true and the URL under
        // myurlcheck, in file saveurlcheck.
        activity.getSharedPreferences("saveurlcheck", Context.MODE_PRIVATE).edit()
                .putBoolean("mybbbhhhcheck", true).putString("myurlcheck", pageUrl).commit();
        // Pausing and resuming the same activity triggers the resume check. It loads the URL and
        // sets the flag to false, so a later resume does not load it again.
        controller.pause().resume();
        assertEquals(pageUrl, lastLoaded());
        assertFalse(activity.getSharedPreferences("saveurlcheck", Context.MODE_PRIVATE).getBoolean("mybbbhhhcheck", true));
    }

    @Test
    public void newWindowFromAPageOpensATabAfterItsOpener() {
        open();
        // Two tabs, then back to tab 0, so the opener is the first tab and a home tab sits after
        // it.
        activity.findViewById(R.id.nav_add_nTab).performClick();
        tab(0).performClick();
        submit(pageUrl);
        WebView opener = (WebView) shown();
        // The transport is what the activity must fill with the new WebView. The message wraps it
        // with a main-looper handler, as WebView would pass it.
        WebView.WebViewTransport transport = opener.new WebViewTransport();
        Message msg = Message.obtain(new Handler(Looper.getMainLooper()), 0, transport);
        shadowOf(opener).getWebChromeClient().onCreateWindow(opener, false, true, msg);
        // Advances the main looper by a second so delayed work posted while building the window
        // runs before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The new window goes in at index 1, right after its opener, pushing the home tab to 2,
        // and is the view shown.
        assertEquals(3, AlbumManager.size());
        assertSame(transport.getWebView(), AlbumManager.get(1));
        assertSame(transport.getWebView(), shown());
    }

    @Test
    public void progressBarShowsWhileLoadingAndHidesWhenDone() {
        open();
        submit(pageUrl);
        WebView page = (WebView) shown();
        View bar = activity.findViewById(R.id.main_progress_bar);
        // Any progress below 100 shows the bar. Reaching 100 sets it to GONE.
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 40);
        assertEquals(View.VISIBLE, bar.getVisibility());
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        assertEquals(View.GONE, bar.getVisibility());
    }
}
