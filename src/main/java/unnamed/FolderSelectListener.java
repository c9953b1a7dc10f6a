/*
 * Callbacks from the folder picker: a folder was chosen, or creating a new folder was requested.
 */
package unnamed;

import au.com.brasazo.models.Folder;

public interface FolderSelectListener {
    void onFolderSelected(Folder folder);

    void onCreateNewFolder();
}
