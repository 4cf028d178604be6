/*
 * Wraps an Album in a RelativeLayout so it can be used as an AlbumView: the constructor builds the
 * Album with a default untitled title, and the title, view, clear and release calls all pass
 * straight through to it. The browser controller is handed to the album only through
 * setBrowserController.
 */
package com.jalvedex.videodownload.gmimages.gm_View;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalvedex.videodownload.gmimages.R;

public class gm_NewRelativeLayout extends RelativeLayout implements
		AlbumView {

	private final Context context;
	private final Album album;
	private BrowserController browserController;

	private int flag = 0;

	/**
	 * Sets both this layout's field and the album's own field, so the album uses the controller
	 * given here.
	 */
	public void setBrowserController(BrowserController browserController) {
		this.browserController = browserController;
		album.browserController = browserController;
	}

	public gm_NewRelativeLayout(Context context) {
		this(context, null);
	}

	public gm_NewRelativeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public gm_NewRelativeLayout(final Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		// The controller field is still null at this point, so the album has no controller until
		// setBrowserController is called.
		album = new Album(this.context, this, browserController);
		album.setTitle(this.context.getString(R.string.album_untitled));
		album.browserController = browserController;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	@Override
	public void setAlbumCover(Bitmap bitmap) {
	}

	@Override
	public View getAlbumView() {
		// Returns the album's view rather than this layout itself.
		return album.view;
	}

	public void setAlbumTitle(String title) {
		album.setTitle(title);
	}

	@Override
	public final void clear() {
		album.clear();
	}

	@Override
	public final void release() {
		album.release();
	}

}
