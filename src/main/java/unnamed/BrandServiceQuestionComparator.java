/*
 * Sorts questions by displayOrder ascending, e.g. order 2 before order 5. Comparing boxed values
 * cannot overflow the way subtracting the two ints could.
 */
package unnamed;

import au.com.brasazo.models.BrandServiceQuestion;

import java.io.Serializable;
import java.util.Comparator;

public final class BrandServiceQuestionComparator implements Serializable, Comparator {
    @Override
    public final int compare(final Object o, final Object o2) {
        return Integer.valueOf(((BrandServiceQuestion) o).displayOrder).compareTo(Integer.valueOf(((BrandServiceQuestion) o2).displayOrder));
    }
}
