/*
 * Adapts a list of folders for a list or spinner and shows each folder's name, with the name none
 * in any letter case shown as All Documents. Every mutation and lookup override works on the
 * constructor's list, and none calls notifyDataSetChanged, so callers refresh the view themselves.
 * Drop-down rows are built exactly like closed rows.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import au.com.brasazo.R;
import au.com.brasazo.models.Folder;

import java.util.Collection;
import java.util.List;

public final class FolderAdapter extends ArrayAdapter<Folder> {

    private final LayoutInflater inflater;
    private final int layoutRes;
    /**
     * The same list object handed to the superclass; all overrides read and write it directly.
     */
    private final List<Folder> folders;

    public FolderAdapter(Context context, List<Folder> folders) {
        super(context, R.layout.item_folder_itemview, folders);
        this.inflater = LayoutInflater.from(context);
        this.layoutRes = R.layout.item_folder_itemview;
        this.folders = folders;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final Folder folder = getFolder(position);
        View view = convertView;
        FolderViewHolder viewHolder;

        if (convertView == null) {
            // Inflated with a null parent, so the layout root's own layout parameters are not
            // applied.
            view = inflater.inflate(layoutRes, null);
            viewHolder = new FolderViewHolder();
            viewHolder.nameText = (TextView) view
                    .findViewById(R.id.folderName);
            view.setTag(viewHolder);
        } else {
            viewHolder = (FolderViewHolder) view.getTag();
        }

        String name = folder.name;
        // The comparison ignores case, so None and NONE also become All Documents. A folder with a
        // null name throws here.
        if (folder.name.equalsIgnoreCase("none")) {
            name = "All Documents";
        }

        viewHolder.nameText.setText(name);

        return view;

    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }

    @Override
    public void addAll(Collection<? extends Folder> collection) {
        // Both branches append every element in order; only the platform API level decides which
        // branch runs.
        if (Build.VERSION.SDK_INT >= 11) {
            folders.addAll(collection);
        } else {
            for (final Folder mailboxRuleInfo : collection) {
                this.folders.add(mailboxRuleInfo);
            }
        }
    }

    @Override
    public void clear() {
        folders.clear();
    }

    @Override
    public void add(Folder object) {
        folders.add(object);
    }

    private Folder getFolder(int location) {
        return folders.get(location);
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public Folder getItem(int position) {
        return getFolder(position);
    }

    @Override
    public void remove(Folder object) {
        folders.remove(object);
    }

    @Override
    public void insert(Folder object, int index) {
        folders.add(index, object);
    }

    /**
     * Matches by id rather than by equals, so a different Folder instance with the same id is
     * found. Returns -1 when nothing matches, and the first match wins among duplicate ids. Each
     * stored folder needs a non-null id.
     */
    @Override
    public int getPosition(Folder item) {
        int position = -1;
        for (int i = 0; i < folders.size(); i++) {
            if (folders.get(i).id.equals(item.id)) {
                position = i;
                break;
            }
        }
        return position;
    }

}
