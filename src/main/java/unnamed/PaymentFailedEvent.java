package unnamed;

/**
 * Posted when a payment made in the web view fails.
 */
public final class PaymentFailedEvent {
}
