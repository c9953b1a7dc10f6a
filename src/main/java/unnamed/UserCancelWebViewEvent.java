package unnamed;

/**
 * Posted on the message bus when the user asks to leave the web view; WebFragment asks to confirm.
 */
public final class UserCancelWebViewEvent {
}
