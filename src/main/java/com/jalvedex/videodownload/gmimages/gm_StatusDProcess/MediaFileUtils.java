/*
 * Copies a file to a target path and asks the media scanner to index the result, writing through a
 * Storage Access Framework tree when the target cannot be written directly. copyFileAndScan probes
 * the source and target and opens a channel on each. transferChannel then copies and trims, after
 * which everything is closed and scanPath is called. For the tree route, getDocumentFile finds
 * which storage root from getStorageRoots contains the path. It then walks or creates each path
 * segment under the tree URI saved under the "URI" preference key.
 */
package com.jalvedex.videodownload.gmimages.gm_StatusDProcess;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.provider.DocumentFile;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.util.ArrayList;
import java.util.List;

public final class MediaFileUtils
{
    // Reports the end of the source as 0 bytes read
    static final class ChannelWrapper
        implements ReadableByteChannel
    {

        ReadableByteChannel channel;

        ChannelWrapper(ReadableByteChannel channel)
        {
            this.channel = channel;
        }

        @Override
        public final void close()
            throws IOException
        {
            channel.close();
        }

        @Override
        public final boolean isOpen()
        {
            return channel.isOpen();
        }

        @Override
        public final int read(ByteBuffer buffer)
            throws IOException
        {
            // A read of -1 at the end of the source, or of 0, comes back as 0, so callers never
            // see a negative count.
            int count = channel.read(buffer);
            if(count > 0)
                return count;
            else
                return 0;
        }
    }


    public MediaFileUtils()
    {
    }

    private static void broadcastScan(Uri uri, Context context)
    {
        context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
    }

    /**
     * Copies only when the source is readable and the target writable, directly or through the
     * granted SAF tree; otherwise nothing is written and an IOException is thrown. The target is
     * scanned in the finally block, even after a failed copy.
     */
    public static void copyFileAndScan(File file, String targetPath, Context context)
        throws IOException
    {
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        BufferedInputStream inputStream = null;
        try
        {
            File source = new File(file.getPath());
            if(isReadable(source))
            {
                inputStream = new BufferedInputStream(new FileInputStream(source));
                // The copy reads through this read-only channel; a source that is missing or
                // unreadable leaves it null.
                inChannel = (new RandomAccessFile(source, "r")).getChannel();
            }
            File target = new File(targetPath);
            (new StringBuilder("----303030----")).append(target);
            // The probe opens the target in append mode, so existing bytes are not touched here.
            if(isWritable(target))
            {
                (new StringBuilder("----303030--000--")).append(target);
                // Mode "rw" opens without truncating; transferChannel trims any longer old content
                // afterwards.
                outChannel = (new RandomAccessFile(target, "rw")).getChannel();
            } else
            {
                // Direct writes are refused, as on a removable card: write through the granted
                // SAF tree instead.
                DocumentFile document = getDocumentFile(target, context);
                // Among other cases, the document is null when the path lies under no known
                // storage root or no tree URI was saved; the stream is cast to FileOutputStream to
                // get its channel.
                if(document != null)
                    outChannel = ((FileOutputStream) context.getContentResolver().openOutputStream(document.getUri(), "rw")).getChannel();
            }
            // If either channel is missing, a FileNotFoundException carrying the target path is
            // thrown, and the catch below turns it into a plain IOException.
            if(inChannel != null && outChannel != null)
            {
                transferChannel(inChannel, outChannel, file);
            } else
            {
                throw new FileNotFoundException(targetPath);
            }
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
            // The rethrown exception has no message or cause; the details appear only in the
            // printed stack trace.
            throw new IOException();
        }
        finally
        {
            try
            {
                if(inChannel != null)
                {
                    inChannel.close();
                }
                if(outChannel != null)
                {
                    outChannel.close();
                }
                if(inputStream != null)
                {
                    inputStream.close();
                }
            }
            catch(IOException ioexception1)
            {
                ioexception1.printStackTrace();
            }
            scanPath(targetPath, context);
        }
    }

    /**
     * Returns the first root that is a string prefix of the canonical path, e.g.
     * /storage/ABCD-1234 for /storage/ABCD-1234/DCIM/a.jpg. Returns null if no root matches or if
     * canonicalisation fails.
     */
    private static String findStorageRoot(File file, Context context)
    {
        String roots[] = getStorageRoots(context);
        for(int i = 0; i < roots.length; i++)
        {
            try
            {
                if(file.getCanonicalPath().startsWith(roots[i]))
                    return roots[i];
            }
            catch(IOException ioexception)
            {
                return null;
            }
        }
        return null;
    }

    // Resolves the file inside the granted SAF tree, creating missing folders and the file itself
    private static DocumentFile getDocumentFile(File file, Context context)
    {
        // Up to KitKat no tree is consulted; the file is wrapped directly.
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)
            return DocumentFile.fromFile(file);
        String root = findStorageRoot(file, context);
        if(root == null)
            return null;
        boolean isRoot;
        String relativePath;
        try
        {
            String canonicalPath = file.getCanonicalPath();
            if(!root.equals(canonicalPath))
            {
                isRoot = false;
                // The 1 + skips the separator after the root: root /storage/ABCD-1234 and path
                // /storage/ABCD-1234/Status/a.jpg give Status/a.jpg.
                relativePath = canonicalPath.substring(1 + root.length());
            } else
            {
                isRoot = true;
                relativePath = null;
            }
        }
        catch(IOException ioexception)
        {
            return null;
        }
        catch(Exception exception)
        {
            // Any other failure while computing the relative path falls back to returning the tree
            // root itself.
            isRoot = true;
            relativePath = null;
        }
        // Without a saved tree URI there is nothing to resolve against, so null is returned.
        String uriString = PreferenceManager.getDefaultSharedPreferences(context).getString("URI", null);
        Uri uri;
        if(uriString != null)
            uri = Uri.parse(uriString);
        else
            uri = null;
        if(uri == null)
            return null;
        DocumentFile document = DocumentFile.fromTreeUri(context, uri);
        if(isRoot)
            return document;
        // Example: Status/a.jpg splits into Status and a.jpg. A missing Status is created as a
        // directory, and a missing a.jpg, as the last segment, is created as a file with MIME type
        // "image".
        String parts[] = relativePath.split("\\/");
        for(int i = 0; i < parts.length; i++)
        {
            DocumentFile child = document.findFile(parts[i]);
            if(child == null)
            {
                if(i < parts.length - 1)
                    document = document.createDirectory(parts[i]);
                else
                    document = document.createFile("image", parts[i]);
            } else
            {
                document = child;
            }
        }
        return document;
    }

    /**
     * Derives volume roots from the app's per-volume external files dirs, skipping the primary
     * one; e.g. /storage/ABCD-1234/Android/data/.../files/external becomes /storage/ABCD-1234.
     */
    private static String[] getStorageRoots(Context context)
    {
        List<String> roots = new ArrayList<>();
        File dirs[] = context.getExternalFilesDirs("external");
        int j = dirs.length;
        for(int i = 0; i < j; i++)
        {
            File file = dirs[i];
            // Null entries stand for volumes that are not currently available.
            if(file == null || file.equals(context.getExternalFilesDir("external")))
                continue;
            int index = file.getAbsolutePath().lastIndexOf("/Android/data");
            if(index >= 0)
            {
                String root = file.getAbsolutePath().substring(0, index);
                try
                {
                    root = (new File(root)).getCanonicalPath();
                }
                catch(IOException ioexception) { }
                roots.add(root);
            }
        }

        // When no secondary volume is found, a fixed fallback root is used so findStorageRoot
        // still has one candidate.
        if(roots.isEmpty())
            roots.add("/storage/sdcard1");
        return roots.toArray(new String[0]);
    }

    private static boolean isReadable(File file)
    {
        if(!file.exists())
            return false;
        try
        {
            return file.canRead();
        }
        catch(SecurityException securityexception)
        {
            return false;
        }
    }

    private static boolean isWritable(File file)
    {
        // Remembered so that a file created only by the probe below can be removed again.
        boolean existed = file.exists();
        try
        {
            FileOutputStream stream = new FileOutputStream(file, true);
            try
            {
                stream.close();
            }
            catch(IOException ioexception)
            {
                ioexception.printStackTrace();
            }
        }
        catch(FileNotFoundException filenotfoundexception)
        {
            filenotfoundexception.printStackTrace();
            return false;
        }
        // Reached only if opening in append mode succeeded; the result is then canWrite on the
        // file as it exists right after the probe.
        boolean canWrite = file.canWrite();
        if(!existed)
            file.delete();
        return canWrite;
    }

    private static void scanPath(String path, Context context)
    {
        if(path != null)
        {
            // Called for its side effect: it may create missing folders and the file inside the
            // saved tree. Its result is discarded.
            getDocumentFile(new File(path), context);
            // The scanner indexes file URIs only, so the path itself is handed on.
            broadcastScan(Uri.fromFile(new File(path)), context);
        }
    }

    /**
     * The byte count comes from the source File passed in, not from the channel. For example, a 3
     * MB source written over a 5 MB old target leaves exactly 3 MB.
     */
    private static void transferChannel(FileChannel inChannel, FileChannel outChannel, File file)
        throws IOException
    {
        ChannelWrapper wrapper = new ChannelWrapper(inChannel);
        (new StringBuilder("---size---000---")).append(file.length());
        // Copies up to the source length, writing from position 0 of the target, then cuts off
        // whatever a longer earlier target held beyond that.
        outChannel.transferFrom(wrapper, 0L, file.length());
        outChannel.truncate(file.length());
    }
}
