package unnamed;

import au.com.brasazo.models.Folder;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds folder lists for pickers that also offer named choices such as "None" or "Create new".
 */
public final class ListMergeUtils
{
    /**
     * Returns a new list: one empty Folder per name (id "", count 0), in order, then the folders.
     */
    public static List<Folder> merge(List<Folder> folders, List<String> names)
    {
        List<Folder> merged = new ArrayList<Folder>();
        for (String name : names)
        {
            merged.add(new Folder(name, "", 0));
        }
        merged.addAll(folders);
        return merged;
    }
}
