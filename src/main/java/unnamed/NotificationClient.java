/*
 * Builds the consumer notification requests and sends them through the injected ApiClient,
 * wrapping each listener in a response handler. Each consumer path embeds the user id from
 * AuthManager, and config.getApiUrl() supplies the base. Reads use executeFlaggedGet with the flag
 * true. Setting changes use executePut with a hand-built JSON body and an AuthRetryCallback that
 * also gets the MessageBus. Results arrive later at the handlers, so the constant true these
 * methods return does not report the outcome.
 */
package unnamed;

import com.google.inject.Inject;

/**
 * Handle the API calls to load and modify the users notifications
 *
 */
public class NotificationClient implements NotificationApi {

    @Inject ApiClient apiClient;
    @Inject ConfigStore config;
    @Inject AuthManager authManager;
    /**
     * NotificationListCallback reaches this field through the client to post an UnauthorizedEvent
     * on a 401.
     */
    @Inject MessageBus messageBus;

    @Override
    public final Object fetchNotificationTypes(Object scope, NotificationTypesListener callback) {
        // The global type list; unlike the other paths it does not include the user id.
        apiClient.executeFlaggedGet(scope, config.getApiUrl(), "/notificationTypes", true, new NotificationTypesResponseHandler(this, callback));
        return true;
    }

    @Override
    public final Object fetchConsumerNotificationTypes(Object scope, NotificationTypesListener callback) {
        String urlFormat = "/consumers/%s/notificationTypes";
        // For user u1 this gives /consumers/u1/notificationTypes.
        String payment = String.format(urlFormat, authManager.getUserId());
        apiClient.executeFlaggedGet(scope, config.getApiUrl(), payment, true, new ConsumerNotificationTypesCallback(this, callback));
        return true;
    }

    @Override
    public final Object updateNotificationSetting(Object scope, String notificationTypeId, String channelId, boolean receiveNotification, SuccessCallback callback) {
        String formatString;
        String call;

        // If either id is null or empty, the request falls back to the consumer resource and sends
        // only the shareWithProvider flag. For example, an empty type id with false PUTs
        // {"shareWithProvider":false} to /consumers/{userId}.
        if (StringUtils.isEmpty(notificationTypeId) || StringUtils.isEmpty(channelId)) {
            formatString = "/consumers/%s";
            call = String.format(formatString, authManager.getUserId());
            String params = "{\"shareWithProvider\":"+receiveNotification+"}";

            apiClient.executePut(scope, config.getApiUrl(), call, params, new AuthRetryCallback(callback, messageBus));
        } else {
            formatString = "/consumers/%s/notificationTypes/%s";
            call = String.format(formatString, authManager.getUserId(),notificationTypeId);
            // With channelId c1 and true, the body is
            // {"notificationDeliveryChannels":[{"id":"c1","receiveNotification":true}]}, PUT to
            // /consumers/{userId}/notificationTypes/{typeId}.
            String params = "{\"notificationDeliveryChannels\":[{\"id\":\""+channelId+"\",\"receiveNotification\":"+receiveNotification+"}]}";


            apiClient.executePut(scope, config.getApiUrl(), call, params, new AuthRetryCallback(callback, messageBus));
        }

        return true;
    }

    @Override
    public final void fetchNotifications(Object scope, NotificationsCallback callback) {
        config.getDomain();

        String url = String.format("/consumers/%s/notifications", authManager.getUserId());
        // The handler gets this client so that a 401 can be routed to messageBus instead of the
        // callback.
        apiClient.executeFlaggedGet(scope, config.getApiUrl(), url, true, new NotificationListCallback(this, callback));
    }
}
