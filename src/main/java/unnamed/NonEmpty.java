package unnamed;

import java.util.Comparator;
import java.util.List;

/**
 * A FluentSet holding at least one item.
 */
public final class NonEmpty<T> extends FluentSet<T> {
    NonEmpty(Comparator<? super T> order, List<T> items) {
        super(order, items);
    }
}
