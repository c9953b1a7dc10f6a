/*
 * Collects title, message, default text and hint text into an arguments Bundle and maps each
 * chosen DialogButton to a result listener; build() then creates an InputDialogFragment and shows
 * it under the builder's tag. Setters return the builder so calls can be chained, and resource ids
 * are turned into strings through the activity's Resources at the time they are set. build() must
 * come last: it writes the button set into the Bundle, replaces any fragment already registered
 * under the same tag, and hands the listener map to the fragment.
 */
package unnamed;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import au.com.brasazo.ui.common.dialogs.InputDialogFragment;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

/**
 * <p>
 * Utility for constructing text-entry dialogs with specific titles, messages and
 * listeners.
 */
public final class InputDialogBuilder {

    /**
     * Shared listener that ignores results, given to buttons added through setButton.
     */
    private static final DialogResultListener<DialogResult> noOpCallback = new NoOpCallback();
    /**
     * LinkedHashMap keeps buttons in the order first added; setting the same button again replaces
     * its listener but keeps its position.
     */
    private final Map<DialogButton, DialogResultListener<DialogResult>> buttonEffects;

    private final FragmentActivity activity;

    /** <p> Arguments that will be passed to the constructed dialog.
     */
    public final Bundle arguments;

    private final String tag;

    private final Resources resources;

    public InputDialogBuilder(FragmentActivity activity, String tag) {
        this.buttonEffects = new LinkedHashMap();
        this.activity = activity;
        this.tag = tag;
        this.arguments = new Bundle();
        this.resources = activity.getResources();
        // The tag goes into the arguments as well as being kept for the fragment transaction.
        this.arguments.putString("tag", tag);
    }

    public final InputDialogBuilder setTitleResource(int titleResId) {
        this.arguments.putString("title", this.resources.getString(titleResId));
        return this;
    }

    public final InputDialogBuilder setMessageResource(int msgResId) {
        this.arguments.putString("message", this.resources.getString(msgResId));
        return this;
    }

    public final InputDialogBuilder setDefaultText(String defaultText) {
        this.arguments.putString("default-text", defaultText);
        return this;
    }

    public final InputDialogBuilder setHintText(String hintText) {
        this.arguments.putString("hint-text", hintText);
        return this;
    }

    public final InputDialogBuilder setButton(DialogButton dialogButton) {
        return this.setButtonWithEffect(dialogButton, noOpCallback);
    }

    public final InputDialogBuilder setButtonWithEffect(DialogButton dialogButton, DialogResultListener<DialogResult> dialogResultListener) {
        this.buttonEffects.put(dialogButton, dialogResultListener);
        return this;
    }

    public final InputDialogFragment build() {
        Bundle bundle = this.arguments;
        // The key set view is copied into a LinkedHashSet, a Serializable type that keeps
        // insertion order, so the button order survives in the Bundle.
        LinkedHashSet<DialogButton> buttons = new LinkedHashSet<DialogButton>();
        Iterator<DialogButton> iterator = this.buttonEffects.keySet().iterator();
        while(iterator.hasNext()) {
            buttons.add(iterator.next());
        }
        bundle.putSerializable("buttons", buttons);
        InputDialogFragment fragment = new InputDialogFragment();
        fragment.setArguments(this.arguments);

        FragmentManager fragmentManager = this.activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment2 = fragmentManager.findFragmentByTag(this.tag);
        // The old fragment is removed in the same transaction that shows the new one, so a second
        // dialog is not stacked under this tag.
        if(fragment2 != null) {
            transaction.remove(fragment2);
        }

        // Listeners are handed over directly rather than through the Bundle, so they are not part
        // of the saved arguments.
        fragment.setButtonEffects(this.buttonEffects);
        fragment.show(transaction, this.tag);
        return fragment;
    }
}
