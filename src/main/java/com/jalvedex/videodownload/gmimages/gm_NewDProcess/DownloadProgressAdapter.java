/*
 * Shows Fetch downloads in a RecyclerView, one row per download id. addDownload and insertDownload
 * append a DownloadItem only when no item with that id is in the list. Each new item holds the
 * Download object and its total size, formatted once. onBindViewHolder fills a row from its item:
 * file name, status label, size, thumbnail, progress, speed, remaining time, and an action button
 * chosen by status. The action buttons disable themselves and pass the download id to
 * ItemActionListener. The cancel button asks for confirmation, then cancels through
 * MyApplication.fetch.
 */
package com.jalvedex.videodownload.gmimages.gm_NewDProcess;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvedex.videodownload.gmimages.MyApplication;
import com.jalvedex.videodownload.gmimages.R;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Status;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DownloadProgressAdapter extends RecyclerView.Adapter {

    /**
     * Used only to format a new item's total size when it is added; rows are bound with their own
     * view's context.
     */
    private final Context context;
    /**
     * List order is row order, and each entry's id is the download id searched when adding;
     * entries compare by id only.
     */
    final List<DownloadItem> items = new ArrayList<>();
    /**
     * Receives the download id for pause, resume, retry and delete requests.
     */
    final ItemActionListener listener;
    com.bumptech.glide.request.RequestOptions requestOptions;

    public DownloadProgressAdapter(ItemActionListener listener, Context context) {
        this.listener = listener;
        this.context = context;
        // Shared by every thumbnail load: crops to fill the view and uses no_data_image as the
        // placeholder.
        requestOptions = new com.bumptech.glide.request.RequestOptions();
        requestOptions.centerCrop();
        requestOptions.placeholder(R.drawable.no_data_image);
    }

    /**
     * A linear search by id decides between appending and keeping the list. Example: with ids 4
     * and 7 present, adding id 9 appends at position 2 and notifies an insertion at 2. When the id
     * is already present, the stored Download is not replaced.
     */
    public void addDownload(Download download) {
        Integer i = null;
        for (int position = 0; position < items.size(); position++)
        {
            if (items.get(position).id == download.getId()) {
                i = position;
                break;
            }
        }
        if (i == null) {
            final DownloadItem downloadItem = new DownloadItem();
            downloadItem.id =download.getId();
            downloadItem.download = download;
            downloadItem.totalSize= DownloadUtils.formatFileSize(download.getTotal(), context);
            items.add(downloadItem);
            notifyItemInserted(items.size() - 1);
        } else {
            notifyItemChanged(-1);
        }
    }
    /**
     * Same steps as addDownload, with a while loop for the id search.
     */
    public void insertDownload(Download download) {
        Integer i = null;
        int position = 0;
        while (position < items.size()) {
            if (items.get(position).id == download.getId())
            {
                i = Integer.valueOf(position);
                break;
            }
            position++;
        }
        if (i == null) {
            final DownloadItem downloadItem = new DownloadItem();
            downloadItem.id = download.getId();
            downloadItem.download = download;
            downloadItem.totalSize = DownloadUtils.formatFileSize(download.getTotal(), context);
            items.add(downloadItem);
            notifyItemInserted(items.size() - 1);
        } else {
            notifyItemChanged(-1);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(
                parent.getContext()).inflate(R.layout.download_progress_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ItemViewHolder itemHolder = (ItemViewHolder) holder;
        // Holders are reused, so the previous row's click handler is removed and the button
        // re-enabled before this row's status sets them. Statuses with no action case leave the
        // button without a handler.
        itemHolder.actionButton.setOnClickListener(null);
        itemHolder.actionButton.setEnabled(true);

        final DownloadItem item = items.get(position);
        final Status downloadStatus = item.download.getStatus();
        final Context viewContext = itemHolder.itemView.getContext();

        String filePath=item.download.getFile();
        // The title is the text after the last '/'. A path with no '/' gives lastIndexOf -1, so
        // the whole path is shown.
        itemHolder.titleView.setText(filePath.substring(filePath.lastIndexOf("/")+1));

        TextView textView = itemHolder.statusView;
        // ADDED has no label case here and falls to Unknown.
        switch (downloadStatus) {
            case QUEUED: {
                textView.setText("Waiting in Queue");
                break;
            }
            case COMPLETED: {
                textView.setText("Done");
                break;
            }
            case REMOVED: {
                textView.setText("Removed");
                break;
            }
            case PAUSED: {
                textView.setText("Paused");
                break;
            }
            case FAILED: {
                textView.setText("Error");
                break;
            }
            case DOWNLOADING: {
                textView.setText("Downloading");
                break;
            }
            case NONE: {
                textView.setText("Not Queued");
                break;
            }
            default: {
                textView.setText("Unknown");
                break;
            }
        }
        // Shows downloaded/total: the downloaded part is formatted on each bind, the total is the
        // string stored when the item was added.
        itemHolder.sizeView.setText(String.format("%s/" + item.totalSize, DownloadUtils.formatFileSize(item.download.getDownloaded(), viewContext)));
        // Loads the thumbnail from the local file path through Glide, using the shared options.
        com.bumptech.glide.Glide.with(viewContext).applyDefaultRequestOptions(requestOptions).load(Uri.fromFile(new File(filePath))).into(itemHolder.thumbnailView);

        int progress = item.download.getProgress();
        if (progress == -1) { // Download progress is undetermined at the moment.
            progress = 0;
        }

        itemHolder.progressBar.setProgress(progress);
        new StringBuilder().append("onBindViewHolder: ").append(position);

        // Speed and eta are read from the DownloadItem, not the Download; with their defaults of 0
        // and -1, both texts stay blank.
        long etaInMilliSeconds = item.eta;
        long speed = item.speed;

        String remainingText = "";
        if(speed==0){
            itemHolder.speedView.setText(remainingText);

        }else {
            TextView remainingView = itemHolder.speedView;
            if (speed < 0) {
                remainingText = "";

            }else {

                // Scaling divides by 1000, not 1024. Example: 2,500,000 gives 2500 in kB and 2.5
                // in MB, shown as "2.5" by the .## pattern. 1500 gives "1.5" in the kB string. 800
                // stays under 1 kB and goes raw into the bytes string.
                double speed1 = (double) speed;
                Double.isNaN(speed1);
                Double.isNaN(speed1);
                double speedInKb = speed1 / 1000.0d;
                double d2 = speedInKb / 1000.0d;
                DecimalFormat decimalFormat = new DecimalFormat(".##");
                remainingText = d2 >= 1.0d ? viewContext.getString(R.string.download_speed_mb, new Object[]{decimalFormat.format(d2)}) : speedInKb >= 1.0d ? viewContext.getString(R.string.download_speed_kb, new Object[]{decimalFormat.format(speedInKb)}) : viewContext.getString(R.string.download_speed_bytes, new Object[]{Long.valueOf(speed)});
            }

            remainingView.setText(remainingText);
        }


        // -1 and any other negative eta both leave the remaining text empty.
        if(etaInMilliSeconds==-1){
            itemHolder.remainingView.setText("");
        }else {
            TextView remainingView = itemHolder.remainingView;
            if (etaInMilliSeconds < 0) {
                remainingText = "";

            }else {
                // Example: 3,725,000 ms is 3725 s, which is 1 hour with 125 s left, so 2 minutes 5
                // seconds, using the hours string. 65,000 ms gives 0 hours, 1 minute, 5 seconds
                // and the minutes string. Under a minute, only the seconds string is used.
                int etaInSeconds = (int) (etaInMilliSeconds / 1000L);
                long hours = (long) (etaInSeconds / 3600);
                etaInSeconds = (int) (((long) etaInSeconds) - 3600 * hours);
                long minutes = (long) (etaInSeconds / 60);
                int seconds = (int) (((long) etaInSeconds) - 60 * minutes);
                remainingText = hours > 0 ? viewContext.getString(R.string.download_eta_hrs, new Object[]{Long.valueOf(hours), Long.valueOf(minutes), Integer.valueOf(seconds)}) : minutes > 0 ? viewContext.getString(R.string.download_eta_min, new Object[]{Long.valueOf(minutes), Integer.valueOf(seconds)}) : viewContext.getString(R.string.download_eta_sec, new Object[]{Integer.valueOf(seconds)});
            }
            remainingView.setText(remainingText);
        }

        // The icon and handler follow the status: pause for DOWNLOADING and QUEUED, play for
        // PAUSED, retry for FAILED. ADDED gets a restart handler with no icon change. Each handler
        // captures this holder and item until the next bind replaces it.
        switch (downloadStatus) {
            case DOWNLOADING:
            case QUEUED: {
                itemHolder.actionButton.setImageResource(R.drawable.ic_pause);
                itemHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pauseItem(DownloadProgressAdapter.this, itemHolder, item);
                    }
                });
                break;
            }
            case PAUSED: {
                itemHolder.actionButton.setImageResource(R.drawable.ic_play);
                itemHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resumeItem(DownloadProgressAdapter.this, itemHolder, item);
                    }
                });
                break;
            }
            case ADDED: {
                itemHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        restartItem(DownloadProgressAdapter.this, itemHolder, item);
                    }
                });
                break;
            }
            case FAILED: {
                itemHolder.actionButton.setImageResource(R.drawable.fetch_notification_retry);
                itemHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        retryItem(DownloadProgressAdapter.this, itemHolder, item);
                    }
                });
                break;
            }
            default:
                break;
        }

        // Deleting needs confirmation, and the status is read again when the user confirms, not at
        // bind time.
        itemHolder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(viewContext)
                        .setMessage(viewContext.getString(R.string.delete_title))
                        .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // A failed download is cancelled by id, and its row is removed at
                                // the index indexOf finds now, since earlier removals may have
                                // shifted it. Any exception is printed and not rethrown.
                                if (item.download.getStatus() == Status.FAILED) {
                                    try {
                                        MyApplication.fetch.cancel(item.id);
                                        int index = items.indexOf(item);
                                        items.remove(index);
                                        notifyItemRemoved(index);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // Any other status is cancelled and its id handed to
                                    // onItemDelete; this branch does not touch items.
                                    MyApplication.fetch.cancel(item.download.getId());
                                    listener.onItemDelete(item.download.getId());
                                }

                            }
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Each action helper disables the button, so taps are ignored until onBindViewHolder
     * re-enables it. It then passes the download id to the matching listener method.
     */
    public static void retryItem(DownloadProgressAdapter adapter, ItemViewHolder holder, DownloadItem item) {
        holder.actionButton.setEnabled(false);
        adapter.listener.onItemRetry(item.download.getId());
    }

    public static void resumeItem(DownloadProgressAdapter adapter, ItemViewHolder holder, DownloadItem item) {
        holder.actionButton.setEnabled(false);
        adapter.listener.onItemResume(item.download.getId());
    }

    public static void pauseItem(DownloadProgressAdapter adapter, ItemViewHolder holder, DownloadItem item) {
        holder.actionButton.setEnabled(false);
        adapter.listener.onItemPause(item.download.getId());
    }

    /**
     * Sends onItemResume, the same call as resumeItem.
     */
    public static void restartItem(DownloadProgressAdapter adapter, ItemViewHolder holder, DownloadItem item) {
        holder.actionButton.setEnabled(false);
        adapter.listener.onItemResume(item.download.getId());
    }

    /**
     * Holds one row's views, looked up once for each inflated layout.
     */
    public static final class ItemViewHolder extends RecyclerView.ViewHolder {

        public final TextView progressTextView;
        public final TextView titleView;
        final TextView statusView;
        final TextView sizeView;
        final TextView speedView;
        final TextView remainingView;
        public final ProgressBar progressBar;
        final ImageView thumbnailView;
        final ImageView cancelButton;
        public final ImageView actionButton;

        ItemViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.titleTextView);
            statusView = view.findViewById(R.id.status_TextView);
            progressBar = view.findViewById(R.id.progressBar);
            sizeView = view.findViewById(R.id.downloadSizeTextView);
            speedView = view.findViewById(R.id.downloadSpeedTextView);
            actionButton = view.findViewById(R.id.actionButton);
            progressTextView = view.findViewById(R.id.progress_TextView);
            remainingView = view.findViewById(R.id.remaining_TextView);
            thumbnailView = view.findViewById(R.id.thumbnailImg);
            cancelButton=view.findViewById(R.id.cancelAction);
        }
    }

    /**
     * One row's data: the Download stored when the item was added, its total size text, and the
     * speed and eta that onBindViewHolder reads.
     */
    public static final class DownloadItem {

        public int id;
        public Download download;
        public String totalSize;
        /**
         * 0 means the speed text is blank.
         */
        long speed = 0L;
        /**
         * -1 means the remaining-time text is blank.
         */
        long eta = -1L;

        /**
         * hashCode and equals use only id, so two items for one download are equal; items.indexOf
         * relies on this when removing a failed row.
         */
        @Override
        public int hashCode() {
            return id;
        }

        @Override
        public String toString() {
            if (download == null) {
                return "";
            }
            return download.toString();
        }

        @Override
        public boolean equals(Object obj) {
            return obj == this || (obj instanceof DownloadItem && ((DownloadItem) obj).id == id);
        }
    }
}
