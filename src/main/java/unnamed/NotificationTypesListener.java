/*
 * Receives the count and the list of NotificationTypes as two separate calls.
 */
package unnamed;

import au.com.brasazo.models.NotificationTypes;

import java.util.List;

public interface NotificationTypesListener {
    void onCountReceived(int i);

    void onTypesReceived(List<NotificationTypes> list);
}
