package unnamed;

/**
 * The single "no value" result of a Function that is run for its effect.
 */
public final class Unit {
    private static final Unit INSTANCE = new Unit();

    private Unit() {
    }

    public static Unit instance() {
        return INSTANCE;
    }
}
