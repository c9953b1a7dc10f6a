/*
 * FluentSet.of returns this for an empty item list, so instanceof can tell emptiness.
 */
package unnamed;

import java.util.Collections;
import java.util.Comparator;

/**
 * A FluentSet holding no item.
 */
public final class EmptyFluentSet<T> extends FluentSet<T> {
    EmptyFluentSet(Comparator<? super T> order) {
        super(order, Collections.<T>emptyList());
    }
}
