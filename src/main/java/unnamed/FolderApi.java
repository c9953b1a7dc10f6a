/*
 * Fetches the list of Folder values through a ListCallback.
 */
package unnamed;

import au.com.brasazo.models.Folder;

public interface FolderApi {
    void fetchFolders(final Object reference, final ListCallback<Folder> listCallback);
}
