/*
 * Adapts a list of notification items into a list of date headers, spacers and message rows, none
 * of which can be selected. getView inflates a fresh view on every call and ignores convertView.
 * It labels each header Today, Yesterday or a formatted date, and fills every non-spacer row with
 * the formatter's message text. restoreState appends parcelled items through the superclass add
 * with automatic notification off, then notifies once.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import au.com.brasazo.R;
import au.com.brasazo.models.NotificationItem;

import com.google.inject.Inject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import roboguice.RoboGuice;

import org.joda.time.DateTime;

public final class NotificationItemAdapter extends ArrayAdapter<NotificationItem> {

    @Inject
    RequestDispatcher httpStack;

    @Inject
    ConfigStore config;

    /**
     * The same list handed to the superclass, so restoreState's super.add appends to it, and
     * getCount and getItem read it.
     */
    public final List<NotificationItem> items;
    private final LayoutInflater inflater;
    private final int layoutRes;

    public NotificationItemAdapter(Context context, List<NotificationItem> objects) {
        super(context, R.layout.item_notification_listitem, objects);
        inflater = LayoutInflater.from(context);
        this.layoutRes = R.layout.item_notification_listitem;
        this.items = objects;
        RoboGuice.getInjector(context).injectMembersWithoutViews(this);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final NotificationItem item = getNotificationItem(position);

        View view = convertView;

        // The layout follows the item kind: first header, other header, spacer, or the standard
        // message layout.
        if (item.isHeader) {
            view = inflater.inflate(item.isFirstHeader ? R.layout.item_notification_header_first : R.layout
                    .item_notification_header, null);
        } else if (item.isSpacer) {
            view = inflater.inflate(R.layout.item_notification_spacer, null);
        } else {
            view = inflater.inflate(layoutRes, null);
        }

        // TODO : Need to add a view holder pattern here
        if (item.isHeader) {

            final Date dateToMatch = item.creationTime;

            boolean isThisDay = false;

            // Counts as today only when year, month and day of month all match the current date in
            // the default time zone.
            if (dateToMatch != null) {

                final Time dateFromString = new Time();

                dateFromString.set(dateToMatch.getTime());

                final int thenYear = dateFromString.year;
                final int thenMonth = dateFromString.month;
                final int thenDay = dateFromString.monthDay;

                final Time today = new Time();
                today.set(System.currentTimeMillis());

                if (thenYear == today.year && thenMonth == today.month &&
                        thenDay == today.monthDay) {
                    isThisDay = true;
                }

            }

            String dateString;

            if (isThisDay) {
                dateString = "Today";
            } else {
                // Is it yesterday?

                Date creationDate = item.creationTime;
                // Counts as yesterday only when strictly after yesterday's midnight and strictly
                // before today's midnight, so an item stamped exactly at yesterday's midnight
                // falls through to the full date.
                DateTime today = DateTime.now();
                DateTime todayMidnight = today.withTimeAtStartOfDay();
                DateTime yesterdayMidnight =
                        todayMidnight.plusDays(-1);
                DateTime testDate = new DateTime(creationDate);

                boolean wasYesterday = testDate.isAfter(yesterdayMidnight)
                        && testDate.isBefore(DateTime.now().withTimeAtStartOfDay());

                if (wasYesterday) {
                    dateString = "Yesterday";
                } else {
                    // Older dates show day, short month name and four-digit year in the default
                    // locale.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
                    dateString = sdf.format(item.creationTime);
                }
            }

            // Every header layout must contain a dateText view, or this dereference fails.
            TextView tv = (TextView) view.findViewById(R.id.dateText);
            tv.setText(dateString);
        }

        // Headers and message rows both get message text, so both kinds of layout need
        // messageText; spacers get none.
        if (!item.isSpacer) {
            final String formattedMessage = NotificationMessageFormatter.formatMessage(getContext(), item);
            final TextView textView = (TextView) view.findViewById(R.id.messageText);
            textView.setText(formattedMessage);
        }

        return view;
    }

    /**
     * Every row, messages included, reports itself disabled, so no row can be clicked or selected.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    private NotificationItem getNotificationItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public NotificationItem getItem(int position) {
        return getNotificationItem(position);
    }

    /**
     * Does nothing unless the bundle holds the adapter's key. Otherwise it appends after any
     * existing items, so a second call duplicates entries.
     */
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null &&
                savedInstanceState.containsKey("data_NotificationItemViewAdapter")) {
            final Parcelable[] savedArray = savedInstanceState.getParcelableArray(
                    "data_NotificationItemViewAdapter");
            setNotifyOnChange(false);
            for (final Parcelable parcelable : savedArray) {
                super.add((NotificationItem) parcelable);
            }
            notifyDataSetChanged();
        }
    }

}
