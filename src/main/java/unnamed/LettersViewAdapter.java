/*
 * Adapts a list of letters for an inbox list. It binds a title, a received date, an optional item
 * id and a logo image that is loaded asynchronously for two specific row layouts. Binding one of
 * the last four rows asks listeners to load more, at most once per count. Adds and clears take a
 * shared lock and go to filteredLetters once LettersFilter has created it, otherwise to the
 * visible list. saveState and restoreState round-trip the visible list through a Bundle, and
 * cancelPendingRequests stops outstanding image loads.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.brasazo.R;
import au.com.brasazo.models.Letter;
import au.com.brasazo.utils.DateUtils;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import roboguice.RoboGuice;

public final class LettersViewAdapter extends ArrayAdapter<Letter> {

    @Inject
    RequestDispatcher httpStack;

    @Inject
    ConfigStore config;

    private final Drawable placeholder;
    private ImageLoader imageLoader;
    /**
     * The list currently shown. It starts as the constructor's list and is replaced by each result
     * the filter publishes; the filter writes it directly.
     */
    List<Letter> letters;
    private final LayoutInflater inflater;
    private final int layoutRes;
    private final List<AdapterListener> listeners;
    /**
     * Image loads started by getView and not yet cancelled. An entry is removed when its view is
     * rebound, and cancelPendingRequests empties the whole list.
     */
    private List<ImageRequest> pendingRequests;
    /**
     * The item count last sent to onLoadMore, so one count triggers a load-more request at most
     * once.
     */
    private int lastReportedCount;

    /**
     * Null until the first filter run. Afterwards it is the unfiltered master list that
     * LettersFilter copies from, and that add and clear update instead of letters.
     */
    List<Letter> filteredLetters;
    private Filter filter;
    /**
     * Mirrors the flag passed to setNotifyOnChange. It starts false, so this class's add and clear
     * methods stay silent until setNotifyOnChange(true) is called.
     */
    private boolean notifyOnChange;
    /**
     * Guards letters and filteredLetters between the UI thread and the filter's worker thread.
     */
    Object lock = new Object();

    public LettersViewAdapter(Context context, int layoutRes,
            List<Letter> objects, AdapterListener adapterListener) {
        super(context, layoutRes, objects);
        inflater = LayoutInflater.from(context);
        this.layoutRes = layoutRes;
        this.letters = objects;

        placeholder = context.getResources().getDrawable(
                R.drawable.placeholder_image);
        // Must run before the ImageLoader on the next line is built, because that reads the
        // injected httpStack.
        RoboGuice.getInjector(context).injectMembersWithoutViews(this);
        imageLoader = new ImageLoader(httpStack, new ImageCache());
        pendingRequests = new ArrayList<ImageRequest>();
        listeners = new ArrayList<AdapterListener>();
        // A null listener is skipped, which leaves the listener list empty.
        if (adapterListener != null) {
            listeners.add(adapterListener);
        }

    }

    /**
     * Saves only the visible list, so after a filter run it stores the filtered subset, not the
     * master copy.
     */
    public void saveState(final Bundle outState) {
        if (outState != null) {
            outState.putParcelableArray("data_lettersViewAdapter",
                    letters.toArray(new Letter[letters.size()]));
        }
    }

    /**
     * Appends each saved letter through addLetter, which targets filteredLetters if a filter has
     * run. Turning notification off keeps each add silent, and the single notifyDataSetChanged
     * refreshes once. A second call with the same bundle duplicates entries.
     */
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null
                && savedInstanceState.containsKey("data_lettersViewAdapter")) {
            final Parcelable[] savedArray = savedInstanceState
                    .getParcelableArray("data_lettersViewAdapter");
            setNotifyOnChange(false);
            for (final Parcelable parcelable : savedArray) {
                this.addLetter((Letter) parcelable);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Overridden so this class's own add, addAll and clear methods can read the flag, which
     * ArrayAdapter keeps private.
     */
    @Override
    public void setNotifyOnChange(boolean notifyOnChange) {
        super.setNotifyOnChange(notifyOnChange);
        this.notifyOnChange = notifyOnChange;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final Letter letter = getLetter(position);

        // With 20 letters, binding positions 16 to 19 calls notifyListeners, and lastReportedCount
        // limits this to one request per count.
        if (position >= getCount() - 4) {
            notifyListeners();
        }

        View view = convertView;
        LetterViewHolder viewHolder;

        // The layout is chosen from the letter at inflate time. getItemViewType separates the two
        // kinds, so the list only hands back a recycled view of the matching kind.
        if (convertView == null) {
           final boolean isPostBillPayInsert = letter.isPostBillPayInsert;

            view = inflater.inflate(
                    isPostBillPayInsert ? R.layout.item_postbillpay_inbox_itemview
                            : layoutRes, null);

            // The view root is cast to FrameLayout on these older platform levels, so the layout
            // root must be one there.
            if (Build.VERSION.SDK_INT < 14) {
                ((FrameLayout) view).setForeground(null);
            }

            viewHolder = new LetterViewHolder();
            viewHolder.titleText = (TextView) view
                    .findViewById(R.id.letterTitle);
            viewHolder.dateText = (TextView) view
                    .findViewById(R.id.letterDate);
            viewHolder.logoView = (ImageView) view
                    .findViewById(R.id.previewImage);
            viewHolder.idText = (TextView) view.findViewById(R.id.itemId);
            view.setTag(viewHolder);
        } else {
            viewHolder = (LetterViewHolder) view.getTag();
        }

        // Post bill pay inserts get no binding and show their layout as inflated.
        if (!letter.isPostBillPayInsert) {
            if (viewHolder.dateText != null) {
                // The creation date is turned to a string, parsed back, and formatted as day,
                // short month name and four-digit year.
                viewHolder.dateText.setText("Received "
                        + DateUtils.parseDate(letter.dateCreated.toString()).toString("dd MMM yyyy"));
            }

            viewHolder.titleText.setText(letter.getTitle());

            if (viewHolder.idText != null) {
                // The item id appears only when notifications are enabled and the show_item_ids
                // setting is true; otherwise the view takes no layout space.
                if (config.isNotificationsEnabled()
                        && config.getBoolean("show_item_ids", false)) {
                    viewHolder.idText.setVisibility(View.VISIBLE);
                    viewHolder.idText.setText(letter.contentId);
                } else {
                    viewHolder.idText.setVisibility(View.GONE);
                }
            }

            if (viewHolder.logoView != null) {

                // A recycled view drops the request from its previous binding.
                final Object previousRequest = viewHolder.logoView.getTag();
                // The request was stored as the logo view's tag when it started, which is how this
                // finds the previous binding's load.
                if (previousRequest instanceof ImageRequest) {
                    ((ImageRequest) previousRequest).cancel();
                    pendingRequests.remove(previousRequest);
                    viewHolder.logoView.setTag(null);
                }

                String imageUrl = null;

                // A logo is fetched only when memory is not low and the letter has the logo key
                // that belongs to this adapter's layout; the web-content and media layouts each
                // use their own key. Spaces in the image path become %20 before the path is
                // appended to the API base URL.
                if (!config.isLowMemory() && layoutRes == R.layout.item_webcontent_inbox_itemview &&
                        letter.logoUrls != null && letter.logoUrls.containsKey("homebillslug")) {
                    imageUrl = config.getApiUrl() + letter.logoUrls.get("homebillslug").img.toString().replace(" ","%20");
                    if (!StringUtils.isEmpty(imageUrl)) {
                        // Requests the image at 70 by 60 as converted by DimensionUtils.toPixels,
                        // then tags the view with the request so a later rebind can cancel it, and
                        // tracks it in pendingRequests.
                        ImageRequest request = imageLoader.load(imageUrl, new ImageViewTarget(viewHolder.logoView),
                                DimensionUtils.toPixels(config, 70),
                                DimensionUtils.toPixels(config, 60));
                        viewHolder.logoView.setTag(request);
                        pendingRequests.add(request);
                        viewHolder.logoView.setVisibility(View.VISIBLE);
                    } else {
                        imageUrl = "";
                    }
                } else if (!config.isLowMemory() && layoutRes == R.layout.item_media_inbox_itemview && letter.logoUrls != null &&
                        letter.logoUrls.containsKey("mailbillslug")) {
                    imageUrl = config.getApiUrl() + letter.logoUrls.get("mailbillslug").img.toString().replace(" ","%20");
                    if (!StringUtils.isEmpty(imageUrl)) {
                        final ImageRequest request = imageLoader.load(imageUrl, new ImageViewTarget(viewHolder.logoView),
                                DimensionUtils.toPixels(config, 70),
                                DimensionUtils.toPixels(config, 60));
                        viewHolder.logoView.setTag(request);
                        pendingRequests.add(request);
                        viewHolder.logoView.setVisibility(View.VISIBLE);
                    } else {
                        imageUrl = "";
                    }
                }

                // Every row that started no load, whether from low memory, another layout or a
                // missing key, shows the placeholder instead.
                if (StringUtils.isEmpty(imageUrl)) {
                    viewHolder.logoView.setImageDrawable(placeholder);
                    viewHolder.logoView.setVisibility(View.VISIBLE);
                }
            }
        }


        return view;
    }

    /**
     * Synchronized so the compare and the update of lastReportedCount happen together. Every
     * listener receives the current count.
     */
    private synchronized void notifyListeners() {
        if (lastReportedCount != getCount()) {
            lastReportedCount = getCount();
            for (AdapterListener listener : listeners) {
                listener.onLoadMore(getCount());
            }
        }
    }

    @Override
    public Letter getItem(int position) {
        return getLetter(position);
    }

    public Letter getLetter(int position) {
        return letters.get(position);
    }

    /**
     * Ids are positions, so an item's id changes when filtering changes its position.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void add(Letter object) {
        addLetter(object);
    }

    /**
     * After a filter run, new letters go only to the master copy and stay hidden until the filter
     * runs again and publishes. Before that, they join the visible list.
     */
    @Override
    public void addAll(Collection<? extends Letter> collection) {
        synchronized (lock) {
            // If we have a working filtered list, add to that.
            if (filteredLetters != null) {
                filteredLetters.addAll(collection);
            } else {
                letters.addAll(collection);
            }
        }
        if (notifyOnChange) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void addAll(Letter[] letters) {
        synchronized (lock) {
            // If we have a working filtered list, add to that.
            if (filteredLetters != null) {
                Collections.addAll(filteredLetters, letters);
            } else {
                Collections.addAll(this.letters, letters);
            }
        }

        if (notifyOnChange) {
            notifyDataSetChanged();
        }
    }

    public void addLetter(Letter object) {
        synchronized (lock) {
            // If we have a working filtered list, add to that.
            if (filteredLetters != null) {
                filteredLetters.add(object);
            } else {
                letters.add(object);
            }
        }
        if (notifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * Counts only the visible list, which after filtering is the filtered subset.
     */
    @Override
    public int getCount() {
            return letters.size();
    }

    /**
     * Two row kinds, matching getItemViewType: 0 for ordinary letters and 1 for post bill pay
     * inserts.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getLetter(position).isPostBillPayInsert ? 1 : 0;
    }

    /**
     * Once filtering has run, this clears only the master copy, and the visible list stays until
     * the next filter result.
     */
    @Override
    public void clear() {
        synchronized (lock) {
            // If we have a working filtered list, clear that.
            if (filteredLetters != null) {
                filteredLetters.clear();
            } else {
                letters.clear();
            }
        }
        if (notifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * Cancels every tracked request and recycles any bitmap it already holds, then forgets them
     * all. Call it only when those rows will no longer be drawn, because a recycled bitmap cannot
     * be drawn.
     */
    public void cancelPendingRequests() {
        if (pendingRequests != null) {
            for (ImageRequest request : pendingRequests) {
                request.cancel();
                if (request.bitmap != null && !request.bitmap.isRecycled()) {
                    request.bitmap.recycle();
                }
            }
            pendingRequests.clear();
        }
    }

    /**
     * Created lazily and then reused, so one LettersFilter and its snapshot serve every filter
     * call.
     */
    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new LettersFilter(this);
        }
        return filter;
    }

}
