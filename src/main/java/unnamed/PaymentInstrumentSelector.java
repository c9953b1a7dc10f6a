package unnamed;

import au.com.brasazo.models.PaymentInstrumentType;

import java.util.Collections;
import java.util.List;

/**
 * Splits the types of the first list into excludedTypes (also in the second list) and
 * selectableTypes (the rest).
 */
public final class PaymentInstrumentSelector {
    /**
     * <p> Rejects the BankAccount and POLi types.
     */
    public static final Function<PaymentInstrumentType, Boolean> supportedFilter = new SupportedTypeFilter();
    final CardTypeDetector nameConverter;
    /**
     * <p> Accepts a type when {@link #isAccepted(String)} accepts its name.
     */
    public Function<PaymentInstrumentType, Boolean> enabledFilter;
    public final FluentSet<PaymentInstrumentType> selectableTypes;
    /**
     * <p> Joined names of the supported types in {@code excludedTypes}, or absent.
     */
    public final Maybe<String> summary;
    private final FluentSet<PaymentInstrumentType> excludedTypes;

    public PaymentInstrumentSelector(List<PaymentInstrumentType> lst, List<PaymentInstrumentType> lst2) {
        this.enabledFilter = new AcceptedNameFilter(this);
        FluentSet<PaymentInstrumentType> selectableFluentSet=FluentSet.sortedOf(PaymentInstrumentType.ordering, lst.toArray(new PaymentInstrumentType[lst.size()]));
        // Only types present in both lists are kept, so extra entries in the second list are
        // ignored.
        this.excludedTypes = FluentSet.sortedOf(PaymentInstrumentType.ordering, lst2.toArray(new PaymentInstrumentType[lst2.size()])).intersect(selectableFluentSet);
        this.selectableTypes = selectableFluentSet.minus(this.excludedTypes);
        // Absent when no excluded type is left outside BankAccount and POLi, including when
        // nothing is excluded.
        this.summary = (selectableFluentSet.intersect(this.excludedTypes.filter(supportedFilter)) instanceof EmptyFluentSet ? Maybe.absent() : Maybe.of(PaymentInstrumentSelector.joinTypeNames(this.excludedTypes.filter(supportedFilter))));
        this.nameConverter = new CardTypeDetector();
    }

    /**
     * <p> Joins the sorted type names as "A, B and C".
     */
    private static String joinTypeNames(FluentSet<PaymentInstrumentType> fluentSet) {
        StringBuilder stringBuilder = new StringBuilder();
        List<String> names = fluentSet.mapTo(PaymentInstrumentType.typeName);
        Collections.sort(names);
        String[] aStr = names.toArray(new String[names.size()]);
        int i = 0;
        // The separator depends on the names still to come: ", " before the last two, " and "
        // before the last one, nothing after it. Example: [A, B] gives "A and B", and an empty set
        // gives "".
        while(i < aStr.length) {
            stringBuilder.append(aStr[i]);
            switch(aStr.length - i) {
                case 1: {
                    break;
                }
                case 2: {
                    stringBuilder.append(" and ");
                    break;
                }
                default: {
                    stringBuilder.append(", ");
                }
            }
            ++i;
        }
        return stringBuilder.toString();
    }

    public final boolean isAccepted(String string) {
        // A null name is never accepted; other names must match a name in excludedTypes exactly.
        if(string != null) {
            return this.excludedTypes.mapTo(PaymentInstrumentType.typeName).contains(string);
        }
        return false;
    }
}
