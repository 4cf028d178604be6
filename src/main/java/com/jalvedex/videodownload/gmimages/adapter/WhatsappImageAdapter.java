/*
 * Shows image files by path, loads each thumbnail with Glide from a file Uri, and gives each item
 * a view, save or share popup. Clicking an item's menu icon records that item's position in
 * selectedPosition. The adapter is the listener for every popup it opens, so onMenuItemClick reads
 * that field to know which file to act on. Saving copies the file, under its own name, into the
 * "Video Downloader and Browser" folder at the external storage root through MediaFileUtils. The
 * copy is skipped when the name already occurs in the "checkstatusimage" preference string.
 */
package com.jalvedex.videodownload.gmimages.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.jalvedex.videodownload.gmimages.R;
import com.jalvedex.videodownload.gmimages.fragments.WhatsappStatusImageFragment;
import com.jalvedex.videodownload.gmimages.gm_Activity.gm_ShowImgWhtsappActivity;
import com.jalvedex.videodownload.gmimages.gm_StatusDProcess.MediaFileUtils;

import java.io.File;
import java.util.ArrayList;

public final class WhatsappImageAdapter extends BaseAdapter implements PopupMenu.OnMenuItemClickListener {

    private Context context;
    private WhatsappStatusImageFragment fragment;
    /**
     * Nothing in this class adds paths; the owner fills this public list. getCount and getView
     * read it directly, so changes need notifyDataSetChanged to appear.
     */
    public ArrayList<String> paths = new ArrayList<>();
    /**
     * Holds the position of the most recently opened popup; only one is kept at a time.
     */
    private int selectedPosition;

    public WhatsappImageAdapter(WhatsappStatusImageFragment statusImageFragment, Context context) {
        this.fragment = statusImageFragment;
        this.context = context;
    }

    @Override
    public final int getCount() {
        return this.paths.size();
    }

    @Override
    public final Object getItem(int i) {
        return this.paths.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return 0;
    }

    @Override
    public final View getView(final int position, View view, ViewGroup viewGroup) {
        // Inflates only when no recycled view is given; otherwise the old row is rebound, and the
        // Glide load replaces its previous image.
        if (view == null) {
            view = this.fragment.getActivity().getLayoutInflater().inflate(R.layout.status_img, null);
        }
        ((RequestBuilder) Glide.with(this.fragment.getActivity()).load(Uri.fromFile(new File(this.paths.get(position)))).placeholder(R.drawable.download_but)).into((ImageView) view.findViewById(R.id.image_status));
        ImageView imageView = (ImageView) view.findViewById(R.id.whtsapp_more_img);
        // A final copy of the icon view lets the anonymous listener use it as the popup anchor.
        // The listener is rebound on each call so it captures this row's position.
        final ImageView imageView2 = imageView;
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(view.getContext(), R.style.MyPopupMenu);
                PopupMenu popupMenu = new PopupMenu(contextThemeWrapper, imageView2);
                popupMenu.inflate(R.menu.popup_whtsapp_status_img);
                popupMenu.setOnMenuItemClickListener(WhatsappImageAdapter.this);
                popupMenu.show();
                // Stored right after show; menu clicks arrive later, so onMenuItemClick sees this
                // row's position.
                WhatsappImageAdapter.this.selectedPosition = position;
            }
        });
        return view;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId != R.id.popup_action_view) {
            if (itemId != R.id.popup_action_save) {
                if (itemId == R.id.popup_action_share) {
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("image/*");
                    intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(new File(this.paths.get(this.selectedPosition))));
                    this.context.startActivity(Intent.createChooser(intent, "Share Image !!!"));
                }
            } else {
                try {
                    // Only the source file name is kept. For example, a path ending in /abc.jpg
                    // becomes <external storage root>/Video Downloader and Browser/abc.jpg.
                    String targetPath = String.valueOf(new File(new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath()).append("/Video Downloader and Browser/").append(new File(this.paths.get(this.selectedPosition)).getName()).toString()));
                    File file = new File(this.paths.get(this.selectedPosition));
                    // The saved check is a substring test on one stored string, so a name counts
                    // as saved if it appears anywhere in it; nothing in this class writes that
                    // preference.
                    String savedNames = this.context.getSharedPreferences("checkstatusimage", Context.MODE_PRIVATE).getString("statusimage", "");
                    if (savedNames != null) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("---000---");
                        sb.append(file.getName());
                        if (savedNames.contains(file.getName())) {
                            Toast.makeText(this.context, "Image Alredy Downloaded !!!", Toast.LENGTH_SHORT).show();
                        } else {
                            MediaFileUtils.copyFileAndScan(file, targetPath, this.context);
                            Toast.makeText(this.context, "Image Download !!!", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    // Any failure while building the path or copying is only logged, and neither
                    // toast is shown.
                    e.printStackTrace();
                }
            }
        } else {
            // The view action commits a true flag under "checkimage" before starting the viewer.
            // It passes the full file path, not an index, under "imgposition".
            this.fragment.getActivity().getSharedPreferences("checkimage", Context.MODE_PRIVATE).edit().putBoolean("downloadmyimage", true).commit();
            Intent viewIntent = new Intent(this.context, gm_ShowImgWhtsappActivity.class);
            viewIntent.putExtra("imgposition", this.paths.get(this.selectedPosition));
            this.context.startActivity(viewIntent);
        }
        // Returns false for every item, handled or not.
        return false;
    }
}
