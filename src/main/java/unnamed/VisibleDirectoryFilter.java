/*
 * Accepts only directories whose names do not start with a dot, so ".cache" is skipped.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

final class VisibleDirectoryFilter implements FileFilter {
    @Override
    public final boolean accept(final File file) {
        final String name = file.getName();
        return file.isDirectory() && !name.startsWith(".");
    }
}
