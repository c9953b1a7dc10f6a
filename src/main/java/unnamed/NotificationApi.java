/*
 * Declares notification reads and updates. Type lookups answer through NotificationTypesListener,
 * the notification list through NotificationsCallback, and setting changes through
 * SuccessCallback.
 */
package unnamed;

public interface NotificationApi {
    Object fetchConsumerNotificationTypes(final Object reference, final NotificationTypesListener listener);

    Object updateNotificationSetting(final Object reference, final String notificationTypeId, final String channelId, final boolean receiveNotification, final SuccessCallback successCallback);

    Object fetchNotificationTypes(final Object reference, final NotificationTypesListener listener);

    /**
     * Unlike the other methods here, this one returns nothing.
     */
    void fetchNotifications(final Object reference, final NotificationsCallback notificationsCallback);
}
