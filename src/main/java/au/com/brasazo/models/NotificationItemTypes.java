package au.com.brasazo.models;

/**
 * Notification type codes. Keep the exact strings, including the abbreviated spellings.
 */
public class NotificationItemTypes {
    /**
     * Indicates a bill has been received
     */
    public static final String BILL_ARRIVED = "billArrvd";

    /**
     * Indicates a registration has been confirmed
     */
    public static final String REGISTRATION_CONFIRMED = "regConf";

    /**
     * Indicates a connection has been accepted
     */
    public static final String CONNECTION_ACCEPTED = "connAccpt";
}
