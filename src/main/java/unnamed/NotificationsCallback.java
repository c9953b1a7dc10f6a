/*
 * Unlike ErrorCallback, its onError carries a status and a message but no body.
 */
package unnamed;

import au.com.brasazo.models.NotificationItem;

import java.util.List;

public interface NotificationsCallback {
    void onError(int statusCode, String serviceMessage);

    void onReceiveNotifications(List<NotificationItem> list);
}
