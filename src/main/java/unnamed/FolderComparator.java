package unnamed;

import au.com.brasazo.models.Folder;

import java.util.Comparator;

/**
 * Case-insensitive folder name order: "bills" sorts after "Archive".
 */
final class FolderComparator implements Comparator<Folder> {
    @Override
    public final int compare(final Folder folder, final Folder folder2) {
        return folder.getName().compareToIgnoreCase(folder2.getName());
    }
}
