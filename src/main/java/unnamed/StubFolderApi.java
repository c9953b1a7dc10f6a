/*
 * Folder API that answers every fetch with a single folder, parsed from fixed JSON, named All
 * Documents with a count of 8.
 */
package unnamed;

import au.com.brasazo.models.Folder;

import java.util.ArrayList;
import java.util.List;

public class StubFolderApi implements FolderApi {
    @Override
    public final void fetchFolders(Object ref, ListCallback<Folder> responseListener) {
        List<Folder> folders = new ArrayList<Folder>();
        folders.add(Folder.fromJson("{\"name\":\"All Documents\",\"count\":8}"));
        responseListener.onResponse(folders);
    }

}
