/*
 * Builds a tab thumbnail in code: a fixed-size cropped cover over a bar with the title and a close
 * glyph. The finished layout is exposed as view. BrowserWebView owns one Album, forwards its
 * AlbumView calls here, and may swap the controller later.
 */
package com.jalvedex.videodownload.gmimages.gm_View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvedex.videodownload.gmimages.R;

/**
 * A tab's thumbnail in the switcher: its cover, its title and a close control. Tapping it shows
 * the tab; the close control closes it. Both go through browserController, read at tap time.
 */
public class Album {
    private final Context context;
    private final AlbumView albumView;
    /**
     * Package-private and not final, so BrowserWebView.setBrowserController can replace it. The
     * listeners read the field through Album.this at tap time and so follow the swap.
     */
    BrowserController browserController;
    View view;
    private final ImageView cover;
    private final TextView title;

    public Album(Context context, final AlbumView albumView, BrowserController browserController) {
        this.context = context;
        this.albumView = albumView;
        this.browserController = browserController;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The cover's pixel size comes from dimension resources, so every thumbnail has the same
        // box whatever bitmap it gets.
        layout.addView(cover, new LinearLayout.LayoutParams(
                context.getResources().getDimensionPixelSize(R.dimen.layout_width_144dp),
                context.getResources().getDimensionPixelSize(R.dimen.layout_height_108dp)));
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        title = new TextView(context);
        title.setSingleLine(true);
        // Zero width with weight 1 gives the title all the width the close glyph does not take.
        // setSingleLine keeps long titles from pushing the bar taller.
        bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        TextView close = new TextView(context);
        close.setText("\u2715");
        // Padding here is in raw pixels, not dp.
        close.setPadding(16, 0, 16, 0);
        bar.addView(close, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.addView(bar, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A tap anywhere on the thumbnail, except the close glyph, asks the controller to show
        // this tab without animation.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Album.this.browserController.showAlbum(albumView, false);
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Album.this.browserController.closeAlbum(albumView);
            }
        });
        // Assigned last, so getAlbumView only ever returns the finished layout.
        view = layout;
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setAlbumCover(Bitmap bitmap) {
        cover.setImageBitmap(bitmap);
    }

    public void clear() {
        // Highlights the thumbnail with the accent color when its tab becomes the one shown;
        // release below removes the highlight.
        view.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
    }

    public void release() {
        view.setBackgroundColor(Color.TRANSPARENT);
    }
}
