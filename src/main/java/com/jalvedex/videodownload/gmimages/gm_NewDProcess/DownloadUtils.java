/*
 * Helpers for saving downloads: where to save them, what to name them, and how to show their
 * sizes.
 */
package com.jalvedex.videodownload.gmimages.gm_NewDProcess;

import android.content.Context;
import android.os.Environment;

import com.jalvedex.videodownload.gmimages.R;

import java.io.File;
import java.text.SimpleDateFormat;

public final class DownloadUtils
{
    public static String getDownloadFolder()
    {
        // The folder sits directly under the external storage root, and mkdir creates only that
        // last level; the path is returned even if creation fails.
        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "Video Downloader and Browser");

        if (!folder.exists()) {
            folder.mkdir();
        }
        return folder.getAbsolutePath();
    }

    /** Get file name from url */
    public static String getFileNameFromUrl(String videoUrl)
    {
        // The fallback name is built from the current time as day-month-year, hyphen,
        // hour-minute-second.
        String downloadFileNameDefault = new SimpleDateFormat("dd-MM-yyyy HH-mm-ss").format(System.currentTimeMillis());

        String downloadFileName;
        try
        {
            // Takes the text between the last '/' and the last ".mp4", so ".../clips/cat.mp4"
            // gives "cat". A URL without ".mp4", or a null URL, throws here and falls back to the
            // time-based name.
            downloadFileName = videoUrl.substring(videoUrl.lastIndexOf("/") + 1, videoUrl.lastIndexOf(".mp4"));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            downloadFileName = downloadFileNameDefault;
        }

        return downloadFileName;
    }

    /**
     * Picks the largest unit the length reaches, using powers of 1024: for example, 1536 becomes
     * 1.5 under the KiB format, and 1023 stays in bytes. A null context returns an empty string.
     */
    public static String formatFileSize(long length, Context context)
    {
        if (context == null) return "";

        if (length < 1024L)
        {
            return String.format(context.getString(R.string.app_size_b), (double) length);
        }
        else if (length < Math.pow(1024D, 2D))
        {
            return String.format(context.getString(R.string.app_size_kib), (double) length / 1024D);
        }
        else if (length < Math.pow(1024D, 3D))
        {
            return String.format(context.getString(R.string.app_size_mib), (double) length / Math.pow(1024D, 2D));
        }
        else
        {
            return String.format(context.getString(R.string.app_size_gib), (double) length / Math.pow(1024D, 3D));
        }
    }
}
