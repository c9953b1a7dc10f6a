/*
 * Input connection that lets a soft keyboard edit a PinEntryView's PIN text. Reads go to the
 * view's pin text, committed text is appended through the view, and a delete removes at most one
 * character from the end.
 */
package unnamed;

import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;

import au.com.brasazo.ui.views.PinEntryView;

public final class PinEntryInputConnection extends BaseInputConnection {

    final PinEntryView view;
    
    public PinEntryInputConnection(PinEntryView view, View targetView) {
        super(targetView, false);
        this.view = view;
    }

    @Override
    public final Editable getEditable() {
        return PinEntryView.getPinTextFor(this.view);
    }

    @Override
    public final boolean deleteSurroundingText(int beforeLength, int afterLength) {
        // Both lengths are ignored: only the last character is removed, an empty PIN is left as it
        // is, and a PIN check is scheduled either way.
        if (getEditable().toString().equalsIgnoreCase("")) {
        } else {
            PinEntryView.getPinTextField(this.view).delete(PinEntryView.getPinTextField(this.view).length() - 1, PinEntryView.getPinTextField(this.view).length());
        }

        PinEntryView.schedulePinCheckFor(this.view);

        return true;
    }

    @Override
    public final boolean commitText(CharSequence text, int newCursorPosition) {
        PinEntryView.appendDigitsFor(this.view, text);
        return true;
    }

    @Override
    public final boolean finishComposingText() {
        return true;
    }

    @Override
    public final boolean sendKeyEvent(KeyEvent event) {
        return super.sendKeyEvent(event);
    }

}
