/*
 * Every alert on a Context goes through alert(), which builds an AlertDialog, wires each button to
 * a ButtonForwarder and records the dialog in one static list shared by all callers. A button
 * press removes that one dialog from the list, and dismissAll empties the whole list. The
 * FragmentManager variants end in show() or in a fragment's own show, and the listener is attached
 * before the fragment is added under its tag. Many public methods are aliases that reach one of
 * these paths with identical arguments. The toast, keyboard and field helpers keep no state and
 * act directly on the view they are given.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import au.com.brasazo.R;
import au.com.brasazo.ui.common.dialogs.AlertDialogFragment;
import au.com.brasazo.ui.common.dialogs.ItemListDialogFragment;
import au.com.brasazo.ui.common.dialogs.SpinnerDialogFragment;
import au.com.brasazo.ui.views.FieldTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows alerts, toasts and the app's dialog fragments, and sets field icons and the keyboard.
 * Alerts given a Context are plain dialogs with an OK button (0x1000000), plus Cancel (0x10) for a
 * confirmation; they are kept until dismissAll. Alerts given a FragmentManager are
 * AlertDialogFragments that survive recreation under their tag.
 */
public final class DialogUtils {
    /**
     * Sent as buttonId when the positive button of a Context alert is pressed.
     */
    private static final int OK = 0x1000000;
    /**
     * Sent as buttonId for the negative button, which only confirmation alerts have.
     */
    private static final int CANCEL = 0x10;
    /**
     * Holds every Context alert still counted as open. alert() adds to it, ButtonForwarder removes
     * one dialog at a time, and dismissAll removes them all.
     */
    private static final List<Dialog> openDialogs = new ArrayList<Dialog>();

    private DialogUtils() {
    }

    // ---- Alerts on a Context

    private static void alert(Context context, String title, String message, final ButtonDialogClickListener listener, boolean confirm) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message);
        // The positive button is always added, so even a plain alert reports OK to its listener
        // when it has one.
        builder.setPositiveButton(android.R.string.ok, new ButtonForwarder(listener, OK));
        if (confirm) {
            // Only showConfirmDialog(Context, ...) passes confirm as true, so it is the only
            // Context alert with a second button.
            builder.setNegativeButton(android.R.string.cancel, new ButtonForwarder(listener, CANCEL));
        }
        // show() creates and displays the dialog in one step. The dialog is recorded only
        // afterwards, so if showing throws, the list is left unchanged.
        Dialog dialog = builder.show();
        openDialogs.add(dialog);
    }

    /**
     * Tells the listener, if any, which button was pressed, as the dialog fragments do.
     */
    private static final class ButtonForwarder implements DialogInterface.OnClickListener {
        /**
         * Null for the plain alerts, where a press only drops the dialog from the list.
         */
        private final ButtonDialogClickListener listener;
        private final int buttonId;

        ButtonForwarder(ButtonDialogClickListener listener, int buttonId) {
            this.listener = listener;
            this.buttonId = buttonId;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The dialog is removed before the listener runs, so a listener that opens another
            // alert or calls dismissAll sees a list without it. A dialog closed without a button,
            // for example by Back, stays listed until dismissAll.
            openDialogs.remove(dialog);
            if (listener != null) {
                // Tag and bundle are always null here, unlike for dialog fragments, so a listener
                // shared with fragment dialogs must handle null for both.
                listener.onButtonDialogClick((Dialog) dialog, null, buttonId, null);
            }
        }
    }

    /**
     * This method and the ones below it, up to showMessageDialog, all behave the same: each shows
     * an alert with only OK and no listener, so pressing OK only closes it.
     */
    public static void showAlert(Context context, String title, String message) {
        alert(context, title, message, null, false);
    }

    public static void showAlertDialog(Context context, String title, String message) {
        alert(context, title, message, null, false);
    }

    public static void showDialog(Context context, String title, String message) {
        alert(context, title, message, null, false);
    }

    public static void showError(Context context, String title, String message) {
        alert(context, title, message, null, false);
    }

    public static void showErrorDialog(Context context, String title, String message) {
        alert(context, title, message, null, false);
    }

    public static void showErrorMessage(Context context, String title, String message) {
        alert(context, title, message, null, false);
    }

    public static void showMessage(Context context, String title, String message) {
        alert(context, title, message, null, false);
    }

    public static void showMessage(Context context, String message) {
        // Passes a null title, so only the message is set.
        alert(context, null, message, null, false);
    }

    public static void showMessageDialog(Context context, String title, String message) {
        alert(context, title, message, null, false);
    }

    /**
     * This method and the ones below it, through showListDialog, also behave the same: still only
     * an OK button, and the listener hears 0x1000000 when it is pressed.
     */
    public static void showAlertWithListener(Context context, String title, String message, ButtonDialogClickListener listener) {
        alert(context, title, message, listener, false);
    }

    public static void showMessageWithListener(Context context, String title, String message, ButtonDialogClickListener listener) {
        alert(context, title, message, listener, false);
    }

    public static void showButtonDialog(Context context, String title, String message, ButtonDialogClickListener listener) {
        alert(context, title, message, listener, false);
    }

    public static void showErrorDialog(Context context, String title, String message, ButtonDialogClickListener listener) {
        alert(context, title, message, listener, false);
    }

    public static void showInfoDialog(Context context, String title, String message, ButtonDialogClickListener listener) {
        alert(context, title, message, listener, false);
    }

    public static void showListDialog(Context context, String title, String message, ButtonDialogClickListener listener) {
        alert(context, title, message, listener, false);
    }

    /**
     * OK and Cancel; the listener hears 0x1000000 for OK and 0x10 for Cancel.
     */
    public static void showConfirmDialog(Context context, String title, String message, ButtonDialogClickListener listener) {
        alert(context, title, message, listener, true);
    }

    /**
     * Dismisses every alert shown on a Context that is still open.
     */
    public static void dismissAll() {
        // Iterates over a copy, so the loop is unaffected by any change to the shared list while
        // dialogs close.
        for (Dialog dialog : new ArrayList<Dialog>(openDialogs)) {
            // Dialogs that were already closed without a button press are skipped here, but the
            // clear below still drops them.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        openDialogs.clear();
    }

    // ---- Dialog fragments

    private static void show(FragmentManager manager, String tag, AlertDialogFragment fragment, ButtonDialogClickListener listener) {
        // The listener is set before show(), so it is already in place when the fragment manager
        // adds the fragment.
        fragment.setOnDialogResponse(listener);
        // The tag given here is the name under which the fragment manager holds the dialog.
        fragment.show(manager, tag);
    }

    public static void showFragmentDialog(FragmentManager manager, String tag, String title, String message, int buttons,
                                          HashMap<Integer, String> labels, Bundle args, ButtonDialogClickListener listener) {
        // Every FragmentManager variant with a title and message ends here. All of them pass null
        // labels, so only a direct call to this method can set button labels.
        show(manager, tag, AlertDialogFragment.newInstance(tag, title, message, buttons, labels, args), listener);
    }

    public static void showDialog(FragmentManager manager, String tag, String title, String message, int buttons, Bundle args, ButtonDialogClickListener listener) {
        showFragmentDialog(manager, tag, title, message, buttons, null, args, listener);
    }

    public static void showDialog(FragmentActivity activity, String tag, String title, String message, int buttons, ButtonDialogClickListener listener) {
        // Uses the activity's support FragmentManager and no args bundle.
        showFragmentDialog(activity.getSupportFragmentManager(), tag, title, message, buttons, null, null, listener);
    }

    public static void showAlertDialog(FragmentManager manager, String tag, String title, String message, int buttons, Bundle args, ButtonDialogClickListener listener) {
        showFragmentDialog(manager, tag, title, message, buttons, null, args, listener);
    }

    public static void showAlertDialog(FragmentManager manager, String tag, String title, String message, int buttons, ButtonDialogClickListener listener) {
        showFragmentDialog(manager, tag, title, message, buttons, null, null, listener);
    }

    public static void showButtonDialog(FragmentManager manager, String tag, String title, String message, int buttons, Bundle args, ButtonDialogClickListener listener) {
        showFragmentDialog(manager, tag, title, message, buttons, null, args, listener);
    }

    public static void showButtonDialog(FragmentManager manager, String tag, String title, String message, int buttons, ButtonDialogClickListener listener) {
        showFragmentDialog(manager, tag, title, message, buttons, null, null, listener);
    }

    public static void showConfirmDialog(FragmentManager manager, String tag, String title, String message, int buttons, Bundle args, ButtonDialogClickListener listener) {
        // Unlike the Context version, this adds no Cancel button itself: the caller's buttons mask
        // decides which buttons appear.
        showFragmentDialog(manager, tag, title, message, buttons, null, args, listener);
    }

    public static void showConfirmDialog(FragmentManager manager, String tag, String title, String message, int buttons, ButtonDialogClickListener listener) {
        showFragmentDialog(manager, tag, title, message, buttons, null, null, listener);
    }

    public static void showDialogFragment(FragmentManager manager, String tag, String title, String message, int buttons, ButtonDialogClickListener listener) {
        showFragmentDialog(manager, tag, title, message, buttons, null, null, listener);
    }

    /**
     * A dialog built around a layout, with the given title; cancelable says whether Back closes it.
     */
    public static void showDialog(FragmentManager manager, String tag, int layoutId, boolean cancelable, String title, int buttons, ButtonDialogClickListener listener) {
        // No message is passed here, so the layout supplies the content below the given title.
        AlertDialogFragment fragment = AlertDialogFragment.newInstance(tag, title, layoutId, buttons);
        // Set before show, so it applies from the start. With false, neither Back nor a touch
        // outside the dialog cancels it.
        fragment.setCancelable(cancelable);
        show(manager, tag, fragment, listener);
    }

    public static void showButtonDialog(FragmentManager manager, String tag, int layoutId, boolean cancelable, String title, int buttons, ButtonDialogClickListener listener) {
        showDialog(manager, tag, layoutId, cancelable, title, buttons, listener);
    }

    /**
     * A layout dialog with no title whose message is the given HTML as plain text.
     */
    public static void showHtmlDialog(FragmentManager manager, String tag, int layoutId, boolean cancelable, String html, int buttons, ButtonDialogClickListener listener) {
        Bundle args = new Bundle();
        // fromHtml parses the markup and toString keeps only the text, so "<b>Due</b> today"
        // becomes "Due today" and any styling or links are lost.
        args.putString("message", Html.fromHtml(html).toString());
        // The plain text reaches the fragment in args under "message", and the title is null.
        AlertDialogFragment fragment = AlertDialogFragment.newInstance(tag, null, layoutId, buttons, args);
        fragment.setCancelable(cancelable);
        show(manager, tag, fragment, listener);
    }

    public static void showItemListDialog(FragmentManager manager, String tag, String title, String[] items, Bundle params, ItemListDialogListener listener) {
        // Passes no cancel listener, so this overload and the List overload show no Cancel button.
        showItemListDialog(manager, tag, title, items, params, listener, null);
    }

    public static void showItemListDialog(FragmentManager manager, String tag, String title, List<String> items, Bundle params, ItemListDialogListener listener) {
        // Copies the list into an array in the same order. A null list throws
        // NullPointerException.
        showItemListDialog(manager, tag, title, items.toArray(new String[items.size()]), params, listener, null);
    }

    /**
     * A non-null cancelListener adds a Cancel button.
     */
    public static void showItemListDialog(FragmentManager manager, String tag, String title, String[] items, Bundle params,
                                          ItemListDialogListener listener, DialogInterface.OnClickListener cancelListener) {
        ItemListDialogFragment fragment = ItemListDialogFragment.newInstance(title, items, params);
        // Both listeners are set before show, so they are present when the fragment is added. A
        // null cancelListener is passed through as it is.
        fragment.setOnDialogResponse(listener);
        fragment.setOnClickListener(cancelListener);
        fragment.show(manager, tag);
    }

    /**
     * A message above a spinner of the items, with the positive (0x1000000) and neutral (0x100000)
     * buttons.
     */
    public static void showSpinnerDialog(FragmentManager manager, String tag, String title, String message, String[] items, SpinnerDialogListener listener) {
        // 0x1100000 is 0x1000000 OR 0x100000, which gives the two buttons named above.
        SpinnerDialogFragment fragment = SpinnerDialogFragment.newInstance(tag, title, message, items, 0, 0x1100000);
        fragment.setOnDialogResponse(listener);
        fragment.show(manager, tag);
    }

    /**
     * An indeterminate progress dialog with the message; the caller dismisses it.
     */
    public static ProgressDialog showProgressDialog(Context context, String message) {
        // The title is null, indeterminate is true and cancelable is false, so Back does not close
        // it. The caller must keep the returned dialog to dismiss it.
        return ProgressDialog.show(context, null, message, true, false);
    }

    // ---- Toasts

    public static void showToast(Context context, String message, int duration) {
        // duration goes to Toast unchanged, normally Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
        Toast.makeText(context, message, duration).show();
    }

    /**
     * This overload has the same name as the alert methods, but an int third argument makes it
     * show a toast, not a dialog.
     */
    public static void showMessage(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }

    // ---- Keyboard and fields

    public static void hideKeyboard(View view) {
        // Takes the Context from the view itself.
        if (view != null) {
            hideKeyboard(view.getContext(), view);
        }
    }

    /**
     * Hides the soft keyboard shown for the view's window; a null view (no focus) does nothing.
     */
    public static void hideKeyboard(Context context, View view) {
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The window token picks which window's keyboard to hide, and flag 0 asks for no
            // special handling.
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Lets the multi-line field with the given id scroll its own text inside a scrolling parent:
     * while a finger is on it the parent may not take the touch.
     */
    public static void setupTextField(final int id, EditText field) {
        // Each call replaces any earlier touch listener on the field.
        field.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acts only when the touched view has the given id, so on a field with another id
                // the listener has no effect.
                if (v.getId() == id) {
                    // Masking drops the pointer index bits, so a multi-touch event compares as its
                    // base action.
                    int action = event.getAction() & MotionEvent.ACTION_MASK;
                    // Every action except ACTION_UP keeps the parent from intercepting the touch.
                    // On ACTION_UP the parent may take touches and scroll again.
                    v.getParent().requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP);
                }
                // Returning false leaves the touch to the field's own handling, so cursor
                // placement and text scrolling still work.
                return false;
            }
        });
    }

    public static void releaseTextField(EditText field) {
        // Null removes whatever touch listener the field had, not only one set by setupTextField.
        field.setOnTouchListener(null);
    }

    /**
     * False: fields select their whole text on focus.
     */
    public static boolean shouldSkipSelectAll() {
        return false;
    }

    /**
     * Shows the icon at the right end of the field, or no icon when show is false.
     */
    public static void setFieldIcon(TextView field, int icon, boolean show) {
        // The left, top and bottom drawables are set to 0, so any other compound drawable on the
        // field is removed. With show false, the field has none. setFieldErrorIcon and
        // setFieldState make the same call.
        field.setCompoundDrawablesWithIntrinsicBounds(0, 0, show ? icon : 0, 0);
    }

    public static void setFieldErrorIcon(TextView field, int icon, boolean show) {
        setFieldIcon(field, icon, show);
    }

    public static void setFieldState(TextView field, int icon, boolean show) {
        setFieldIcon(field, icon, show);
    }

    public static void setIndicator(FieldTextView field, int icon, boolean show) {
        // Same effect as setFieldIcon, but for a FieldTextView.
        field.setCompoundDrawablesWithIntrinsicBounds(0, 0, show ? icon : 0, 0);
    }

    /**
     * Puts the error background on the answer field, or its normal selector back.
     */
    public static void applyErrorBackground(View field, int background, boolean inError) {
        // When inError is false the background argument is ignored, so a call such as (field,
        // errorBg, false) always puts back the fixed selector.
        field.setBackgroundResource(inError ? background : R.drawable.answer_edit_text_selector);
    }
}
