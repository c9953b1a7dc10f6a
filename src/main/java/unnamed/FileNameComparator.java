/*
 * Orders files by name, ignoring case, so "a.txt" sorts before "B.txt".
 */
package unnamed;

import java.io.File;
import java.util.Comparator;

final class FileNameComparator implements Comparator {
    @Override
    public final int compare(final Object o, final Object o2) {
        return ((File) o).getName().toLowerCase().compareTo(((File) o2).getName().toLowerCase());
    }
}
