/*
 * Builds a configurable text-input AlertDialog. Its title, message, default and hint text, layout,
 * length limit, required flag, single-line mode, modality and button set are read from the keys
 * declared below, from saved state or arguments. onSaveInstanceState writes most of them back so
 * recreation rebuilds the same dialog. Each DialogButton becomes an AlertDialog button whose
 * clicks go to an InputDialogButtonListener. Per-button effects live in buttonEffects, which is
 * not saved, so the static rebind restores it through a FragmentManager tag. The TextWatcher
 * callbacks enable the positive button only while the text meets the required flag and the length
 * limit.
 */
package au.com.brasazo.ui.common.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface.OnClickListener;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import au.com.brasazo.R;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;

import unnamed.BundleIntSetter;
import unnamed.BundleValues;
import unnamed.ButtonEffectRegistrar;
import unnamed.DialogButton;
import unnamed.DialogResult;
import unnamed.DialogResultListener;
import android.support.v4.app.FragmentManager;
import unnamed.InputDialogButtonListener;
import unnamed.Maybe;
import unnamed.StringUtils;

public class InputDialogFragment extends DialogFragment implements TextWatcher {

    /**
     * Used whenever layoutId is not positive, for example when LAYOUT_ID was never supplied and
     * reads as 0.
     */
    private static final int DEFAULT_LAYOUT = R.layout.input_dialog_blank;

    /**
     * Identifier of the layout for the input dialog.
     */
    public static final String LAYOUT_ID = "layout-id";

    /**
     * Title of the dialog.
     */
    public static final String TITLE = "title";

    /**
     * Message of the dialog displayed above the input text field.
     */
    public static final String MESSAGE = "message";

    /**
     * Maximum length of the input text.
     */
    public static final String INPUT_LENGTH_LIMIT = "input-length-limit";

    /**
     * Default text that's already in the text field.
     */
    public static final String DEFAULT_TEXT = "default-text";

    /**
     * Hint text shown when there is no text in the text field.
     */
    public static final String HINT_TEXT = "hint-text";

    /**
     * Must the user enter some text for the input?
     */
    public static final String INPUT_REQUIRED = "input-required";

    /**
     * Tag used to identify this type of dialog.
     */
    public static final String TAG = "tag";

    /**
     * Should this be only single lined input?
     */
    public static final String SINGLE_LINE_INPUT = "single-line-input";

    /**
     * Should the dialog be impossible to cancel?
     */
    public static final String MODAL = "modal";

    /**
     * Buttons enabled on the dialog.
     */
    public static final String BUTTONS = "buttons";

    private String title;
    private String message;
    public String tag;
    private String defaultText;
    private String hint;
    private int layoutId;
    /**
     * Absent means no length limit; enableOrDisablePositiveButton then treats every length as
     * allowed.
     */
    private Maybe<Integer> inputLengthLimit = Maybe.absent();
    private boolean textRequired;
    private boolean modal;

    /**
     * Maps each button to the action run on its click. It is not saved in the bundle, so after
     * recreation it must be refilled with setButtonEffects or rebind.
     */
    public Map<DialogButton, DialogResultListener<DialogResult>> buttonEffects = new HashMap<DialogButton, DialogResultListener<DialogResult>>();

    private EditText editView;
    public AlertDialog dialog;

    private boolean singleLine;

    /**
     * Insertion order is kept, and onCreateDialog adds buttons in that order; onCreate replaces
     * this set with the BUTTONS value, which onCreateDialog then iterates.
     */
    private LinkedHashSet<DialogButton> buttons = new LinkedHashSet<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BundleValues values = new BundleValues(savedInstanceState, getArguments());
        title = values.getString(TITLE);
        message = values.getString(MESSAGE);
        defaultText = values.getString(DEFAULT_TEXT);
        hint = values.getString(HINT_TEXT);
        tag = values.getString(TAG);
        textRequired = values.getBoolean(INPUT_REQUIRED);
        singleLine = values.getBoolean(SINGLE_LINE_INPUT);
        modal = values.getBoolean(MODAL);
        layoutId = values.getInt(LAYOUT_ID);
        inputLengthLimit = values.lookup(BundleValues.intReader(INPUT_LENGTH_LIMIT));
        buttons = (LinkedHashSet<DialogButton>) values.getSerializable(BUTTONS);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        putIfNotEmpty(TITLE, title, savedInstanceState);
        putIfNotEmpty(MESSAGE, message, savedInstanceState);
        putIfNotEmpty(HINT_TEXT, hint, savedInstanceState);
        putIfNotEmpty(TAG, tag, savedInstanceState);
        // The limit is written only when present, so an absent limit stays absent after restore.
        inputLengthLimit.ifPresent(putIntInBundle(INPUT_LENGTH_LIMIT, savedInstanceState));
        savedInstanceState.putInt(LAYOUT_ID, layoutId);
        savedInstanceState.putBoolean(SINGLE_LINE_INPUT, singleLine);
        savedInstanceState.putBoolean(INPUT_REQUIRED, textRequired);
        savedInstanceState.putBoolean(MODAL, modal);
        savedInstanceState.putSerializable(BUTTONS, buttons);
    }

    @Override
    public void onDestroyView() {
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(title);
        builder.setCancelable(!modal);

        // Get the layout inflater
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // A custom layout must contain views with the ids input_dialog_message and
        // input_dialog_edit_text, because both are looked up and used without null checks.
        View view = inflater.inflate((layoutId > 0) ? layoutId : DEFAULT_LAYOUT, null); // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        TextView messageView = (TextView) view.findViewById(R.id.input_dialog_message);
        editView = (EditText) view.findViewById(R.id.input_dialog_edit_text);
        setIfNotEmpty(messageView, message);
        setIfNotEmpty(editView, defaultText);
        if (!StringUtils.isEmpty(hint))
            editView.setHint(hint);
        builder.setView(view);

        editView.setSingleLine(singleLine);

        // If two buttons share a style, the later one in iteration order replaces the earlier,
        // because each builder setter keeps only one button per slot.
        for (DialogButton button : buttons) {
            String buttonText = getActivity().getString(button.textResId);
            OnClickListener listener = new InputDialogButtonListener(this, button);
            switch(button.style) {
                case POSITIVE:
                    builder.setPositiveButton(buttonText, listener);
                    break;
                case NEUTRAL:
                    builder.setNeutralButton(buttonText, listener);
                    break;
                case NEGATIVE:
                    builder.setNegativeButton(buttonText, listener);
            }
        }

        // The watcher is added after the default text is set, so that text fires no onTextChanged;
        // onResume applies the initial enabled state instead.
        editView.addTextChangedListener(this);
        dialog = builder.create();
        return dialog;
    }

    private void setIfNotEmpty(TextView view, String text) {
        if(!StringUtils.isEmpty(text)){
            view.setText(text);
        }
    }

    public void setButtonEffects(Map<DialogButton, DialogResultListener<DialogResult>> map){
        buttonEffects = map;
    }

    @Override
    public void onResume() {
        super.onResume();
        enableOrDisablePositiveButton(getInputText());       // set enabled/disabled state based on loaded text
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        enableOrDisablePositiveButton(s);
    }

    /**
     * getButton can return null before the dialog is shown, hence the check. With textRequired
     * true and a limit of 10: empty text is disabled, "abc" is enabled, and 11 characters are
     * disabled. With no limit, or(s.length()) returns the length itself, so only the required
     * check applies.
     */
    private void enableOrDisablePositiveButton(CharSequence s) {
        Button button = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
        if (button != null)
            button.setEnabled((!textRequired || s.length() > 0) & inputLengthLimit.or(s.length()) >= s.length());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Valid only after onCreateDialog has assigned editView.
     */
    public String getInputText() {
        return editView.getText().toString();
    }

    private static void putIfNotEmpty(String key, String value, Bundle bundle) {
        if(!StringUtils.isEmpty(value)) {
            bundle.putString(key, value);
        }
    }

    private static DialogResultListener<Integer> putIntInBundle(String key, Bundle bundle) {
        return new BundleIntSetter(bundle, key);
    }

    /**
     * For each entry, the fragment is looked up by tag; if it is an InputDialogFragment,
     * ButtonEffectRegistrar registers that button's effect. If no matching fragment exists,
     * nothing happens.
     */
    @SafeVarargs
    public static void rebind(FragmentManager manager, String tag,
                              Map.Entry<DialogButton, DialogResultListener<DialogResult>>... entries) {
        for (Map.Entry<DialogButton, DialogResultListener<DialogResult>> pair : entries) {
            findFragmentByTag(manager, tag).ifPresent(setButtonEffect(pair));
        }
    }

    private static DialogResultListener<InputDialogFragment> setButtonEffect(
            Map.Entry<DialogButton, DialogResultListener<DialogResult>> s) {
            return new ButtonEffectRegistrar(s);
    }

    /**
     * Yields absent both when no fragment has the tag and when the fragment found is of another
     * type.
     */
    private static Maybe<InputDialogFragment> findFragmentByTag(FragmentManager manager, String tag) {
        Fragment fragment = manager.findFragmentByTag(tag);
        InputDialogFragment fragmentAsTag = null;
        if (fragment instanceof InputDialogFragment)
            fragmentAsTag = (InputDialogFragment) fragment;
        return Maybe.fromNullable(fragmentAsTag);
    }
}
