/*
 * Exposes an item count and a selection state for each index.
 */
package unnamed;

public interface ItemSelection {
    int getCount();

    boolean isSelected(int i);
}
