package unnamed;

/**
 * <p> Button roles for dialogs.
 */
public enum ButtonStyle {
    /**
     * Declaration order sets ordinal(); reordering changes ordinals and comparisons.
     */
    POSITIVE,
    NEUTRAL,
    NEGATIVE
}
