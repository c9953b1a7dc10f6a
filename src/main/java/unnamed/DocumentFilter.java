/*
 * Filters a DocumentListAdapter's documents by folder id and publishes the result back into the
 * adapter. performFiltering runs on the filter's background thread, reads the full documents list
 * under the adapter's lock and builds a new list. publishResults then replaces filteredDocuments
 * with that list and notifies the adapter. A null or empty constraint restores a copy of every
 * document.
 */
package unnamed;

import android.widget.Filter;

import au.com.brasazo.models.Document;

import java.util.ArrayList;

final class DocumentFilter extends Filter
{

    private DocumentFilter(DocumentListAdapter documentlistadapter)
    {
        super();
        adapter = documentlistadapter;
    }

    DocumentFilter(DocumentListAdapter documentlistadapter, byte byte0)
    {
        this(documentlistadapter);
    }

    @Override
    protected final android.widget.Filter.FilterResults performFiltering(CharSequence charsequence)
    {
        android.widget.Filter.FilterResults filterresults = new android.widget.Filter.FilterResults();
        // Makes sure filteredDocuments is non-null before filtering, because getDocument and
        // getCount read it.
        if (adapter.filteredDocuments == null)
        {
            synchronized (adapter.lock)
            {
                adapter.filteredDocuments = new ArrayList<Document>();
            }
        }
        if (charsequence != null && charsequence.length() != 0)
        {
            synchronized (adapter.lock)
            {
                // Keep the documents whose folder id matches the constraint
                ArrayList<Document> arraylist = new ArrayList<Document>();
                for (Document document : adapter.documents)
                {
                    // String.equals receives the constraint object itself, so a document matches
                    // only when the constraint is a String equal to its folder id; documents
                    // without a folder or folder id never match.
                    if (document.folder != null && document.folder.id != null && document.folder.id.equals(charsequence))
                        arraylist.add(document);
                }

                filterresults.values = arraylist;
                filterresults.count = arraylist.size();
            }
        } else
        {
            synchronized (adapter.lock)
            {
                // The unfiltered result is a copy of the documents list, so afterwards the two
                // fields refer to separate lists.
                filterresults.values = new ArrayList<Document>(adapter.documents);
                filterresults.count = adapter.documents.size();
            }
        }
        return filterresults;
    }

    @Override
    protected final void publishResults(CharSequence charsequence, android.widget.Filter.FilterResults filterresults)
    {
        synchronized (adapter.lock)
        {
            adapter.filteredDocuments = (ArrayList<Document>)filterresults.values;
            // An empty result invalidates the data set instead of reporting a change.
            if (filterresults.count > 0)
                adapter.notifyDataSetChanged();
            else
                adapter.notifyDataSetInvalidated();
        }
    }

    final DocumentListAdapter adapter;
}
