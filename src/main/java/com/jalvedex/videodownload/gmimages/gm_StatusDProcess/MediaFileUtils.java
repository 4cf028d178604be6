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

/**
 * Copies files and asks the media scanner to index the copy, going through the granted SAF tree
 * when the path lies on secondary storage.
 */
public final class MediaFileUtils
{
    // Reports the end of the source as 0 bytes read
    static final class ChannelWrapper
        implements ReadableByteChannel
    {

        ReadableByteChannel channel;

        ChannelWrapper(ReadableByteChannel readablebytechannel)
        {
            channel = readablebytechannel;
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
        public final int read(ByteBuffer bytebuffer)
            throws IOException
        {
            // Negative counts, meaning end of stream, are reported as 0.
            int i = channel.read(bytebuffer);
            if(i > 0)
                return i;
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
    public static void copyFileAndScan(File file, String s, Context context)
        throws IOException
    {
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        BufferedInputStream bufferedinputstream = null;
        try
        {
            File source = new File(file.getPath());
            if(isReadable(source))
            {
                bufferedinputstream = new BufferedInputStream(new FileInputStream(source));
                inChannel = (new RandomAccessFile(source, "r")).getChannel();
            }
            File target = new File(s);
            (new StringBuilder("----303030----")).append(target);
            if(isWritable(target))
            {
                (new StringBuilder("----303030--000--")).append(target);
                outChannel = (new RandomAccessFile(target, "rw")).getChannel();
            } else
            {
                // Direct writes are refused, as on a removable card: write through the granted
                // SAF tree instead.
                DocumentFile document = getDocumentFile(target, context);
                if(document != null)
                    outChannel = ((FileOutputStream) context.getContentResolver().openOutputStream(document.getUri(), "rw")).getChannel();
            }
            if(inChannel != null && outChannel != null)
            {
                transferChannel(inChannel, outChannel, file);
            } else
            {
                throw new FileNotFoundException(s);
            }
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
            // The rethrown exception carries no message or cause; the details appear only in the
            // printed trace.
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
                if(bufferedinputstream != null)
                {
                    bufferedinputstream.close();
                }
            }
            catch(IOException ioexception1)
            {
                ioexception1.printStackTrace();
            }
            scanPath(s, context);
        }
    }

    /**
     * Returns the first storage root that the file's canonical path starts with, or null if none
     * matches or the path cannot be resolved.
     */
    private static String findStorageRoot(File file, Context context)
    {
        String as[] = getStorageRoots(context);
        for(int i = 0; i < as.length; i++)
        {
            try
            {
                if(file.getCanonicalPath().startsWith(as[i]))
                    return as[i];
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
        // API 19 and below: there is no tree URI, so the file is wrapped directly.
        if(Build.VERSION.SDK_INT <= 19)
            return DocumentFile.fromFile(file);
        String s = findStorageRoot(file, context);
        if(s == null)
            return null;
        boolean flag;
        String relativePath;
        try
        {
            String canonicalPath = file.getCanonicalPath();
            if(!s.equals(canonicalPath))
            {
                flag = false;
                // Drops the root and its separator: root "/storage/ABCD" and
                // "/storage/ABCD/DCIM/a.jpg" give "DCIM/a.jpg".
                relativePath = canonicalPath.substring(1 + s.length());
            } else
            {
                flag = true;
                relativePath = null;
            }
        }
        catch(IOException ioexception)
        {
            return null;
        }
        catch(Exception exception)
        {
            flag = true;
            relativePath = null;
        }
        // Tree URI granted earlier and stored under "URI"; without it there is no document access.
        String uriString = PreferenceManager.getDefaultSharedPreferences(context).getString("URI", null);
        Uri uri;
        if(uriString != null)
            uri = Uri.parse(uriString);
        else
            uri = null;
        if(uri == null)
            return null;
        DocumentFile documentfile = DocumentFile.fromTreeUri(context, uri);
        if(flag)
            return documentfile;
        String parts[] = relativePath.split("\\/");
        for(int i = 0; i < parts.length; i++)
        {
            DocumentFile child = documentfile.findFile(parts[i]);
            if(child == null)
            {
                // Missing intermediate segments become folders, and the last becomes a file of
                // type "image".
                if(i < parts.length - 1)
                    documentfile = documentfile.createDirectory(parts[i]);
                else
                    documentfile = documentfile.createFile("image", parts[i]);
            } else
            {
                documentfile = child;
            }
        }
        return documentfile;
    }

    /**
     * Gets the roots of secondary volumes by cutting each app-specific folder at "/Android/data",
     * e.g. "/storage/ABCD-1234/Android/data/pkg/files/external" gives "/storage/ABCD-1234". The
     * primary volume is skipped.
     */
    private static String[] getStorageRoots(Context context)
    {
        List<String> arraylist = new ArrayList<>();
        File afile[] = context.getExternalFilesDirs("external");
        int j = afile.length;
        for(int i = 0; i < j; i++)
        {
            File file = afile[i];
            if(file == null || file.equals(context.getExternalFilesDir("external")))
                continue;
            int k = file.getAbsolutePath().lastIndexOf("/Android/data");
            if(k >= 0)
            {
                String s = file.getAbsolutePath().substring(0, k);
                try
                {
                    // Canonical form to match findStorageRoot's canonical paths; on failure the
                    // raw path is kept.
                    s = (new File(s)).getCanonicalPath();
                }
                catch(IOException ioexception) { }
                arraylist.add(s);
            }
        }

        if(arraylist.isEmpty())
            arraylist.add("/storage/sdcard1");
        return (String[])arraylist.toArray(new String[0]);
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

    /**
     * Checks writability by opening the file in append mode, which creates it if missing. A file
     * created by this check is deleted again, and canWrite is read before that.
     */
    private static boolean isWritable(File file)
    {
        boolean flag = file.exists();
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
        boolean flag1 = file.canWrite();
        if(!flag)
            file.delete();
        return flag1;
    }

    private static void scanPath(String s, Context context)
    {
        if(s != null)
        {
            // Resolving through the SAF tree may create missing folders and the file itself.
            getDocumentFile(new File(s), context);
            // The scanner indexes file URIs only, so the path itself is handed on.
            broadcastScan(Uri.fromFile(new File(s)), context);
        }
    }

    private static void transferChannel(FileChannel filechannel, FileChannel filechannel1, File file)
        throws IOException
    {
        ChannelWrapper wrapper = new ChannelWrapper(filechannel);
        (new StringBuilder("---size---000---")).append(file.length());
        // Copies up to the source length, writing from position 0 of the target, then cuts off
        // whatever a longer earlier target held beyond that.
        filechannel1.transferFrom(wrapper, 0L, file.length());
        filechannel1.truncate(file.length());
    }
}
