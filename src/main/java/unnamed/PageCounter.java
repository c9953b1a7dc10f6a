package unnamed;

/**
 * A minimal source of an item count.
 */
public interface PageCounter {
    int getCount();
}
