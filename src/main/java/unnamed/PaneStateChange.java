/*
 * Message-bus event that carries a pane state change from an old value to a new value.
 */
package unnamed;

public final class PaneStateChange {
    private final int oldState;
    public final int newState;

    public PaneStateChange(int oldState, int newState) {
        this.oldState = oldState;
        this.newState = newState;
    }
}
