package unnamed;

/**
 * <p>
 * Buttons that a dialog can show.
 */
public enum DialogButton {
    /**
     * Several buttons share POSITIVE; only CANCEL is NEUTRAL and only NO is NEGATIVE.
     */
    CANCEL(ButtonStyle.NEUTRAL, 2131296327),
    DELETE(ButtonStyle.POSITIVE, 2131296358),
    NO(ButtonStyle.NEGATIVE, 2131296444),
    OK(ButtonStyle.POSITIVE, 2131296494),
    TRY_AGAIN(ButtonStyle.POSITIVE, 2131296598),
    YES(ButtonStyle.POSITIVE, 2131296614);
    /**
     * <p>
     * Resource ID for this button's label.
     */
    public final int textResId;
    /** <p>Button role.*/
    public final ButtonStyle style;

    DialogButton(ButtonStyle buttonStyle, int textResId) {
        this.style = buttonStyle;
        this.textResId = textResId;
    }
}
