/*
 * Queried by the long-press handler; true lets a long press count as handled.
 */
package unnamed;

public interface ReadyCheck {

    boolean isReady();

}
