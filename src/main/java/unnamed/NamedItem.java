/*
 * Contract for items that expose a display name through getName.
 */
package unnamed;

public interface NamedItem {
    String getName();
}
