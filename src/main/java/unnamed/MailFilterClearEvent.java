package unnamed;

/**
 * Posted on the message bus when the mail screen's brand filter is cleared, so the bills and
 * letters lists drop their filter too.
 */
public final class MailFilterClearEvent
{
}
