package unnamed;

import au.com.brasazo.models.NotificationItem;

import java.util.Comparator;

/**
 * Orders notifications newest first by creationTime, as the account history grouping needs.
 */
public final class NotificationItemComparator implements Comparator<NotificationItem> {
    @Override
    public final int compare(final NotificationItem item, final NotificationItem item2) {
        return item2.creationTime.compareTo(item.creationTime);
    }
}
