/*
 * Backs a filterable list of documents with two lists: documents holds every item, and
 * filteredDocuments holds what the list view shows. add, insert, remove and clear edit both lists
 * together, while DocumentFilter replaces filteredDocuments with a list built from documents under
 * the shared lock. getView binds either an add-file row or a document row with an amount, title,
 * received date, logo and superseded marker, and reports the count to the AdapterListener
 * callbacks when the last rows are drawn. saveDocuments and restoreDocuments carry the documents
 * across a Bundle.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.brasazo.models.Document;
import au.com.brasazo.utils.DateUtils;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import roboguice.RoboGuice;

public final class DocumentListAdapter extends ArrayAdapter
    implements Filterable
{

    /**
     * documents and filteredDocuments are separate copies of the given list, so add, insert,
     * remove and clear here edit only those copies; the listener passed in becomes the only count
     * listener.
     */
    public DocumentListAdapter(Context context, List<Document> list, AdapterListener adapterlistener)
    {
        super(context, 0x7f030055, list);
        lock = new Object();
        documents = new ArrayList<Document>(list);
        filteredDocuments = new ArrayList<Document>(documents);
        inflater = LayoutInflater.from(context);
        layoutResId = 0x7f030055;
        RoboGuice.getInjector(context).injectMembersWithoutViews(this);
        countListeners = new ArrayList<AdapterListener>();
        countListeners.add(adapterlistener);
        // httpStack is read here, so the injection call above must already have run.
        imageLoader = new ImageLoader(httpStack, new ImageCache());
        pendingImageRequests = new ArrayList<ImageRequest>();
    }

    @Override
    public final void add(Object item)
    {
        addDocument((Document)item);
    }

    @Override
    public final void addAll(Collection collection)
    {
        // Appends to both lists, so the new items are shown at once even while a filter is
        // applied.
        filteredDocuments.addAll(collection);
        documents.addAll(collection);
    }

    /**
     * Holding the lock keeps the append from interleaving with DocumentFilter, which reads
     * documents under the same lock.
     */
    public final void addDocument(Document document)
    {
        synchronized (lock)
        {
            filteredDocuments.add(document);
            documents.add(document);
        }
    }

    @Override
    public final void clear()
    {
        filteredDocuments.clear();
        documents.clear();
    }

    public final Document getDocument(int i)
    {
        synchronized (lock)
        {
            // Positions index the visible filteredDocuments, not the full documents list.
            return filteredDocuments != null ? filteredDocuments.get(i) : null;
        }
    }

    @Override
    public final Filter getFilter()
    {
        if (filter == null)
            filter = new DocumentFilter(this, (byte)0);
        return filter;
    }

    /**
     * Matches by contentId rather than by identity and returns the first visible position with an
     * equal id, or -1 when there is none or filteredDocuments is null; for example, a copy of the
     * document at position 3 with the same contentId still yields 3.
     */
    private int indexOfDocument(Document document)
    {
        synchronized (lock)
        {
            if (filteredDocuments != null)
            {
                for (int i = 0; i < filteredDocuments.size(); i++)
                {
                    if (filteredDocuments.get(i).contentId.equals(document.contentId))
                        return i;
                }
                return -1;
            }
            return -1;
        }
    }

    @Override
    public final int getCount()
    {
        synchronized (lock)
        {
            return filteredDocuments != null ? filteredDocuments.size() : 0;
        }
    }

    // Tells the listeners about the item count once per distinct count
    private synchronized void notifyCountChanged()
    {
        // lastNotifiedCount starts at 0, so a list of 20 items calls onLoadMore(20) once, and
        // later calls do nothing until the count changes; an empty list never triggers a call.
        if (lastNotifiedCount != getCount())
        {
            lastNotifiedCount = getCount();
            for (AdapterListener adapterlistener : countListeners)
                adapterlistener.onLoadMore(getCount());
        }
    }

    @Override
    public final Object getItem(int i)
    {
        return getDocument(i);
    }

    @Override
    public final int getItemViewType(int i)
    {
        // Add-file rows are type 1 and document rows are type 0, which matches getViewTypeCount,
        // so a recycled view always comes back with the layout for its type.
        return getDocument(i).isAddFileVisible ? 1 : 0;
    }

    @Override
    public final int getPosition(Object item)
    {
        return indexOfDocument((Document)item);
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        String logoUrl = null;
        Document document = getDocument(i);
        // For example, with 20 rows, drawing positions 16 to 19 reports the count to the
        // listeners.
        boolean flag = document.isAddFileVisible;
        // Close to the end of the list
        if (i >= getCount() - 4)
            notifyCountChanged();
        DocumentViewHolder documentviewholder;
        if (view == null)
        {
            view = inflater.inflate(flag ? 0x7f03002d : layoutResId, null, false);
            documentviewholder = new DocumentViewHolder((byte)0);
            documentviewholder.iconView = (ImageView)view.findViewById(0x7f0e0029);
            documentviewholder.amountView = (TextView)view.findViewById(0x7f0e002e);
            documentviewholder.titleView = (TextView)view.findViewById(0x7f0e002b);
            documentviewholder.dateView = (TextView)view.findViewById(0x7f0e002a);
            documentviewholder.supersededView = view.findViewById(0x7f0e0095);
            view.setTag(documentviewholder);
        } else
        {
            documentviewholder = (DocumentViewHolder)view.getTag();
        }
        // Add-file rows are returned as inflated, with nothing bound.
        if (!flag)
        {
            String s1 = DimensionUtils.formatAmount(document.getAmountPayable());
            String title = "";
            // A bill takes serviceName as its title, and the literal "null" counts as missing; any
            // other content type, or a bill without a usable serviceName, falls back to title and
            // then to an empty string.
            if (!StringUtils.isEmpty(document.contentType) && document.contentType.equalsIgnoreCase("Bill"))
            {
                if (!StringUtils.isEmpty(document.serviceName) && !document.serviceName.equalsIgnoreCase("null"))
                    title = document.serviceName;
                else
                    title = "";
            }
            if (title == null || title.length() == 0)
            {
                if (!StringUtils.isEmpty(document.title) && !document.title.equalsIgnoreCase("null"))
                    title = document.title;
                else
                    title = "";
            }
            documentviewholder.amountView.setText(s1);
            documentviewholder.titleView.setText(title);
            // dateCreated is parsed by DateUtils and shown as "Received" plus day, short month and
            // year; an empty value blanks the line, so a recycled row keeps no earlier date.
            if (!StringUtils.isEmpty(document.dateCreated))
                documentviewholder.dateView.setText("Received " + DateUtils.parseDate(document.dateCreated).toString("dd MMM yyyy"));
            else
                documentviewholder.dateView.setText("");
            // The icon of a recycled row is cleared, and the request stored in its tag, if any, is
            // taken off pendingImageRequests.
            documentviewholder.iconView.setImageBitmap(null);
            pendingImageRequests.remove(documentviewholder.iconView.getTag());
            // Only documents that the user did not upload and that have a "mailbillslug" logo
            // entry load a remote logo, sized 70 by 60 through DimensionUtils; the request is kept
            // as the icon's tag so the next rebind can find it.
            if (document != null && !document.userUpload && document.logoUrls != null && document.logoUrls.containsKey("mailbillslug"))
            {
                // The URL is getApiUrl() followed by the image path, with spaces escaped as
                // %20.
                logoUrl = config.getApiUrl() + document.logoUrls.get("mailbillslug").img.toString().replace(" ", "%20");
                if (!StringUtils.isEmpty(logoUrl))
                {
                    ImageRequest imagerequest = imageLoader.load(logoUrl, new ImageLoadCallback(this, documentviewholder.iconView), authManager, config, true, DimensionUtils.scaleDimension(config, 70), DimensionUtils.scaleDimension(config, 60));
                    documentviewholder.iconView.setTag(imagerequest);
                    pendingImageRequests.add(imagerequest);
                    documentviewholder.iconView.setVisibility(0);
                } else
                {
                    logoUrl = "";
                }
            }
            // logoUrl also serves as a marker: "RESOURCE" records that the user-upload icon was
            // set, which stops the default-icon step below from replacing it.
            if (StringUtils.isEmpty(logoUrl) && document != null && document.userUpload)
            {
                documentviewholder.iconView.setImageResource(0x7f02001d);
                documentviewholder.iconView.setVisibility(0);
                logoUrl = "RESOURCE";
            }
            if (StringUtils.isEmpty(logoUrl))
            {
                documentviewholder.iconView.setImageResource(0x7f02001a);
                documentviewholder.iconView.setVisibility(0);
            }
            if (documentviewholder.supersededView != null && document != null && document.supersededDocs != null)
                documentviewholder.supersededView.setVisibility(document.supersededDocs.size() > 0 ? 0 : 8);
        }
        return view;
    }

    @Override
    public final int getViewTypeCount()
    {
        // Must equal the number of distinct values that getItemViewType returns, which are 0 and
        // 1.
        return 2;
    }

    @Override
    public final void insert(Object item, int index)
    {
        Document document = (Document)item;
        // The new document goes into documents just before the item at that visible position, or
        // at the end when index is past the visible list or that item is missing from documents;
        // for example, with filteredDocuments [B, D] and documents [A, B, C, D], inserting X at 1
        // gives [B, X, D] and [A, B, C, X, D].
        int documentsIndex = index < filteredDocuments.size() ? documents.indexOf(filteredDocuments.get(index)) : -1;
        filteredDocuments.add(index, document);
        documents.add(documentsIndex < 0 ? documents.size() : documentsIndex, document);
    }

    @Override
    public final void remove(Object item)
    {
        Document document = (Document)item;
        // Each list loses its first equal element; a list that does not contain the item is left
        // unchanged.
        filteredDocuments.remove(document);
        documents.remove(document);
    }

    public final void restoreDocuments(Bundle bundle)
    {
        // Restored documents are appended to whatever the adapter already holds, and the adapter
        // is told of the change once, after the loop.
        if (bundle != null && bundle.containsKey("data_storageViewAdapter"))
        {
            Parcelable[] aparcelable = bundle.getParcelableArray("data_storageViewAdapter");
            setNotifyOnChange(false);
            for (Parcelable parcelable : aparcelable)
                addDocument((Document)parcelable);

            notifyDataSetChanged();
        }
    }

    /**
     * Saves every document, not just the filtered ones, under the key restoreDocuments reads.
     */
    public final void saveDocuments(Bundle bundle)
    {
        bundle.putParcelableArray("data_storageViewAdapter", documents.toArray(new Document[documents.size()]));
    }

    @Inject
    AuthManager authManager;
    @Inject
    ConfigStore config;
    public ArrayList<Document> documents;
    private DocumentFilter filter;
    /**
     * The list the adapter displays; DocumentFilter.publishResults replaces it entirely, so a
     * reference taken before a filter run is out of date afterwards.
     */
    ArrayList<Document> filteredDocuments;
    final Object lock;
    private final LayoutInflater inflater;
    private final int layoutResId;
    private final ImageLoader imageLoader;
    /**
     * Count last passed to onLoadMore; it starts at 0.
     */
    private int lastNotifiedCount;
    @Inject
    RequestDispatcher httpStack;
    private final List<AdapterListener> countListeners;
    /**
     * Logo requests started by getView; an entry is removed only when its row is bound again.
     */
    private List<ImageRequest> pendingImageRequests;
}
