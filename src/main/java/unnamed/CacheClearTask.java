/*
 * Runnable that empties the app's cache directory on whatever thread runs it. It uses the external
 * cache when storage is mounted and the internal one otherwise, deletes only top-level files, and
 * ends silently on any exception.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;

final class CacheClearTask implements Runnable {
    final Context context;

    CacheClearTask(final Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        try {
            File cacheDirectory;
            if (Environment.getExternalStorageState().equals("mounted")) {
                cacheDirectory = context.getExternalCacheDir();
            } else {
                cacheDirectory = context.getCacheDir();
            }
            FileUtils.deleteFilesInDirectory(cacheDirectory);
        } catch (Exception ex) {
        }
    }
}
