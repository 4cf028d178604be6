/*
 * Shows video files by path, loads each thumbnail with Glide from a file Uri, and gives each item
 * a play, save or share popup. Clicking an item's menu icon stores its position in
 * selectedPosition, which onMenuItemClick reads, because this adapter listens to every popup it
 * opens. Saving copies the file under its own name into the "Video Downloader and Browser" folder
 * at the external storage root through MediaFileUtils. The copy is skipped when the name already
 * occurs in the "checkstatusvideo" preference string.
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
import com.jalvedex.videodownload.gmimages.fragments.WhatsappVideoFragment;
import com.jalvedex.videodownload.gmimages.gm_Activity.gm_ShowVideoWhtsappActivity;
import com.jalvedex.videodownload.gmimages.gm_StatusDProcess.MediaFileUtils;

import java.io.File;
import java.util.ArrayList;

public final class WhatsappVideoAdapter extends BaseAdapter implements PopupMenu.OnMenuItemClickListener {

    private Context context;
    private WhatsappVideoFragment fragment;
    /**
     * The owner fills this public list; getCount and getView index it directly, so changes need
     * notifyDataSetChanged to show.
     */
    public ArrayList<String> paths = new ArrayList<>();
    /**
     * Position of the most recently opened popup, overwritten by each new one.
     */
    private int selectedPosition;

    public WhatsappVideoAdapter(WhatsappVideoFragment statusVideoFragment, Context context) {
        this.fragment = statusVideoFragment;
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
        // Inflates only when no recycled row is passed; a reused row gets its thumbnail replaced
        // by the new Glide load.
        if (view == null) {
            view = this.fragment.getActivity().getLayoutInflater().inflate(R.layout.status_video, null);
        }
        ((RequestBuilder) Glide.with(this.fragment.getActivity()).load(Uri.fromFile(new File(this.paths.get(position)))).placeholder(R.drawable.download_but)).into((ImageView) view.findViewById(R.id.video_status));
        ImageView imageView = (ImageView) view.findViewById(R.id.whtsapp_more_video);
        // A final copy of the icon view serves as the popup anchor inside the listener, which is
        // rebound each call to capture this row's position.
        final ImageView imageView2 = imageView;
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(view.getContext(), R.style.MyPopupMenu);
                PopupMenu popupMenu = new PopupMenu(contextThemeWrapper, imageView2);
                popupMenu.inflate(R.menu.popup_whtsapp_status_video);
                popupMenu.setOnMenuItemClickListener(WhatsappVideoAdapter.this);
                popupMenu.show();
                // Set right after show; item clicks come later, so onMenuItemClick acts on this
                // row.
                WhatsappVideoAdapter.this.selectedPosition = position;
            }
        });
        return view;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId != R.id.popup_action_play) {
            if (itemId != R.id.popup_action_save) {
                if (itemId == R.id.popup_action_share) {
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("video/*");
                    intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(new File(this.paths.get(this.selectedPosition))));
                    this.context.startActivity(Intent.createChooser(intent, "Share Video !!!"));
                }
            } else {
                try {
                    // Keeps only the source file name. For example, a path ending in /clip.mp4
                    // maps to <external storage root>/Video Downloader and Browser/clip.mp4.
                    String targetPath = String.valueOf(new File(new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath()).append("/Video Downloader and Browser/").append(new File(this.paths.get(this.selectedPosition)).getName()).toString()));
                    File file = new File(this.paths.get(this.selectedPosition));
                    // A name counts as already saved if it appears anywhere in this stored string,
                    // for example "a.mp4" inside "ba.mp4"; this class never writes the preference.
                    String savedNames = this.context.getSharedPreferences("checkstatusvideo", Context.MODE_PRIVATE).getString("statusvideo", "");
                    if (savedNames != null) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("---000---");
                        sb.append(file.getName());
                        if (savedNames.contains(file.getName())) {
                            Toast.makeText(this.context, "Video Alredy Downloaded !!!", Toast.LENGTH_SHORT).show();
                        } else {
                            MediaFileUtils.copyFileAndScan(file, targetPath, this.context);
                            Toast.makeText(this.context, "Video Download !!!", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    // Errors from the path building or the copy are only logged, and no toast
                    // follows.
                    e.printStackTrace();
                }
            }
        } else {
            // Play passes the full file path under "videoposition" and a true "videoboolean" to
            // the player activity; unlike the image view action, it writes no preference flag
            // first.
            Intent playIntent = new Intent(this.context, gm_ShowVideoWhtsappActivity.class);
            playIntent.putExtra("videoposition", this.paths.get(this.selectedPosition));
            playIntent.putExtra("videoboolean", true);
            this.context.startActivity(playIntent);
        }
        // Returns false for every menu item, including those handled above.
        return false;
    }
}
