/*
 * Accepts regular files whose names do not start with a dot, rejecting, for example, ".nomedia".
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

final class VisibleFileFilter implements FileFilter {
    @Override
    public final boolean accept(final File file) {
        final String name = file.getName();
        return file.isFile() && !name.startsWith(".");
    }
}
