package unnamed;

import android.os.Bundle;

/**
 * <p>
 * Event data passed to dialog listeners.
 */
public final class DialogResult {
    /**
     * <p> Dialog tag.
     */
    public final String tag;
    /**
     * <p> Text value of the dialog.
     */
    public final String text;
    /**
     * <p> Button that was pressed.
     */
    public final DialogButton button;
    /**
     * <p> Dialog arguments.
     */
    public final Bundle arguments;

    /**
     * Values are stored as given, with no null checks, and the Bundle is not copied.
     */
    public DialogResult(String tag, String text, DialogButton button, Bundle arguments) {
        this.tag = tag;
        this.text = text;
        this.button = button;
        this.arguments = arguments;
    }
}
