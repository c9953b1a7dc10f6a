package unnamed;

/**
 * The debug menu that screens of a debug build get injected; the screens read nothing from it.
 */
public class DebugMenu {
}
