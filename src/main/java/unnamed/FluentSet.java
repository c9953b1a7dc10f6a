package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * An immutable set kept sorted by a comparator, which also decides when two items are the same.
 * Every set is a NonEmpty or an EmptyFluentSet, so emptiness can be told with instanceof.
 */
public abstract class FluentSet<T> {
    final Comparator<? super T> order;
    final List<T> items;

    FluentSet(Comparator<? super T> order, List<T> items) {
        this.order = order;
        this.items = items;
    }

    static <T> FluentSet<T> of(Comparator<? super T> order, List<T> items) {
        return items.isEmpty() ? new EmptyFluentSet<T>(order) : new NonEmpty<T>(order, items);
    }

    /**
     * The items sorted by order; of items the order finds equal only the first is kept.
     */
    @SafeVarargs
    public static <T> FluentSet<T> sortedOf(Comparator<? super T> order, T... items) {
        List<T> sorted = new ArrayList<T>(Arrays.asList(items));
        Collections.sort(sorted, order);
        List<T> list = new ArrayList<T>();
        for (T item : sorted) {
            if (list.isEmpty() || order.compare(list.get(list.size() - 1), item) != 0) {
                list.add(item);
            }
        }
        return of(order, list);
    }

    public final boolean contains(T item) {
        return Collections.binarySearch(items, item, order) >= 0;
    }

    /**
     * The items for which test gives true.
     */
    public final FluentSet<T> filter(Function<? super T, Boolean> test) {
        List<T> list = new ArrayList<T>();
        for (T item : items) {
            if (Boolean.TRUE.equals(test.apply(item))) {
                list.add(item);
            }
        }
        return of(order, list);
    }

    /**
     * The items also in other.
     */
    public final FluentSet<T> intersect(FluentSet<T> other) {
        return keep(other, true);
    }

    /**
     * The items not in other.
     */
    public final FluentSet<T> minus(FluentSet<T> other) {
        return keep(other, false);
    }

    private FluentSet<T> keep(FluentSet<T> other, boolean inOther) {
        List<T> list = new ArrayList<T>();
        for (T item : items) {
            if (other.contains(item) == inOther) {
                list.add(item);
            }
        }
        return of(order, list);
    }

    /**
     * The function applied to each item, in the set's order.
     */
    public final <R> List<R> mapTo(Function<? super T, R> function) {
        List<R> list = new ArrayList<R>();
        for (T item : items) {
            list.add(function.apply(item));
        }
        return list;
    }
}
