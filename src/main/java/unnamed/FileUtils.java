/*
 * File helpers: they turn content and document URIs into paths, names and sizes, pick and clear
 * the cache directory, guess MIME types, and read or write whole text files. getFileSize and
 * getFileName both fall back on getFilePathFromUri, which uses queryDataColumn for provider
 * lookups. The static block installs a shared name comparator and two filters that skip hidden
 * entries. The methods keep no state of their own.
 */
package unnamed;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public final class FileUtils {
    /**
     * Set once in the static block below and shared by every caller.
     */
    public static Comparator<File> FILE_NAME_COMPARATOR;
    public static FileFilter VISIBLE_DIRECTORY_FILTER;
    public static FileFilter VISIBLE_FILE_FILTER;

    static {
        FileUtils.FILE_NAME_COMPARATOR = new FileNameComparator();
        FileUtils.VISIBLE_FILE_FILTER = new VisibleFileFilter();
        FileUtils.VISIBLE_DIRECTORY_FILTER = new VisibleDirectoryFilter();
    }

    // Deletes the plain files directly inside the directory; subdirectories are left alone
    static void deleteFilesInDirectory(final File directory) {
        // A null directory, such as an unavailable external cache, is ignored, and so is a plain
        // file; listFiles can also return null, hence the second check.
        if (directory != null && directory.isDirectory()) {
            final File[] listFiles = directory.listFiles();
            if (listFiles != null) {
                for (final File file : listFiles) {
                    if (!file.isDirectory()) {
                        // A failed delete is not reported and the loop goes on with the next file.
                        file.delete();
                    }
                }
            }
        }
    }

    /**
     * Returns the extension with its dot, lower-cased: "Photo.JPG" gives ".jpg", a name without a
     * dot gives "", and null gives null.
     */
    public static String getFileExtension(final String s) {
        if (s == null) {
            return null;
        }
        final int lastIndex = s.lastIndexOf(".");
        if (lastIndex >= 0) {
            return s.substring(lastIndex).toLowerCase();
        }
        return "";
    }

    public static String getMimeType(final String s) {
        final String fileExtension = getFileExtension(s);
        String singleton = "application/octet-stream";
        // The leading dot is stripped before the lookup. Only a missing extension keeps the
        // octet-stream default; an unknown extension yields whatever MimeTypeMap returns, which
        // can be null.
        if (fileExtension != null && fileExtension.length() > 0) {
            singleton = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.substring(1).toLowerCase());
        }
        return singleton;
    }

    /**
     * Resolves a URI to a filesystem path, or returns null when it cannot. On API 19 and up,
     * document URIs are handled by provider authority; other content URIs are resolved by querying
     * their _data column, and file URIs by their path.
     */
    private static String getFilePathFromUri(final Context context, final Uri uri) {
        String dataColumn = null;
        if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, uri)) {
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                // Document ids here look like volume:relative/path. Only the primary volume is
                // mapped, e.g. primary:DCIM/a.jpg becomes the external storage root plus
                // /DCIM/a.jpg.
                final String[] split = DocumentsContract.getDocumentId(uri).split(":");
                final String s2 = split[0];
                if ("primary".equalsIgnoreCase(s2)) {
                    dataColumn = Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // The document id is parsed as a number and appended to the public downloads URI;
                // a non-numeric id throws NumberFormatException.
                dataColumn = queryDataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(DocumentsContract.getDocumentId(uri))), null, null);
            } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // Media ids look like type:id. The type picks the image, video or audio
                // collection, and the id fills the _id selection.
                final String[] split2 = DocumentsContract.getDocumentId(uri).split(":");
                final String s3 = split2[0];
                Uri uri2;
                if ("image".equals(s3)) {
                    uri2 = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(s3)) {
                    uri2 = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else {
                    uri2 = null;
                    if ("audio".equals(s3)) {
                        uri2 = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }
                }
                dataColumn = queryDataColumn(context, uri2, "_id=?", new String[]{split2[1]});
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            dataColumn = queryDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            dataColumn = uri.getPath();
        }
        return dataColumn;
    }

    /**
     * Asks only for the _data column and returns the first row's value. It returns null when there
     * is no cursor, no row or no such column, and the finally block closes the cursor on every
     * path.
     */
    private static String queryDataColumn(final Context context, final Uri uri, final String s, final String[] array) {
        final String[] array2 = {"_data"};
        Cursor query = null;
        try {
            query = context.getContentResolver().query(uri, array2, s, array, (String) null);
            if (query == null) {
                return null;
            }
            if (!query.moveToFirst()) {
                return null;
            }
            final int index = query.getColumnIndex("_data");
            if (index < 0) {
                return null;
            }
            return query.getString(index);
        } finally {
            if (query != null) {
                query.close();
            }
        }
    }

    /**
     * Returns the size in bytes, or -1 when it cannot be found. Asset URIs are measured through
     * the asset manager by their file name, document URIs by the provider's _size column, and
     * anything else by resolving a path.
     */
    public static long getFileSize(final Context context, final Uri uri) {
        final boolean b = Build.VERSION.SDK_INT >= 19;
        long length;
        if (uri.getPath().contains("android_asset")) {
            length = -1L;
            try {
                // An IOException from openFd leaves the result at -1.
                length = context.getAssets().openFd(getFileName(context, uri)).getLength();
            } catch (IOException ex) {
            }
        } else if (b && DocumentsContract.isDocumentUri(context, uri)) {
            final Cursor query = context.getContentResolver().query(uri, null, null, null, null);
            if (query != null) {
                try {
                    if (query.moveToFirst()) {
                        query.getString(query.getColumnIndex("_display_name"));
                        final long long1 = query.getLong(query.getColumnIndex("_size"));
                        // The finally block still closes the cursor after this return.
                        return long1;
                    }
                } catch (Exception ex2) {
                    ex2.printStackTrace();
                } finally {
                    query.close();
                }
            }
            length = -1L;
        } else {
            final String path = getFilePathFromUri(context, uri);
            // For a path that does not exist, File.length returns 0 rather than -1.
            length = path == null ? -1L : new File(path).length();
        }
        return length;
    }

    /**
     * Returns the provider's display name for document URIs and the last segment of the resolved
     * path otherwise. It returns null when neither is available.
     */
    public static String getFileName(final Context context, final Uri uri) {
        String s = null;
        if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, uri)) {
            final Cursor query = context.getContentResolver().query(uri, null, null, null, null);
            if (query != null) {
                try {
                    if (query.moveToFirst()) {
                        s = query.getString(query.getColumnIndex("_display_name"));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    query.close();
                }
            }
        } else {
            final String path = getFilePathFromUri(context, uri);
            s = path == null ? null : new File(path).getName();
        }
        return s;
    }

    public static File createImageFile(final Context context) throws IOException {
        final File cacheDirectory = getCacheDirectory(context);
        if (cacheDirectory == null) {
            return null;
        }
        // The prefix is JPEG_ plus a yyyyMMdd_HHmmss timestamp and an underscore. createTempFile
        // adds unique characters before .jpg, so two calls in the same second still get separate
        // files.
        return File.createTempFile("JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_", ".jpg", cacheDirectory);
    }

    /**
     * Uses the same choice as CacheClearTask: the external cache when storage is mounted,
     * otherwise the internal one. Any exception yields null, which callers must handle.
     */
    private static File getCacheDirectory(final Context context) {
        File file = null;
        try {
            if (Environment.getExternalStorageState().equals("mounted")) {
                file = context.getExternalCacheDir();
            } else {
                file = context.getCacheDir();
            }
        } catch (Exception ex) {
        }
        return file;
    }

    /**
     * Each call starts a new thread and returns at once; nothing signals when clearing has
     * finished.
     */
    public static void clearCacheAsync(final Context context) {
        new Thread(new CacheClearTask(context)).start();
    }

    public static boolean fileExists(final String s) {
        return new File(s).exists();
    }

    /**
     * Every line is appended with a newline, so a file without a final newline gains one and
     * carriage-return line endings become single newlines. FileReader decodes with the platform
     * default charset.
     */
    public static String readFile(final String s) throws IOException {
        final File file = new File(s);
        final StringBuilder sb = new StringBuilder();
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader(file));
            while (true) {
                final String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                sb.append(line);
                sb.append('\n');
            }
            return sb.toString();
        } finally {
            if (bufferedReader != null) {
                bufferedReader.close();
            }
        }
    }

    /**
     * FileWriter truncates an existing file, so this replaces the content rather than appending to
     * it; closing in finally flushes the buffered text.
     */
    public static void writeFile(final String s, final String s2) throws IOException {
        final File file = new File(s);
        BufferedWriter bufferedWriter = null;
        try {
            bufferedWriter = new BufferedWriter(new FileWriter(file));
            bufferedWriter.write(s2);
        } finally {
            if (bufferedWriter != null) {
                bufferedWriter.close();
            }
        }
    }

    /**
     * The caller owns the returned stream and must close it; opening for output truncates an
     * existing file.
     */
    public static OutputStream openOutputStream(final String s) throws FileNotFoundException {
        return new BufferedOutputStream(new FileOutputStream(new File(s)));
    }

    public static InputStream openInputStream(final String s) throws FileNotFoundException {
        return new BufferedInputStream(new FileInputStream(new File(s)));
    }
}
