package unnamed;

/**
 * Posted on the message bus when the user leaves to change a provider's mail options, so
 * subscribers reload the subscription information.
 */
public final class MailOptionsChangedEvent
{
}
