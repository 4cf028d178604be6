/*
 * Runs a tabbed in-app browser in which each tab, an AlbumView, is either a home layout with a
 * grid of site shortcuts or a BrowserWebView; only the current tab's view sits in mainContent, and
 * tabs are listed as thumbnails in switcherContainer. Typed text, shared text, shortcut taps and
 * URLs handed over through preferences all go through loadUrlOrSearch into loadIntoNewWebView,
 * which swaps the current tab for a fresh web view at the same position. showAlbum and
 * updateOmnibox then sync the search box, progress bar, colour filter and thumbnail with that tab.
 * The fields currentAlbum, webView and homeMenu are shared by the handlers: updateOmnibox and
 * loadIntoNewWebView point webView at the shown web view, and setupHomeMenu rebinds homeMenu and
 * rebuilds the shortcut lists each time a home layout is made. onCreate must find its views before
 * openHomeTab and handleIntent run, and onResume and onPause pair the registration of the
 * download-count receiver.
 */
package com.jalvedex.videodownload.gmimages.gm_Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalvedex.videodownload.gmimages.MyApplication;
import com.jalvedex.videodownload.gmimages.R;
import com.jalvedex.videodownload.gmimages.adapter.GridImageAdapter;
import com.jalvedex.videodownload.gmimages.database.HistoryDatabase;
import com.jalvedex.videodownload.gmimages.database.HistoryEntry;
import com.jalvedex.videodownload.gmimages.gm_NewDProcess.gm_DownLoadProgressActivity;
import com.jalvedex.videodownload.gmimages.gm_View.AlbumManager;
import com.jalvedex.videodownload.gmimages.gm_View.AlbumView;
import com.jalvedex.videodownload.gmimages.gm_View.BrowserController;
import com.jalvedex.videodownload.gmimages.gm_View.BrowserWebView;
import com.jalvedex.videodownload.gmimages.gm_View.gm_NewRelativeLayout;
import com.jalvedex.videodownload.gmimages.gm_View.gm_SwitcherPanel;
import com.jalvedex.videodownload.gmimages.helper.WebHelper;
import com.jalvedex.videodownload.gmimages.permission.PermissionChecker;
import com.jalvedex.videodownload.gmimages.util.AppState;
import com.jalvedex.videodownload.gmimages.util.BitmapUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Implements BrowserController so that the albums built here, each of which receives this activity
 * through setBrowserController, can call back into it to open windows, close or show tabs and
 * report page progress.
 */
public class gm_BrowserActivity extends AppCompatActivity implements BrowserController {
    private Toolbar toolbar;
    /**
     * Static, so the card is reachable without an instance of this activity; onCreate reassigns
     * it, and the handlers here show it when a page is loaded and tint it grey when a home layout
     * is set up.
     */
    public static CardView downloadCard;
    public static ImageView fabDownload;
    private SearchView searchView;
    private ImageView navToggle;
    private LinearLayout homeMenu;
    private DrawerLayout drawerLayout;
    private NavigationView navView;
    /**
     * The tab whose view fills mainContent; null until openHomeTab's showAlbum sets it during
     * onCreate, and loadIntoNewWebView does nothing while it is null.
     */
    private AlbumView currentAlbum = null;
    /**
     * Set by closeAlbum to the tab being closed and handed to confirmExit, whose offline Yes
     * button removes that tab before finishing; null while no tab has been closed.
     */
    private AlbumView lastAlbum;
    /**
     * Platform short animation duration in milliseconds, used as the delay for posted switcher
     * refreshes, new-window creation and thumbnail capture.
     */
    private int shortAnimTime = 0;
    /**
     * Always null, so inflate(layout, inflateParent, false) returns a detached view that
     * mainContent.addView can take.
     */
    private final ViewGroup inflateParent = null;
    /**
     * True from onCreate until the first onPause sets it false; nothing here sets it back, so
     * onResume's restore branch runs on every resume after the first pause but not on the first
     * resume.
     */
    private boolean isActive = true;
    private AlertDialog exitAlert = null;
    private boolean navFlag = false;
    private HorizontalScrollView switcherScroller;
    private LinearLayout switcherContainer;
    private FrameLayout mainContent;
    private gm_SwitcherPanel switcherPanel;
    private BrowserWebView webView;
    private SharedPreferences defaultPrefs;
    /**
     * Flag passed to the home layouts made by openHomeTab, goHome and onBackPressed, chosen in
     * onCreate from the start_tab preference.
     */
    private int startFlag;
    /**
     * Thumbnail size in pixels; updateOmnibox captures each tab's cover at thumbWidth by
     * thumbHeight.
     */
    private float thumbWidth;
    private float thumbHeight;
    private LinearLayout barLayout1, barLayout2, barLayout3;
    private AppCompatImageView barIcon1, barIcon2, barIcon3;
    private AppCompatTextView barText1, barText2, downloadCountText, barText3;
    private ImageView navBack, navForward, navScreen, navAddTab;
    private ProgressBar progressBar;
    private SharedPreferences dataPrefs;
    private SharedPreferences.Editor dataEditor;
    /**
     * Every assignment in this class sets 0, and resetBar repaints only at 0, so each resetBar
     * call paints Home as the selected slot.
     */
    private int barState = 0;
    /**
     * Labels for the three bottom-bar slots, in slot order: barText1, barText2, barText3.
     */
    private String[] barTitles = {"Home", "In Progress", "Downloads"};
    private PermissionChecker permissionChecker;
    public static ArrayList<Long> downloadIds = new ArrayList<>();
    /**
     * A new instance is registered in each onResume and unregistered in onPause, so one is
     * registered at a time while the activity is resumed.
     */
    private ListCountReceiver countReceiver;
    /**
     * Numerator of the large ad's media height: populateLargeNativeAdView sets that height to
     * screenHeight * 550 / 1280 pixels.
     */
    final int adMediaHeight = 550;
    boolean adLoaded = false;

    /**
     * siteNames, siteKeys and siteIcons are parallel: index i of each describes the same built-in
     * shortcut, and setupHomeMenu seeds titles, urls and imageIds from them on first run. siteKeys
     * fill urls in place of addresses; the tap handler treats positions 0 to 7 by itself and does
     * not read urls for them, and the last entry, Add, opens the add-shortcut dialog.
     */
    String[] siteNames = {"Facebook", "Instagram", "Whatsapp", "Twitter", "DailyMotion", "Vimeo", "My Downloads", "How To Use", "Add"};
    String[] siteKeys = {"Mysaveurlnull", "Mysaveurlone", "Mysaveurltwo", "Mysaveurlthree", "Mysaveurlfour", "Mysaveurlfive", "Mysaveurlsix", "Mysaveurlseven", "Mysaveurleight"};
    int[] siteIcons = {R.drawable.facebook_new, R.drawable.instagram, R.drawable.whatsapp, R.drawable.twitter, R.drawable.daily_motion, R.drawable.vimeo, R.drawable.download_default, R.drawable.howtouse, R.drawable.add};

    /**
     * Builds the screen in order: views and button handlers, the start flag, the bottom bar, the
     * first home tab and any shared link, the search box and download card, then the two native ad
     * requests and the exit dialog.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate and setContentView; with pan the window shifts to keep the
        // focused field visible instead of resizing the layout when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        // The banner container is found first; the query submit and shortcut handlers hide it once
        // a page loads, and the ad setup at the end of onCreate makes it visible.
        adBanner = findViewById(R.id.hybridadslikebanner);
        permissionChecker = new PermissionChecker(this);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        // Pixel sizes of the tab thumbnail, converted from dp by getDimensionPixelSize.
        thumbWidth = getResources().getDimensionPixelSize(R.dimen.layout_width_144dp);
        thumbHeight = getResources().getDimensionPixelSize(R.dimen.layout_height_108dp);
        isActive = true;
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        mainContent = findViewById(R.id.main_content);
        fabDownload = findViewById(R.id.fab_download);
        downloadCard = findViewById(R.id.cvDownloadBrowser);
        navView = findViewById(R.id.nav_view);
        switcherScroller = findViewById(R.id.switcher_scroller);
        switcherContainer = findViewById(R.id.switcher_container);
        progressBar = findViewById(R.id.main_progress_bar);
        shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
        switcherPanel = findViewById(R.id.switcher_panel);
        switcherPanel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public final void onGlobalLayout() {
                int rootHeight = switcherPanel.getRootView().getHeight();
                int viewHeight = switcherPanel.getHeight();
            }
        });
        navBack = findViewById(R.id.nav_gBack);
        // Back arrow: steps back in the web view's history, or, when there is none and the home
        // menu is hidden, rebuilds a home layout in place of the page. Unlike onBackPressed it
        // does not ask to exit when the home menu is already visible, and it does nothing while
        // webView is null.
        navBack.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.START);
                }
                if (webView != null) {
                    if (homeMenu != null) {
                        homeMenu.setVisibility(View.GONE);
                        barState = 0;
                        resetBar();
                    }
                    // canGoBack is asked of the webView field, which keeps pointing at the last
                    // web view shown even while a home tab is current.
                    if (webView.canGoBack()) {
                        webView.goBack();
                        if (homeMenu != null)
                            homeMenu.setVisibility(View.GONE);
                        barState = 0;
                        resetBar();
                    } else {
                        if (homeMenu.getVisibility() == View.GONE) {
                            barState = 0;
                            resetBar();
                            // clearCache(true) also removes disk cache files, and the web view
                            // cache is shared by all web views of the app, not only this one.
                            webView.clearCache(true);
                            webView.clearHistory();
                            try {
                                downloadCard.setCardBackgroundColor(getResources().getColor(R.color.grey));
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                            // Builds a fresh home layout with flag 258, the value startFlag takes
                            // for start_tab "0", rather than startFlag itself as goHome and
                            // onBackPressed use.
                            gm_NewRelativeLayout home = (gm_NewRelativeLayout) getLayoutInflater().inflate(R.layout.layout_home, inflateParent, false);
                            home.setBrowserController(gm_BrowserActivity.this);
                            home.setFlag(258);
                            home.setAlbumTitle(getString(R.string.app_name));
                            // home is freshly inflated, so it is neither null nor the current
                            // album, and this block runs on every pass through this branch.
                            if (home != null && home != currentAlbum) {
                                if (currentAlbum != null) {
                                    currentAlbum.release();
                                    // loadUrlOrSearch("") swaps the current tab for a new blank
                                    // web view at the same switcher and AlbumManager index and
                                    // makes it currentAlbum and webView; removeViews(0, 1) then
                                    // takes that web view out of mainContent so home shows at
                                    // index 0. The calls below that use currentAlbum act on that
                                    // blank web view.
                                    loadUrlOrSearch("");
                                    mainContent.removeViews(0, 1);
                                    try {
                                        mainContent.addView(home, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                    } catch (Exception exception) {
                                        exception.printStackTrace();
                                    }
                                } else {
                                    mainContent.removeAllViews();
                                    mainContent.addView(home);
                                }
                                currentAlbum.clear();
                                // Scrolls the thumbnail strip so the current tab's thumbnail
                                // starts at its left edge.
                                switcherScroller.smoothScrollTo(currentAlbum.getAlbumView().getLeft(), 0);
                                new StringBuilder("000-000-updateOmnibox---").append(currentAlbum);
                                // Syncs the search box and progress bar with currentAlbum and
                                // schedules its thumbnail capture.
                                updateOmnibox();
                                // Refreshes the switcher panel again after shortAnimTime, in
                                // addition to the immediate refresh below.
                                new Handler().postDelayed(new Runnable() {
                                    public final void run() {
                                        switcherPanel.refresh();
                                    }
                                }, shortAnimTime);
                            }
                            switcherPanel.refresh();
                            // Points homeMenu at the new home's menu and rebuilds the shortcut
                            // grid from the stored lists; the forward, back and showAlbum handling
                            // read homeMenu's visibility afterwards.
                            setupHomeMenu(home);
                        }
                    }
                }
            }
        });

        navScreen = findViewById(R.id.nav_hScreen);
        // Home button; goHome does the same rebuild as the back handling but with startFlag, and
        // only while webView is non-null.
        navScreen.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                goHome();
            }
        });
        navForward = findViewById(R.id.nav_gForward);
        // Forward arrow: steps forward in the web view's history if it can; otherwise it makes the
        // home menu visible again and greys the download card. With webView null it does nothing.
        navForward.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.START);
                }
                if (webView != null) {
                    if (homeMenu != null) {
                        homeMenu.setVisibility(View.GONE);
                        barState = 0;
                        resetBar();
                    }
                    if (webView.canGoForward()) {
                        webView.goForward();
                        barState = 0;
                        resetBar();
                    } else {
                        homeMenu.setVisibility(View.VISIBLE);
                        try {
                            downloadCard.setCardBackgroundColor(getResources().getColor(R.color.grey));
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                        barState = 0;
                        resetBar();
                    }
                }
            }
        });
        navAddTab = findViewById(R.id.nav_add_nTab);
        // New-tab button: refreshes the search hint from the saved engine name, then appends a new
        // home tab built with startFlag to AlbumManager and the switcher and shows it.
        navAddTab.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                // The "savetext" entry of "savesearchengine" holds a search engine name; when it
                // is null, as when nothing is stored, the hint is left unchanged.
                String searchVal = getSharedPreferences("savesearchengine", MODE_PRIVATE).getString("savetext", null);
                if (searchView != null && searchVal != null) {
                    setSearchHint(searchVal);
                }
                openHomeTab(startFlag);
                Toast.makeText(getApplicationContext(), "New Tab Added...", Toast.LENGTH_SHORT).show();
            }
        });
        drawerLayout = findViewById(R.id.my_drawer_layout);
        // currentAlbum is still null here, as openHomeTab has not run yet, so webView starts as
        // null and the null checks in the handlers hold until a web view tab is created.
        webView = (BrowserWebView) currentAlbum;
        // The start tab preference selects the flag of the home page
        if (defaultPrefs.getString("start_tab", "0").equals("0")) {
            // Example: start_tab "2" gives 261; an unset preference reads as "0" and gives 258;
            // any value other than "0" to "3" gives 257.
            startFlag = 258;
        } else if (defaultPrefs.getString("start_tab", "0").equals("1")) {
            startFlag = 260;
        } else if (defaultPrefs.getString("start_tab", "0").equals("2")) {
            startFlag = 261;
        } else if (defaultPrefs.getString("start_tab", "0").equals("3")) {
            startFlag = 256;
        } else {
            startFlag = 257;
        }
        setSupportActionBar(toolbar);
        barLayout1 = findViewById(R.id.linearLayoutBar1);
        barLayout2 = findViewById(R.id.linearLayoutBar2);
        barLayout3 = findViewById(R.id.linearLayoutBar3);
        barIcon1 = findViewById(R.id.imageViewBar1);
        barIcon2 = findViewById(R.id.imageViewBar2);
        barIcon3 = findViewById(R.id.imageViewBar3);
        barText1 = findViewById(R.id.textViewBar1);
        barText2 = findViewById(R.id.textViewBar2);
        downloadCountText = findViewById(R.id.textViewBar22);
        barText3 = findViewById(R.id.textViewBar3);
        // barState is 0, so resetBar paints the Home slot as selected before the labels are set.
        resetBar();
        barText1.setText(barTitles[0]);
        barText1.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
        barText2.setText(barTitles[1]);
        barText3.setText(barTitles[2]);
        // Home slot. The listener is set only on barLayout1, so v's id is linearLayoutBar1 and the
        // first branch paints Home as selected before goHome runs.
        barLayout1.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                barState = 0;
                if (v.getId() == R.id.linearLayoutBar1) {
                    barIcon1.setBackgroundResource(R.drawable.home_icon);
                    barIcon2.setBackgroundResource(R.drawable.download_icon1);
                    barIcon3.setBackgroundResource(R.drawable.videos_icon1);
                    barText1.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                    barText2.setTextColor(Color.parseColor("#000000"));
                    barText3.setTextColor(Color.parseColor("#000000"));
                } else if (v.getId() == R.id.linearLayoutBar2) {
                    barIcon1.setBackgroundResource(R.drawable.home_icon1);
                    barIcon2.setBackgroundResource(R.drawable.download_icon);
                    barIcon3.setBackgroundResource(R.drawable.videos_icon1);
                    barText1.setTextColor(Color.parseColor("#000000"));
                    barText2.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                    barText3.setTextColor(Color.parseColor("#000000"));
                } else if (v.getId() == R.id.linearLayoutBar3) {
                    barIcon1.setBackgroundResource(R.drawable.home_icon1);
                    barIcon2.setBackgroundResource(R.drawable.download_icon1);
                    barIcon3.setBackgroundResource(R.drawable.videos_icon);
                    barText1.setTextColor(Color.parseColor("#000000"));
                    barText2.setTextColor(Color.parseColor("#000000"));
                    barText3.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                }
                goHome();
            }
        });
        // In-progress slot: paints itself selected and opens the download progress screen without
        // touching barState; on return, onResume's resetBar paints Home as selected again.
        barLayout2.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                if (v.getId() == R.id.linearLayoutBar1) {
                    barIcon1.setBackgroundResource(R.drawable.home_icon);
                    barIcon2.setBackgroundResource(R.drawable.download_icon1);
                    barIcon3.setBackgroundResource(R.drawable.videos_icon1);
                    barText1.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                    barText2.setTextColor(Color.parseColor("#000000"));
                    barText3.setTextColor(Color.parseColor("#000000"));
                } else if (v.getId() == R.id.linearLayoutBar2) {
                    barIcon1.setBackgroundResource(R.drawable.home_icon1);
                    barIcon2.setBackgroundResource(R.drawable.download_icon);
                    barIcon3.setBackgroundResource(R.drawable.videos_icon1);
                    barText1.setTextColor(Color.parseColor("#000000"));
                    barText2.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                    barText3.setTextColor(Color.parseColor("#000000"));
                } else if (v.getId() == R.id.linearLayoutBar3) {
                    barIcon1.setBackgroundResource(R.drawable.home_icon1);
                    barIcon2.setBackgroundResource(R.drawable.download_icon1);
                    barIcon3.setBackgroundResource(R.drawable.videos_icon);
                    barText1.setTextColor(Color.parseColor("#000000"));
                    barText2.setTextColor(Color.parseColor("#000000"));
                    barText3.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                }
                Intent intent = new Intent(gm_BrowserActivity.this, gm_DownLoadProgressActivity.class);
                startActivity(intent);
            }
        });
        // Downloads slot: opens the download manager only while both storage permissions are held.
        // Otherwise a tap asks for write access with request code 4, and only a tap where write is
        // already granted asks for read access with code 3; the screen opens on a later tap once
        // both are granted.
        barLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (permissionChecker.hasReadPermission() && permissionChecker.hasWritePermission()) {
                    if (v.getId() == R.id.linearLayoutBar1) {
                        barIcon1.setBackgroundResource(R.drawable.home_icon);
                        barIcon2.setBackgroundResource(R.drawable.download_icon1);
                        barIcon3.setBackgroundResource(R.drawable.videos_icon1);
                        barText1.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                        barText2.setTextColor(Color.parseColor("#000000"));
                        barText3.setTextColor(Color.parseColor("#000000"));
                    } else if (v.getId() == R.id.linearLayoutBar2) {
                        barIcon1.setBackgroundResource(R.drawable.home_icon1);
                        barIcon2.setBackgroundResource(R.drawable.download_icon);
                        barIcon3.setBackgroundResource(R.drawable.videos_icon1);
                        barText1.setTextColor(Color.parseColor("#000000"));
                        barText2.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                        barText3.setTextColor(Color.parseColor("#000000"));
                    } else if (v.getId() == R.id.linearLayoutBar3) {
                        barIcon1.setBackgroundResource(R.drawable.home_icon1);
                        barIcon2.setBackgroundResource(R.drawable.download_icon1);
                        barIcon3.setBackgroundResource(R.drawable.videos_icon);
                        barText1.setTextColor(Color.parseColor("#000000"));
                        barText2.setTextColor(Color.parseColor("#000000"));
                        barText3.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                    }
                    Intent intent = new Intent(gm_BrowserActivity.this, gm_DownloadManagerActivity.class);
                    startActivity(intent);

                } else {
                    if (!permissionChecker.hasWritePermission()) {
                        ActivityCompat.requestPermissions(gm_BrowserActivity.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 4);
                        return;

                    } else if (!permissionChecker.hasReadPermission()) {
                        ActivityCompat.requestPermissions(gm_BrowserActivity.this,
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
                    }
                }

            }
        });
        // openHomeTab must run before handleIntent, because loadIntoNewWebView does nothing while
        // currentAlbum is null. searchView is still unassigned at this point, so a shared link
        // loaded here does not fill the search box; the null checks on searchView guard that path.
        openHomeTab(startFlag);
        handleIntent(getIntent());
        dataPrefs = getApplicationContext().getSharedPreferences("Daten", MODE_PRIVATE);
        dataEditor = dataPrefs.edit();
        searchView = findViewById(R.id.searchView);
        navToggle = findViewById(R.id.ntoogle);
        // Looks up the platform's internal search_plate view by resource name; its background is
        // cleared only when such a view is found.
        int searchId = searchView.getContext().getResources().getIdentifier("android:id/search_plate", null, null);
        View searchPlate = searchView.findViewById(searchId);
        if (searchPlate != null) {
            searchPlate.setBackgroundColor(Color.TRANSPARENT);
        }
        // Starts with an empty query and the link hint; updateOmnibox later puts the current
        // page's URL here.
        searchView.setQuery("", false);
        searchView.setQueryHint("Enter Your Link");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            public final boolean onQueryTextSubmit(String query) {
                // Submitting text hides the banner, closes the keyboard and loads the text;
                // loadUrlOrSearch replaces the current tab in place rather than opening a new one.
                adBanner.setVisibility(View.GONE);
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                View focusedView = getCurrentFocus();
                // With no focused view, a new unattached view stands in; its window token is null,
                // so the hide request has no window to act on.
                if (focusedView == null) {
                    focusedView = new View(gm_BrowserActivity.this);
                }
                assert inputMethodManager != null;
                inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                loadUrlOrSearch(query);
                // The download card becomes visible and the home menu is hidden, as the tab now
                // shows a page.
                downloadCard.setVisibility(View.VISIBLE);
                if (homeMenu != null) {
                    homeMenu.setVisibility(View.GONE);
                    barState = 0;
                    resetBar();
                }
                return true;
            }

            public final boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to the SearchView's default behaviour; nothing
                // loads until submit.
                return false;
            }
        });
        navToggle.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                drawerLayout.openDrawer(Gravity.START);
            }
        });
        downloadCard.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                if (permissionChecker.hasReadPermission() && permissionChecker.hasWritePermission()) {
                    if (webView != null) {
                        if (webView.getUrl() != null) {
                            if (Uri.parse(webView.getUrl()).getHost() != null) {
                                webView.downloader.startDownload(true, webView.getUrl(), webView);
                            } else {
                                Toast.makeText(getApplicationContext(), "Please Search Any URL", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Please Search Any URL", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Please Search Any URL", Toast.LENGTH_SHORT).show();
                    }
                } else if (!permissionChecker.hasWritePermission()) {
                    ActivityCompat.requestPermissions(gm_BrowserActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 4);
                } else if (!permissionChecker.hasReadPermission()) {
                    ActivityCompat.requestPermissions(gm_BrowserActivity.this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
                }
            }
        });
        // Makes the banner container visible and requests a native ad with its video starting
        // muted; the ad unit id comes from a string resource and the ads library hands the loaded
        // ad to InshortNativeAdListener.
        adBanner.setVisibility(View.VISIBLE);
        AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.admob_native_id));
        builder.forUnifiedNativeAd(new InshortNativeAdListener(this));
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);
        AdLoader adLoader = builder.withAdListener(new NoOpAdListener(this)).build();
        adLoader.loadAd(new AdRequest.Builder().build());

        // The exit dialog is built once here and reused by each confirmExit call while online. Its
        // window is 98% of the screen width and 85% of its height, truncated by intValue: on a
        // 1080 x 1920 screen that is 1058 x 1632 pixels.
        adDialog = new Dialog(this);
        adDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        adDialog.setContentView(R.layout.dialogfbinternativeads);
        Double dialogWidth = getResources().getDisplayMetrics().widthPixels * 0.98;
        Double dialogHeight = getResources().getDisplayMetrics().heightPixels * 0.85;
        int width = dialogWidth.intValue();
        int height = dialogHeight.intValue();
        // The size and the window animation style are applied only on API 19 and above; below that
        // the dialog keeps its default size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            adDialog.getWindow().setLayout(width, height);
            WindowManager.LayoutParams windowParams = adDialog.getWindow().getAttributes();
            windowParams.windowAnimations = R.style.DialogAnimation;
        }
        Button exitButton = adDialog.findViewById(R.id.exitbutton);
        Button cancelButton = adDialog.findViewById(R.id.cancelbutton);
        exitButton.setOnClickListener(new DismissAndFinishListener(this));
        cancelButton.setOnClickListener(new DismissListener(this));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // AdsHelper keeps the screen size in pixels. populateLargeNativeAdView sizes its media
        // from screenHeight.
        AdsHelper.screenWidth = displayMetrics.widthPixels;
        AdsHelper.screenHeight = displayMetrics.heightPixels;
        // Second native ad request with the same ad unit id and muted video; the ads library hands
        // the loaded ad to SplashNativeAdListener.
        AdLoader.Builder builder1 = new AdLoader.Builder(this, getResources().getString(R.string.admob_native_id));
        builder1.forUnifiedNativeAd(new SplashNativeAdListener(this));
        builder1.withAdListener(new NoOpSplashAdListener(this));
        VideoOptions videoOptions1 = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions adOptions1 = new NativeAdOptions.Builder().setVideoOptions(videoOptions1).build();
        builder1.withNativeAdOptions(adOptions1);
        AdLoader adLoader1 = builder1.withAdListener(new AdLoadStateListener(this)).build();
        adLoader1.loadAd(new AdRequest.Builder().build());
        AdsHelper.showInterstitialAd();
    }

    /**
     * Creates a home tab with the given flag, appends it at the end of AlbumManager and of the
     * switcher, shows it with animation and binds its shortcut grid. It is synchronized on the
     * activity, like openNewAlbum and loadIntoNewWebView, so these tab-building methods cannot run
     * at the same time on this instance.
     */
    private synchronized void openHomeTab(int flag) {
        barState = 0;
        resetBar();
        gm_NewRelativeLayout home = (gm_NewRelativeLayout) getLayoutInflater().inflate(R.layout.layout_home, inflateParent, false);
        home.setBrowserController(gm_BrowserActivity.this);
        home.setFlag(flag);
        home.setAlbumTitle(getString(R.string.app_home));
        View albumView = home.getAlbumView();
        // The home album is registered in AlbumManager and its thumbnail is added at the end of
        // the switcher, so both orders match.
        AlbumManager.add(home);
        switcherContainer.addView(albumView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // showAlbum follows the switcher insertion because it scrolls to the new thumbnail's left
        // position and calls updateOmnibox on the new tab; setupHomeMenu then binds homeMenu to
        // this home's menu.
        showAlbum(home, true);
        setupHomeMenu(home);
    }

    /**
     * Repaints the bottom bar with Home selected: home icon and primary-colour text for slot 1,
     * unselected icons and black text for slots 2 and 3. It changes nothing when barState is not
     * 0.
     */
    public final void resetBar() {
        if (barState == 0) {
            barIcon1.setBackgroundResource(R.drawable.home_icon);
            barIcon2.setBackgroundResource(R.drawable.download_icon1);
            barIcon3.setBackgroundResource(R.drawable.videos_icon1);
            barText1.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            barText2.setTextColor(Color.parseColor("#000000"));
            barText3.setTextColor(Color.parseColor("#000000"));
        }
    }

    /**
     * msg carries the WebViewTransport that openNewAlbum fills; a null msg is ignored. The
     * switcher collapses first and the new tab is created after shortAnimTime.
     */
    @Override
    public final void createNewWindow(final Message msg) {
        if (msg != null) {
            switcherPanel.collapse();
            new Handler().postDelayed(new Runnable() {
                public final void run() {
                    openNewAlbum(getString(R.string.album_untitled), msg);
                }
            }, shortAnimTime);
        }
    }

    /**
     * Removes a tab while more than one exists and shows its neighbour: the tab now at the same
     * index, or the new last one if the closed tab was last. Example: tabs A, B, C; closing C
     * (index 2) leaves size 2, so index 1, B, is shown; closing A (index 0) shows B at the new
     * index 0. With one tab, or before any tab is current, it goes to confirmExit instead.
     */
    @Override
    public final synchronized void closeAlbum(AlbumView album) {
        lastAlbum = album;
        if (currentAlbum != null && AlbumManager.size() > 1) {
            switcherContainer.removeView(album.getAlbumView());
            // Read before removal: the closed tab's position, which after removal is the position
            // of the tab that followed it.
            int currentIndex = AlbumManager.indexOf(album);
            AlbumManager.remove(album);
            int toShowIndex;
            if (currentIndex >= AlbumManager.size()) {
                toShowIndex = AlbumManager.size() - 1;
            } else {
                toShowIndex = currentIndex;
            }
            showAlbum(AlbumManager.get(toShowIndex), false);
        } else {
            confirmExit(lastAlbum);
        }
    }

    /**
     * Makes album the current tab. When it differs from currentAlbum, the old tab is released,
     * mainContent gets the new view as its only child, and updateOmnibox syncs the search box,
     * progress bar and thumbnail; the delayed refresh does something only when animate is true.
     * The switcher refresh and bar repaint below run even when album is already current or null.
     */
    @Override
    public final void showAlbum(AlbumView album, final boolean animate) {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        }
        if (album != null && album != currentAlbum) {
            if (currentAlbum != null) {
                currentAlbum.release();
                View view = (View) album;
                mainContent.removeAllViews();
                try {
                    mainContent.addView(view);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            } else {
                mainContent.removeAllViews();
                mainContent.addView((View) album);
            }
            // currentAlbum is set before clear, scroll and updateOmnibox, which all read the
            // field.
            currentAlbum = album;
            currentAlbum.clear();
            switcherScroller.smoothScrollTo(currentAlbum.getAlbumView().getLeft(), 0);
            updateOmnibox();
            new Handler().postDelayed(new Runnable() {
                public final void run() {
                    if (animate) {
                        switcherPanel.refresh();
                    }
                }
            }, shortAnimTime);
        }
        switcherPanel.refresh();
        // A visible home menu also greys the download card; in both cases the bar is repainted
        // with Home selected.
        if (homeMenu != null) {
            if (homeMenu.getVisibility() == View.GONE) {
                barState = 0;
                resetBar();
            } else if (homeMenu.getVisibility() == View.VISIBLE) {
                try {
                    downloadCard.setCardBackgroundColor(getResources().getColor(R.color.grey));
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                barState = 0;
                resetBar();
            }
        }
    }

    /**
     * Reads the history entries and appends the bookmarks into one list, then closes
     * HistoryDatabase's database handle; onResume calls this after a pause when AppState's shown
     * flag is set.
     */
    @Override
    public final void updateAutoComplete() {
        new StringBuilder("---updateAutoComplete---").append(currentAlbum);
        HistoryDatabase historyDatabase = new HistoryDatabase(this);
        historyDatabase.open(false);
        List<HistoryEntry> historyList = historyDatabase.getHistory();
        List<HistoryEntry> bookmarks = historyDatabase.getBookmarks();
        historyList.addAll(bookmarks);
        new StringBuilder("---Size---").append(historyList.size());
        historyDatabase.database.close();
    }

    /**
     * Opens HistoryDatabase and closes its database handle again; onProgressChanged calls it, so
     * it runs on each progress update.
     */
    @Override
    public final void refreshHistory() {
        HistoryDatabase historyDatabase = new HistoryDatabase(this);
        historyDatabase.open(false);
        historyDatabase.database.close();
    }

    /**
     * Shows the bar with the given value while it is below 100 and hides it at 100 or more: 45
     * leaves it visible at 45, 100 hides it. updateOmnibox passes 100 for home tabs so no bar
     * shows over them.
     */
    @Override
    public final void onProgressChanged(int newProgress) {
        progressBar.setProgress(newProgress);
        refreshHistory();
        if (newProgress < 100) {
            progressBar.setVisibility(View.VISIBLE);
            return;
        }
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Syncs the screen with currentAlbum: applies or clears the invert filter, empties the search
     * box for home tabs, and for web view tabs points webView at the tab and shows its URL. The
     * URL shown is getUrl when set, else getOriginalUrl, else an empty query with the link hint.
     * After shortAnimTime a thumbnail of the tab is captured at thumbWidth by thumbHeight in
     * RGB_565 and set as its cover.
     */
    private void updateOmnibox() {
        applyInvertLayer(mainContent);
        if (currentAlbum != null) {
            new StringBuilder("222-111-updateOmnibox---").append(currentAlbum);
            if (currentAlbum instanceof gm_NewRelativeLayout) {
                if (searchView != null) {
                    searchView.setQuery("", false);
                    searchView.setQueryHint("Enter Your Link");
                }
                new StringBuilder("222-222-updateOmnibox---").append(currentAlbum);
                onProgressChanged(100);
                refreshHistory();
            } else if (currentAlbum instanceof BrowserWebView) {
                // This is where webView follows a tab switch; a home tab leaves webView on the
                // last web view shown.
                webView = (BrowserWebView) currentAlbum;
                new StringBuilder("333---updateOmnibox---").append(currentAlbum);
                onProgressChanged(webView.getProgress());
                refreshHistory();
                if (webView.getUrl() == null && webView.getOriginalUrl() == null) {
                    new StringBuilder("000---333---").append(webView.getUrl());
                    if (searchView != null) {
                        searchView.setQuery("", false);
                        searchView.setQueryHint("Enter Your Link");
                    }
                } else if (webView.getUrl() != null) {
                    new StringBuilder("111---333---").append(webView.getUrl());
                    if (searchView != null) {
                        searchView.setQuery(webView.getUrl(), false);
                    }
                    webView.getUrl();
                } else {
                    new StringBuilder("222---333---").append(webView.getUrl());
                    if (searchView != null) {
                        searchView.setQuery(webView.getOriginalUrl(), false);
                    }
                    webView.getOriginalUrl();
                }
            }
            // The runnable reads currentAlbum when it runs, so if the tab changes within
            // shortAnimTime, the tab current at that moment is the one captured.
            mainContent.postDelayed(new Runnable() {
                public final void run() {
                    Bitmap bitmapOther = BitmapUtils.capture((View) currentAlbum, thumbWidth, thumbHeight, Bitmap.Config.RGB_565);
                    new StringBuilder("---000---").append(bitmapOther);
                    currentAlbum.setAlbumCover(BitmapUtils.capture((View) currentAlbum, thumbWidth, thumbHeight, Bitmap.Config.RGB_565));
                }
            }, shortAnimTime);
        }
    }

    // Inverts the RGB channels and keeps alpha
    private static final float[] INVERT_MATRIX = {
            -1.0F, 0.0F, 0.0F, 0.0F, 255.0F,
            0.0F, -1.0F, 0.0F, 0.0F, 255.0F,
            0.0F, 0.0F, -1.0F, 0.0F, 255.0F,
            0.0F, 0.0F, 0.0F, 1.0F, 0.0F
    };

    /**
     * Only a web view tab with the sp_invert preference on gets the filter; otherwise a hardware
     * layer with no paint is set, which drops a filter set earlier. setConcat applies its second
     * matrix first, so colours turn grey and are then inverted. Example: pure red (255, 0, 0)
     * becomes grey of about 54 through the 0.213 red weight, then 255 - 54 gives about 201 on each
     * channel.
     */
    private void applyInvertLayer(View v) {
        if ((currentAlbum instanceof BrowserWebView) && defaultPrefs.getBoolean("sp_invert", false)) {
            Paint paint = new Paint();
            ColorMatrix filterMatrix = new ColorMatrix();
            filterMatrix.set(INVERT_MATRIX);
            ColorMatrix satMatrix = new ColorMatrix();
            satMatrix.setSaturation(0.0F);
            ColorMatrix finalMatrix = new ColorMatrix();
            finalMatrix.setConcat(filterMatrix, satMatrix);
            paint.setColorFilter(new ColorMatrixColorFilter(finalMatrix));
            // The colour filter of the paint is applied to the whole layer when it is composited.
            v.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        } else {
            v.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    /**
     * Activity-private preferences from getPreferences that hold the shortcut titles, URLs and
     * icon ids under "keytxt", "keyurl" and "keyimg".
     */
    SharedPreferences sharedPref;
    GridView gridView;
    GridImageAdapter gridAdapter;

    /**
     * Binds homeMenu to the given home layout's menu and rebuilds the shortcut lists, grid and
     * handlers. On the first run, while PROJECT_NAME's "saveonetime" is unset, the lists start
     * from the built-in arrays and the flag is cleared; later runs start empty and read everything
     * back from the stored strings, which are rewritten from the lists before the grid is bound.
     * Example: with nothing stored yet, the first run stores the nine built-in entries and the
     * next run reads those nine back.
     */
    private void setupHomeMenu(gm_NewRelativeLayout home) {
        this.homeMenu = home.findViewById(R.id.layout_home_menu);
        try {
            downloadCard.setCardBackgroundColor(getResources().getColor(R.color.grey));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        SharedPreferences sharedPreferences = getSharedPreferences("PROJECT_NAME", MODE_PRIVATE);
        if (sharedPreferences.getBoolean("saveonetime", true)) {
            titles = new ArrayList<String>(Arrays.asList(siteNames));

            urls = new ArrayList<String>(Arrays.asList(siteKeys));

            imageIds = new ArrayList<Integer>();
            for (int currIcon : siteIcons)
                imageIds.add(currIcon);

            setPrefFlag("saveonetime", false);
        } else {
            titles = new ArrayList<>();
            urls = new ArrayList<>();
            imageIds = new ArrayList<>();
        }
        // Shortcut titles, urls and icons are stored as ",,,"-separated strings
        sharedPref = getPreferences(Context.MODE_PRIVATE);
        String titleall = sharedPref.getString("keytxt", "");
        // Split on the whole ",,," separator: "a,,,b,,," gives "a" and "b", an empty value stays
        // as an empty entry and a value with a single comma stays whole. The stored lists never
        // end with an empty value, as Add comes last.
        if (!titleall.isEmpty()) {
            titles.addAll(Arrays.asList(titleall.split(",,,")));
        }
        String urlall = sharedPref.getString("keyurl", "");
        if (!urlall.isEmpty()) {
            urls.addAll(Arrays.asList(urlall.split(",,,")));
        }
        String imgall = sharedPref.getString("keyimg", "");
        // StringTokenizer treats each comma as a delimiter and skips empty tokens, so "12,,,34,,,"
        // yields 12 and 34, the same split as for the other two keys since icon ids hold no
        // commas; a non-numeric token makes parseInt throw.
        StringTokenizer imageTokens = new StringTokenizer(imgall, ",,,");
        while (imageTokens.hasMoreTokens()) {
            imageIds.add(Integer.parseInt(imageTokens.nextToken()));
        }

        gridView = findViewById(R.id.gridsecond);

        // Rewrites all three keys from the lists with a trailing separator: titles A and B become
        // "A,,,B,,,". commit writes synchronously, so the next setupHomeMenu reads these values.
        String names = "";
        for (String s : titles) {
            names += s + ",,,";
        }
        SharedPreferences.Editor preferences = getPreferences(Context.MODE_PRIVATE).edit();
        preferences.putString("keytxt", names);
        preferences.commit();

        String url = "";
        for (String s : urls) {
            url += s + ",,,";
        }
        SharedPreferences.Editor preferences1 = getPreferences(Context.MODE_PRIVATE).edit();
        preferences1.putString("keyurl", url);
        preferences1.commit();

        String imgs = "";
        for (int s : imageIds) {
            imgs += s + ",,,";
        }
        SharedPreferences.Editor preferences2 = getPreferences(Context.MODE_PRIVATE).edit();
        preferences2.putString("keyimg", imgs);
        preferences2.commit();

        // The adapter gets titles and imageIds only; the tap handler reads urls by the same
        // position.
        gridAdapter = new GridImageAdapter(this, titles, imageIds);
        gridView.setAdapter(gridAdapter);

        // Tap handler by position. Positions 0, 1, 3, 4 and 5 load fixed site addresses in place
        // of the current tab; 2 and 6 open other screens once both storage permissions are held; 7
        // opens the welcome screen. The last position opens the add-shortcut dialog, and any other
        // position loads the text stored at that index of urls.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                new StringBuilder("---Size---").append(titles.size());
                new StringBuilder("---Url---").append(urls.size());
                if (position == 0) {
                    adBanner.setVisibility(View.GONE);
                    loadUrlOrSearch("https://www.facebook.com");
                    downloadCard.setVisibility(View.VISIBLE);
                    homeMenu.setVisibility(View.GONE);
                    barState = 0;
                    resetBar();
                } else if (position == 1) {
                    adBanner.setVisibility(View.GONE);
                    loadUrlOrSearch("http://instagram.com");
                    downloadCard.setVisibility(View.VISIBLE);
                    homeMenu.setVisibility(View.GONE);
                    barState = 0;
                    resetBar();
                } else if (position == 2) {
                    adBanner.setVisibility(View.GONE);
                    // Permissions are requested one at a time, write (code 4) before read (code
                    // 3); the screen opens on a later tap once both are held.
                    if (permissionChecker.hasReadPermission() && permissionChecker.hasWritePermission()) {
                        Intent intent = new Intent(gm_BrowserActivity.this, gm_WhtsappStatusActivity.class);
                        startActivity(intent);
                    } else {
                        if (!permissionChecker.hasWritePermission()) {
                            ActivityCompat.requestPermissions(gm_BrowserActivity.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 4);
                            return;

                        } else if (!permissionChecker.hasReadPermission()) {
                            ActivityCompat.requestPermissions(gm_BrowserActivity.this,
                                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
                            return;

                        }
                    }
                } else if (position == 3) {
                    adBanner.setVisibility(View.GONE);
                    loadUrlOrSearch("https://twitter.com");
                    downloadCard.setVisibility(View.VISIBLE);
                    homeMenu.setVisibility(View.GONE);
                    barState = 0;
                    resetBar();

                } else if (position == 4) {
                    adBanner.setVisibility(View.GONE);
                    loadUrlOrSearch("http://www.dailymotion.com");
                    downloadCard.setVisibility(View.VISIBLE);
                    barState = 0;
                    resetBar();
                    homeMenu.setVisibility(View.GONE);
                } else if (position == 5) {
                    adBanner.setVisibility(View.GONE);
                    loadUrlOrSearch("http://vimeo.com");
                    downloadCard.setVisibility(View.VISIBLE);
                    barState = 0;
                    resetBar();
                    homeMenu.setVisibility(View.GONE);
                } else if (position == 6) {
                    adBanner.setVisibility(View.GONE);
                    if (permissionChecker.hasReadPermission() && permissionChecker.hasWritePermission()) {
                        Intent intent = new Intent(gm_BrowserActivity.this, gm_DownloadManagerActivity.class);
                        startActivity(intent);
                    } else {
                        if (!permissionChecker.hasWritePermission()) {
                            ActivityCompat.requestPermissions(gm_BrowserActivity.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 4);
                            return;

                        } else if (!permissionChecker.hasReadPermission()) {
                            ActivityCompat.requestPermissions(gm_BrowserActivity.this,
                                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
                            return;

                        }
                    }

                } else if (position == 7) {
                    Intent intent = new Intent(gm_BrowserActivity.this, gm_WelcomeActivity.class);
                    startActivity(intent);
                } else {
                    // Add is kept as the last entry, so this test matches it for any number of
                    // shortcuts; with the nine built-ins that is position 8.
                    if (titles.size() - 1 == position) {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(gm_BrowserActivity.this);
                        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                        View customLayout = inflater.inflate(R.layout.custom_shortcutmenu_dialog, null);
                        final EditText nameInput = (EditText) customLayout.findViewById(R.id.name_txt);
                        final EditText urlInput = (EditText) customLayout.findViewById(R.id.url_txt);
                        Button cancel = (Button) customLayout.findViewById(R.id.dialog_cancel);
                        Button ok = (Button) customLayout.findViewById(R.id.dialog_ok);

                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                shortcutDialog.dismiss();
                            }
                        });
                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String myTitle = nameInput.getText().toString().trim();
                                String myUrl = urlInput.getText().toString().trim();
                                // Only the title is required; an empty URL is stored as is and,
                                // when tapped, passed to loadUrlOrSearch like any other text.
                                if (myTitle.isEmpty()) {
                                    nameInput.setError("Enter Name");
                                    return;
                                } else {
                                    // Inserting at size - 1 places the new shortcut just before
                                    // Add in all three lists: with nine entries it goes to index 8
                                    // and Add moves to 9, so the lists stay aligned by index.
                                    titles.add(titles.size() - 1, myTitle);
                                    urls.add(urls.size() - 1, myUrl);
                                    // The icon is chosen by a case-insensitive exact match against
                                    // a few known site addresses; anything else, including the
                                    // same address with a path or a trailing slash, gets
                                    // browser_default.
                                    if (myUrl.equalsIgnoreCase("https://m.facebook.com") || myUrl.equalsIgnoreCase("https://www.facebook.com") || myUrl.equalsIgnoreCase("https://facebook.com")) {
                                        imageIds.add(imageIds.size() - 1, R.drawable.facebook_new);
                                    } else if (myUrl.equalsIgnoreCase("https://www.instagram.com") || myUrl.equalsIgnoreCase("https://instagram.com")) {
                                        imageIds.add(imageIds.size() - 1, R.drawable.instagram);
                                    } else if (myUrl.equalsIgnoreCase("https://www.twitter.com") || myUrl.equalsIgnoreCase("https://twitter.com")) {
                                        imageIds.add(imageIds.size() - 1, R.drawable.twitter);
                                    } else if (myUrl.equalsIgnoreCase("https://www.dailymotion.com") || myUrl.equalsIgnoreCase("https://dailymotion.com")) {
                                        imageIds.add(imageIds.size() - 1, R.drawable.daily_motion);
                                    } else if (myUrl.equalsIgnoreCase("https://www.vimeo.com") || myUrl.equalsIgnoreCase("https://vimeo.com")) {
                                        imageIds.add(imageIds.size() - 1, R.drawable.vimeo);
                                    } else {
                                        imageIds.add(imageIds.size() - 1, R.drawable.browser_default);
                                    }

                                    // Same serialisation as in setupHomeMenu, so the new shortcut
                                    // is read back on the next home rebuild.
                                    String names = "";
                                    for (String s : titles) {
                                        names += s + ",,,";
                                    }
                                    SharedPreferences.Editor preferences = getPreferences(Context.MODE_PRIVATE).edit();
                                    preferences.putString("keytxt", names);
                                    preferences.commit();

                                    String url = "";
                                    for (String s : urls) {
                                        url += s + ",,,";
                                    }
                                    SharedPreferences.Editor preferences1 = getPreferences(Context.MODE_PRIVATE).edit();
                                    preferences1.putString("keyurl", url);
                                    preferences1.commit();

                                    String imgs = "";
                                    for (int s : imageIds) {
                                        imgs += s + ",,,";
                                    }
                                    SharedPreferences.Editor preferences2 = getPreferences(Context.MODE_PRIVATE).edit();
                                    preferences2.putString("keyimg", imgs);
                                    preferences2.commit();

                                    // A new adapter over the same lists is set, so the grid shows
                                    // the inserted item.
                                    gridAdapter = new GridImageAdapter(gm_BrowserActivity.this, titles, imageIds);
                                    gridView.setAdapter(gridAdapter);
                                    gridAdapter.notifyDataSetChanged();
                                    shortcutDialog.dismiss();
                                }
                            }
                        });
                        // shortcutDialog is assigned from create() before any button can be
                        // tapped, so the cancel and OK listeners can dismiss it through the field.
                        builder.setView(customLayout);
                        builder.setCancelable(true);
                        shortcutDialog = builder.create();
                        shortcutDialog.show();
                    } else {
                        loadUrlOrSearch(urls.get(position));
                        downloadCard.setVisibility(View.VISIBLE);
                        barState = 0;
                        resetBar();
                        homeMenu.setVisibility(View.GONE);
                    }

                }
            }
        });


        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long l) {
                // Only user-added shortcuts (after the built-in ones, before "Add") can be deleted
                if (titles.size() - 1 != position && position > 7) {
                    new android.support.v7.app.AlertDialog.Builder(gm_BrowserActivity.this)
                            .setTitle("Delete Item")
                            .setMessage("Are You Sure You Want To Delete This Item?")

                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    new StringBuilder("===Position===").append(position);
                                    // position is an int, so remove(int) deletes by index in all
                                    // three lists, including imageIds, where the int overload is
                                    // chosen over remove(Object); the lists stay aligned.
                                    titles.remove(position);
                                    urls.remove(position);
                                    imageIds.remove(position);
                                    String names = "";
                                    for (String s : titles) {
                                        names += s + ",,,";
                                    }
                                    SharedPreferences.Editor preferences = getPreferences(Context.MODE_PRIVATE).edit();
                                    preferences.putString("keytxt", names);
                                    preferences.commit();
                                    String url = "";

                                    for (String s : urls) {
                                        url += s + ",,,";
                                    }
                                    SharedPreferences.Editor preferences1 = getPreferences(Context.MODE_PRIVATE).edit();
                                    preferences1.putString("keyurl", url);
                                    preferences1.commit();

                                    String imgs = "";
                                    for (int s : imageIds) {
                                        imgs += s + ",,,";
                                    }
                                    SharedPreferences.Editor preferences2 = getPreferences(Context.MODE_PRIVATE).edit();
                                    preferences2.putString("keyimg", imgs);
                                    preferences2.commit();

                                    gridAdapter = new GridImageAdapter(gm_BrowserActivity.this, titles, imageIds);
                                    gridView.setAdapter(gridAdapter);
                                    gridAdapter.notifyDataSetChanged();
                                }
                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                }
                            }).show();

                } else {
                    Toast.makeText(gm_BrowserActivity.this, "This Tab Not Remove", Toast.LENGTH_SHORT).show();
                }
                // Returning true consumes the long press, so no tap handling follows it.
                return true;
            }
        });

    }

    /**
     * Add-shortcut dialog, assigned when the Add item is tapped.
     */
    AlertDialog shortcutDialog = null;
    /**
     * Parallel lists rebuilt by setupHomeMenu: the same index in titles, urls and imageIds
     * describes one shortcut, with Add last.
     */
    ArrayList<String> titles, urls;
    ArrayList<Integer> imageIds;
    /**
     * Exit dialog built in onCreate and shown by confirmExit while the device is online.
     */
    Dialog adDialog;
    /**
     * Container for the first native ad; hidden when a page is loaded from the search box or a
     * site shortcut.
     */
    FrameLayout adBanner;
    UnifiedNativeAd nativeAd;

    /**
     * Replaces the shown page with a fresh home layout built with startFlag, after clearing the
     * web view's cache and history and refreshing the search hint. While webView is null, which
     * holds until a web view tab has been created, only the bar repaint, drawer close and hint
     * update happen.
     */
    public final void goHome() {
        barState = 0;
        resetBar();
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        }
        String searchVal = getSharedPreferences("savesearchengine", MODE_PRIVATE).getString("savetext", null);
        if (searchView != null && searchVal != null) {
            setSearchHint(searchVal);
        }
        if (webView != null) {
            webView.clearCache(true);
            webView.clearHistory();
            try {
                downloadCard.setCardBackgroundColor(getResources().getColor(R.color.grey));
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            gm_NewRelativeLayout home = (gm_NewRelativeLayout) getLayoutInflater().inflate(R.layout.layout_home, inflateParent, false);
            home.setBrowserController(this);
            home.setFlag(startFlag);
            home.setAlbumTitle(getString(R.string.app_name));
            if (home != null && home != currentAlbum) {
                if (currentAlbum != null) {
                    // Here loadUrlOrSearch runs before release: the current tab is first swapped
                    // for a blank web view, which becomes currentAlbum, and release is then called
                    // on that web view before home takes its place at index 0 of mainContent.
                    loadUrlOrSearch("");
                    currentAlbum.release();
                    mainContent.removeViews(0, 1);
                    try {
                        mainContent.addView(home, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                } else {
                    mainContent.removeAllViews();
                    mainContent.addView(home);
                }
                currentAlbum.clear();
                switcherScroller.smoothScrollTo(currentAlbum.getAlbumView().getLeft(), 0);
                new StringBuilder("000-000-updateOmnibox---").append(currentAlbum);
                updateOmnibox();
                new Handler().postDelayed(new Runnable() {
                    public final void run() {
                        switcherPanel.refresh();
                    }
                }, shortAnimTime);
            }
            switcherPanel.refresh();
            // setupHomeMenu rebinds homeMenu to this home, so forward, back and showAlbum read the
            // menu of the layout just built.
            setupHomeMenu(home);
        }
    }

    /**
     * Creates a web view tab with flag 259. When msg is non-null and the current tab is a web
     * view, the new tab goes just after it, for example at index 2 when the current tab is at 1;
     * otherwise it is appended. After showAlbum, the new view is put into the WebViewTransport and
     * msg is sent, which hands the view to the page that asked for the window.
     */
    private synchronized void openNewAlbum(String title, Message msg) {
        barState = 0;
        resetBar();
        webView = new BrowserWebView(this, this);
        webView.setBrowserController(this);
        webView.setFlag(259);
        webView.setAlbumTitle(title);
        BitmapUtils.setupWebView(this, webView);
        View albumView = webView.getAlbumView();
        if (currentAlbum != null && (currentAlbum instanceof BrowserWebView) && msg != null) {
            int currentIndex = AlbumManager.indexOf(currentAlbum) + 1;
            AlbumManager.insert(webView, currentIndex);
            // The same index is used for AlbumManager and switcherContainer so the two orders keep
            // matching.
            switcherContainer.addView(albumView, currentIndex, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            AlbumManager.add(webView);
            switcherContainer.addView(albumView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        showAlbum(webView, true);
        if (msg != null) {
            ((android.webkit.WebView.WebViewTransport) msg.obj).setWebView(webView);
            msg.sendToTarget();
        }
    }

    /**
     * Asks before leaving. Online, it shows the ad dialog prepared in onCreate; offline, a plain
     * dialog whose Yes removes closeAlbum from the switcher and AlbumManager, when it is not null,
     * and then finishes the activity, while No only dismisses.
     */
    private void confirmExit(final AlbumView closeAlbum) {
        if (isNetworkConnected()) {
            adDialog.show();
        } else {
            AlertDialog alert = new AlertDialog.Builder(this).create();
            alert.setTitle("Exit Alert");
            alert.setMessage("Are You Sure Want To Exit?");
            alert.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (closeAlbum != null) {
                        switcherContainer.removeView(closeAlbum.getAlbumView());
                        AlbumManager.remove(closeAlbum);
                    }
                    finish();
                }
            });

            alert.setButton(AlertDialog.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alert.show();
        }
    }


    /**
     * Tints each menu icon black; mutate gives the icon its own drawable state so the filter does
     * not change other users of the same drawable resource.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        for (int i = 0; i < menu.size(); i++) {
            Drawable drawable = menu.getItem(i).getIcon();
            if (drawable != null) {
                drawable.mutate();
                drawable.setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
            }
        }
        return true;
    }

    /**
     * Handles the toolbar menu; each handled item returns true and other items go to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Bookmark: URLs and titles are kept as two JSON string lists under "bookmarkUrl" and
            // "bookmarkTitle" in PREFERENCES_BOOKMARK, aligned by index. A URL already in the
            // list, compared exactly after trim, is not added again.
            case R.id.action_add_bookmark: {
                if (webView != null && webView.getUrl() != null) {
                    final String bookMarkUrl = webView.getUrl().trim();
                    // A page that has no title yet is stored under its URL.
                    final String bookMarkTitle = webView.getTitle() != null ? webView.getTitle().trim() : bookMarkUrl;
                    String message;
                    SharedPreferences preferences = getApplicationContext().getSharedPreferences("PREFERENCES_BOOKMARK", MODE_PRIVATE);
                    String bookmarkUrlsJson = preferences.getString("bookmarkUrl", null);
                    String bookmarkTitlesJson = preferences.getString("bookmarkTitle", null);
                    // When either key is unset, both lists start fresh with this one entry,
                    // replacing whatever the other key held.
                    if (bookmarkUrlsJson != null && bookmarkTitlesJson != null) {
                        Gson gson = new Gson();
                        // Gson reads each JSON string back into an ArrayList of strings using the
                        // Type taken from the token object.
                        Type typeOne = new StringListTypeTokenOne(gm_BrowserActivity.this).getType();
                        ArrayList<String> bookmarkUrls = gson
                                .fromJson(bookmarkUrlsJson, typeOne);
                        Type typeTwo = new StringListTypeTokenTwo(gm_BrowserActivity.this).getType();
                        ArrayList<String> bookmarkTitles = gson
                                .fromJson(bookmarkTitlesJson, typeTwo);

                        if (bookmarkUrls.contains(bookMarkUrl)) {
                            message = "Already Bookmark";
                        } else {
                            bookmarkUrls.add(bookMarkUrl);
                            bookmarkTitles.add(bookMarkTitle);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("bookmarkUrl", new Gson().toJson(bookmarkUrls));
                            editor.putString("bookmarkTitle", new Gson().toJson(bookmarkTitles));
                            // apply saves in the background; the toast does not wait for it.
                            editor.apply();
                            message = "Bookmarked";
                        }
                    } else {
                        ArrayList<String> bookmarkUrls = new ArrayList<>();
                        ArrayList<String> bookmarkTitles = new ArrayList<>();
                        bookmarkUrls.add(bookMarkUrl);
                        bookmarkTitles.add(bookMarkTitle);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("bookmarkUrl", new Gson().toJson(bookmarkUrls));
                        editor.putString("bookmarkTitle", new Gson().toJson(bookmarkTitles));
                        editor.apply();
                        message = "Bookmarked";
                    }
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(getApplicationContext(), "Please Search Any URL", Toast.LENGTH_SHORT).show();
                }
            }
            return true;
            case R.id.action_bookmarks: {
                Intent intent = new Intent(this, gm_BookmarkActivity.class);
                startActivity(intent);
            }
            return true;
            // Copies the URL of the webView field, which can be the last page shown even while a
            // home tab is current.
            case R.id.action_copy_link: {
                ClipboardManager clipboardmanager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                if (webView != null) {
                    clipboardmanager.setText(webView.getUrl());
                    Toast.makeText(getApplicationContext(), "Copy In To URL Link", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Please Search Any URL", Toast.LENGTH_SHORT).show();
                }
            }
            return true;

            case R.id.action_how_downloads: {
                Intent intent = new Intent(this, gm_WelcomeActivity.class);
                startActivity(intent);
            }
            return true;
            case R.id.action_history: {
                Intent intent = new Intent(this, gm_HistoryActivity.class);
                startActivity(intent);
            }
            return true;
            case R.id.action_settings: {
                Intent intent = new Intent(this, gm_SettingActivity.class);
                startActivity(intent);
            }
            return true;
            // Shares the URL as plain text through a chooser; any exception is caught and dropped
            // without a message.
            case R.id.action_share_link:
                if (webView != null) {
                    try {
                        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Searching URL");
                        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, webView.getUrl());
                        startActivity(Intent.createChooser(shareIntent, "Share URL !!!"));
                    } catch (Exception e) {
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please Search Any URL", Toast.LENGTH_SHORT).show();
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public final void loadUrlOrSearch(String text) {
        if (!text.contains("http://") && !text.contains("https://")) {
            setPrefFlag("searchkey", true);
            loadIntoNewWebView(text);
        } else {
            setPrefFlag("searchkey", false);
            loadIntoNewWebView(text);
        }
    }

    /**
     * Replaces the current tab, home or web view, with a new web view of flag 258 at the same
     * index in the switcher and AlbumManager, makes it current and loads url, so the tab count
     * stays the same. With no current tab nothing happens, and any other album type only shows a
     * load error toast.
     */
    private synchronized void loadIntoNewWebView(String url) {
        barState = 0;
        resetBar();
        if (currentAlbum != null) {
            if (currentAlbum instanceof BrowserWebView) {
                webView = new BrowserWebView(this, this);
                webView.setBrowserController(this);
                webView.setFlag(258);
                webView.setAlbumTitle(getString(R.string.album_untitled));
                BitmapUtils.setupWebView(this, webView);
                // Read before the old thumbnail is removed, so the new thumbnail takes exactly its
                // place; AlbumManager.set uses the same switcher index, which relies on both
                // orders matching.
                int currentIndex = switcherContainer.indexOfChild(currentAlbum.getAlbumView());
                currentAlbum.release();
                switcherContainer.removeView(currentAlbum.getAlbumView());
                mainContent.removeAllViews();
                switcherContainer.addView(webView.getAlbumView(), currentIndex, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                mainContent.addView(webView);
                AlbumManager.set(webView, currentIndex);
                currentAlbum = webView;
                webView.clear();
                ((BrowserWebView) currentAlbum).loadUrl(url);
                if (searchView != null) {
                    searchView.setQuery(webView.getUrl(), false);
                }
                // updateOmnibox then points webView at the new tab, refreshes the search box and
                // schedules a thumbnail.
                updateOmnibox();
            } else if (currentAlbum instanceof gm_NewRelativeLayout) {
                webView = new BrowserWebView(this, this);
                webView.setBrowserController(this);
                webView.setFlag(258);
                webView.setAlbumTitle(getString(R.string.album_untitled));
                BitmapUtils.setupWebView(this, webView);
                int currentIndex = switcherContainer.indexOfChild(currentAlbum.getAlbumView());
                currentAlbum.release();
                switcherContainer.removeView(currentAlbum.getAlbumView());
                mainContent.removeAllViews();
                switcherContainer.addView(webView.getAlbumView(), currentIndex, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                mainContent.addView(webView);
                AlbumManager.set(webView, currentIndex);
                currentAlbum = webView;
                webView.clear();
                webView.loadUrl(url);
                if (searchView != null) {
                    searchView.setQuery(webView.getUrl(), false);
                }
                updateOmnibox();
            } else {
                Toast.makeText(getApplicationContext(), this.getString(R.string.toast_load_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Writes one boolean into the PROJECT_NAME store; apply saves it in the background.
     */
    private void setPrefFlag(String key, boolean value) {
        SharedPreferences prefs = getSharedPreferences("PROJECT_NAME", MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(key, value);
        edit.apply();
    }

    /**
     * Loads the text of a SEND intent as a link or search in place of the current tab and shows
     * the download card, then clears the action of the activity's intent so later resumes do not
     * load the same text again.
     */
    private void handleIntent(Intent intent) {
        AppState.setReady(false);

        // A share without text, such as an image, has no link to load.
        if ("android.intent.action.SEND".equals(intent.getAction()) && intent.getStringExtra(Intent.EXTRA_TEXT) != null) {
            new StringBuilder("222---SET URL---").append(intent.getStringExtra(Intent.EXTRA_TEXT));
            loadUrlOrSearch(intent.getStringExtra(Intent.EXTRA_TEXT));
            downloadCard.setVisibility(View.VISIBLE);
        }
        getIntent().setAction("");
    }

    /**
     * Maps a stored engine name to a query hint: "Yahoo! India" and "Bing" get their own hints,
     * and any other name, or null, gets the "Google Search" hint.
     */
    public final void setSearchHint(String text) {
        if (text != null) {
            if (text.equals("Yahoo! India")) {
                searchView.setQueryHint("Yahoo Search\u2026");
            } else if (text.equals("Bing")) {
                searchView.setQueryHint("Bing Search" + '\u2026');
            } else {
                searchView.setQueryHint("Google Search" + '\u2026');
            }
        } else {
            searchView.setQueryHint("Google Search" + '\u2026');
        }
    }

    /**
     * Keeps the new intent as the activity's intent; the activity is paused before onNewIntent, so
     * isActive is false and the next onResume passes it to handleIntent.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    /**
     * Shows the stored in-progress count, registers a fresh count receiver, repaints the bar and
     * hint, and after a pause restores history, pending web view work and any shared intent. It
     * then loads the URL of each preference handoff whose flag is set and clears that handoff.
     */
    @Override
    public void onResume() {
        super.onResume();
        countReceiver = new ListCountReceiver();
        Intent intent = new Intent("MyListReceiver");
        // Example: "myprocessitem" of 3 shows "(3)"; an unset value reads 0 and shows "(0)".
        int pValue = MyApplication.getPrefs().getInt("myprocessitem", 0);
        if (pValue == 0) {
            downloadCountText.setText("(0)");
        } else {
            downloadCountText.setText("(" + pValue + ")");
        }
        // The broadcast is sent before countReceiver is registered just below.
        sendBroadcast(intent);
        IntentFilter intentFilter = new IntentFilter("MyListReceiver");
        registerReceiver(countReceiver, intentFilter);

        resetBar();

        String searchVal = getSharedPreferences("savesearchengine", MODE_PRIVATE).getString("savetext", null);
        if (searchView != null && searchVal != null) {
            setSearchHint(searchVal);
        }
        AppState.setAppContext(this);
        // isActive is false after any pause, so this block runs on every resume except the first.
        if (!this.isActive) {
            if (AppState.isShownFlag()) {
                refreshHistory();
                updateAutoComplete();
                AppState.resetShownFlag();
            }
            if (AppState.isPendingFlag()) {
                // Once AppState's pending flag is set, each web view tab in AlbumManager resumes
                // its pending work, and the flag is reset afterwards.
                for (AlbumView album : AlbumManager.getAll()) {
                    if (album instanceof BrowserWebView) {
                        ((BrowserWebView) album).resumePending();
                    }
                }
                AppState.resetPendingFlag();
            }
            handleIntent(getIntent());
        }
        // Handoff through "saveurlcheck": when its flag is true, the stored URL is loaded in place
        // of the current tab and the home menu hidden, then flag and URL are cleared with commit
        // so later resumes skip it.
        SharedPreferences preferences = getSharedPreferences("saveurlcheck", MODE_PRIVATE);
        boolean hasUrl = preferences.getBoolean("mybbbhhhcheck", false);
        String url = preferences.getString("myurlcheck", "");
        if (hasUrl) {
            if (url != null) {
                loadUrlOrSearch(url);
                downloadCard.setVisibility(View.VISIBLE);
                barState = 0;
                resetBar();
                homeMenu.setVisibility(View.GONE);
                SharedPreferences handoffPreferences = getSharedPreferences("saveurlcheck", MODE_PRIVATE);
                SharedPreferences.Editor handoffEditor = handoffPreferences.edit();
                handoffEditor.putBoolean("mybbbhhhcheck", false);
                handoffEditor.putString("myurlcheck", "");
                handoffEditor.commit();
            }
        }

        // Same handoff through "searchsaveurlcheck" with its own keys; it runs after the first, so
        // when both are set the second load replaces the tab the first one created.
        SharedPreferences searchPreferences = getSharedPreferences("searchsaveurlcheck", MODE_PRIVATE);
        String searchUrl = searchPreferences.getString("mysearchurlcheck", "");
        boolean hasSearchUrl = searchPreferences.getBoolean("myuuucheck", false);
        if (hasSearchUrl) {
            if (searchUrl != null) {
                loadUrlOrSearch(searchUrl);
                downloadCard.setVisibility(View.VISIBLE);
                barState = 0;
                resetBar();
                homeMenu.setVisibility(View.GONE);
                SharedPreferences searchHandoffPreferences = getSharedPreferences("searchsaveurlcheck", MODE_PRIVATE);
                SharedPreferences.Editor searchHandoffEditor = searchHandoffPreferences.edit();
                searchHandoffEditor.putBoolean("myuuucheck", false);
                searchHandoffEditor.putString("mysearchurlcheck", "");
                searchHandoffEditor.commit();
            }
        }
    }

    /**
     * Marks the activity inactive so the next onResume runs its restore branch, and unregisters
     * the receiver registered by onResume.
     */
    @Override
    public void onPause() {
        AppState.setReady(false);
        this.isActive = false;
        AppState.setAppContext(this);
        super.onPause();
        unregisterReceiver(countReceiver);
    }

    /**
     * Clears AlbumManager and AppState's context, removes the shown view, then tears down the last
     * web view: load about:blank, pause it, remove its children, pause timers and destroy it,
     * leaving webView null. pauseTimers affects the timers of all web views in the process, not
     * only this one.
     */
    @Override
    public void onDestroy() {
        AppState.setReady(true);
        AlbumManager.clear();
        AppState.setAppContext(null);
        super.onDestroy();
        if (mainContent != null) {
            mainContent.removeAllViews();
            if (webView != null) {
                webView.clearHistory();
                webView.clearCache(true);
                webView.loadUrl("about:blank");
                webView.onPause();
                webView.removeAllViews();
                webView.destroyDrawingCache();
                webView.pauseTimers();
                webView.destroy();
                webView = null;

            }
        }
    }

    /**
     * Closes the drawer first if open. Otherwise, with web history it goes back; without history
     * and with the home menu hidden it rebuilds a home layout with startFlag in place of the page;
     * with the home menu visible, or while webView is null, it asks to exit through confirmExit
     * with the last closed tab.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            if (webView != null) {
                if (!webView.canGoBack()) {
                    if (homeMenu.getVisibility() == View.GONE) {
                        barState = 0;
                        resetBar();
                        webView.clearCache(true);
                        webView.clearHistory();
                        try {
                            downloadCard.setCardBackgroundColor(getResources().getColor(R.color.grey));
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                        gm_NewRelativeLayout home = (gm_NewRelativeLayout) getLayoutInflater().inflate(R.layout.layout_home, inflateParent, false);
                        home.setBrowserController(this);
                        home.setFlag(startFlag);
                        home.setAlbumTitle(getString(R.string.app_home));
                        if (home != null && home != currentAlbum) {
                            if (currentAlbum != null) {
                                currentAlbum.release();
                                // As in the back-arrow handler, the current tab is first swapped
                                // for a blank web view, whose view is then replaced by home at
                                // index 0 of mainContent.
                                loadUrlOrSearch("");
                                mainContent.removeViews(0, 1);
                                try {
                                    mainContent.addView(home, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                            } else {
                                mainContent.removeAllViews();
                                mainContent.addView(home);
                            }
                            currentAlbum.clear();
                            switcherScroller.smoothScrollTo(currentAlbum.getAlbumView().getLeft(), 0);
                            new StringBuilder("000-000-updateOmnibox---").append(currentAlbum);
                            updateOmnibox();
                            new Handler().postDelayed(new Runnable() {
                                public final void run() {
                                    switcherPanel.refresh();
                                }
                            }, shortAnimTime);
                        }
                        switcherPanel.refresh();
                        setupHomeMenu(home);
                    } else {
                        confirmExit(lastAlbum);
                    }
                } else {
                    webView.goBack();
                    WebHelper.reset();
                    if (homeMenu != null) {
                        homeMenu.setVisibility(View.GONE);
                        barState = 0;
                        resetBar();
                    }
                }
            } else {
                confirmExit(lastAlbum);
            }
        }
    }

    /**
     * True only when there is an active network that reports itself connected; no active network
     * gives false.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Binds a native ad's assets into adView: the headline is always set, body and call-to-action
     * become INVISIBLE when absent so they keep their space, and the icon becomes GONE when
     * absent. setNativeAd comes after the asset views are registered, and video callbacks are set
     * only when the ad has video content.
     */
    void populateNativeAdView(UnifiedNativeAd ad, UnifiedNativeAdView adView) {
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
        if (ad.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(ad.getBody());
        }
        if (ad.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(ad.getCallToAction());
        }
        if (ad.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(ad.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(ad);
        VideoController videoController = ad.getVideoController();
        if (videoController.hasVideoContent()) {
            videoController.setVideoLifecycleCallbacks(new VideoEndListener(this));
        }
    }

    /**
     * Binds an ad into a layout with a MediaView and an ImageView at the same scaled height: video
     * ads use the MediaView and hide the image, others show the first image, if any, and hide the
     * media view. Example: a 1920-pixel-high screen gives 1920 * 550 / 1280 = 825 pixels; the
     * product is taken before the division, as 550 / 1280 alone would be 0 in integer maths.
     */
    void populateLargeNativeAdView(UnifiedNativeAd ad, UnifiedNativeAdView adView) {
        VideoController videoController = ad.getVideoController();
        videoController.setVideoLifecycleCallbacks(new SplashVideoEndListener(this));
        MediaView mediaView = (MediaView) adView.findViewById(R.id.ad_media);
        ImageView imageView = (ImageView) adView.findViewById(R.id.ad_image);
        // Media area is scaled to 550/1280 of the screen height
        ((LinearLayout.LayoutParams) mediaView.getLayoutParams()).height = AdsHelper.screenHeight * adMediaHeight / 1280;
        ((LinearLayout.LayoutParams) imageView.getLayoutParams()).height = AdsHelper.screenHeight * adMediaHeight / 1280;
        if (videoController.hasVideoContent()) {
            adView.setMediaView(mediaView);
            imageView.setVisibility(View.GONE);
            videoController.getAspectRatio();
        } else {
            adView.setImageView(imageView);
            mediaView.setVisibility(View.GONE);
            List<NativeAd.Image> images = ad.getImages();
            if (images.size() > 0) {
                imageView.setImageDrawable(images.get(0).getDrawable());
            }
        }
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
        ((Button) adView.getCallToActionView()).setText(ad.getCallToAction());
        if (ad.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(ad.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        // The advertiser line is hidden when the ad names no advertiser.
        if (ad.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(ad.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(ad);
    }

    /**
     * Inner receiver that updates the in-progress count label from "MyListReceiver" broadcasts; it
     * is not static, so it reaches this activity's downloadCountText.
     */
    final class ListCountReceiver extends BroadcastReceiver {
        private ListCountReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Example: a pvalue extra of 4 shows "(4)"; an intent without the extra reads 0 and
            // shows "(0)".
            if (intent.getAction().equals("MyListReceiver")) {
                int count = intent.getIntExtra("pvalue", 0);
                if (count == 0) {
                    downloadCountText.setText("(0)");

                } else {
                    downloadCountText.setText("(" + count + ")");
                }
            }
        }
    }

}
