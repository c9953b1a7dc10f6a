package unnamed;

public interface NotificationApi {
    Object fetchConsumerNotificationTypes(final Object reference, final NotificationTypesListener listener);

    Object updateNotificationSetting(final Object reference, final String str, final String str2, final boolean z, final SuccessCallback successCallback);

    Object fetchNotificationTypes(final Object reference, final NotificationTypesListener listener);

    /**
     * Returns void, unlike the other calls, and reports through NotificationsCallback, whose
     * onError carries no error text.
     */
    void fetchNotifications(final Object obj, final NotificationsCallback notificationsCallback);
}
