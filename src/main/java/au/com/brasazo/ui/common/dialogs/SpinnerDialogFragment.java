/*
 * Shows a dialog with a message, a drop-down spinner of string choices and up to two buttons
 * picked by bits of a button flag, and passes button results on to registered listeners. Settings
 * go in through newInstance as fragment arguments, are copied into fields in onCreate, written
 * back in onSaveInstanceState and read from the saved state on recreation, so onCreateDialog can
 * build the same dialog again. The button click listeners are given this fragment, and
 * handleDialogResponse hands a result to every listener in responseList. The static rebind and
 * unbind let a host find a live dialog by its fragment tag and attach or drop listeners.
 */
package au.com.brasazo.ui.common.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import android.support.v4.app.FragmentManager;
import unnamed.SpinnerDialogPrimaryListener;
import unnamed.SpinnerDialogSecondaryListener;
import unnamed.SpinnerDialogListener;
import unnamed.StringUtils;

public class SpinnerDialogFragment extends DialogFragment
{
    /**
     * The same keys serve both the arguments bundle and the saved instance state, so onCreate
     * reads either source the same way.
     */
    public static final String TAG = "tag";
    public static final String TITLE = "title";
    public static final String MESSAGE = "message";
    public static final String DIALOG_BUTTONS = "dialogbuttons";
    public static final String LAYOUT_ID = "layoutid";
    public static final String SPINNER_ITEMS = "spinnerItems";
    /**
     * Set in onCreateDialog and public, so holders of this fragment can reach the dialog and the
     * spinner's current selection.
     */
    public AlertDialog mDialog;
    public Spinner dialogSpinner;
    public String mTag;
    /**
     * Listeners that receive button results; setOnDialogResponse appends to it, and a null
     * argument empties it.
     */
    private List<SpinnerDialogListener> responseList;
    private String mTitle;
    private String mMessage;
    private int mDialogButtons;
    private int mLayoutId;
    private TextView mTextView;
    private String[] spinnerItems;
    /**
     * Set in onDismiss and never reset, so rebind and unbind skip a dialog that is still found by
     * its tag but has already closed.
     */
    private boolean mDismissed;

    /**
     * The list is made in the constructor rather than in onCreate, so listeners can be added
     * before the fragment is created.
     */
    public SpinnerDialogFragment() {
        responseList = new ArrayList<SpinnerDialogListener>();
    }

    /**
     * Anything found under the tag that is not a live SpinnerDialogFragment, including null, is
     * ignored. The listener is appended, not swapped in, so rebinding the same listener twice
     * makes it receive each click twice.
     */
    public static void rebind(FragmentManager fragmentManager, String currentDialog, final SpinnerDialogListener listener) {
        final Fragment fragment = fragmentManager.findFragmentByTag(currentDialog);
        if (fragment instanceof SpinnerDialogFragment && !((SpinnerDialogFragment) fragment).isDismissed()) {
            ((SpinnerDialogFragment) fragment).setOnDialogResponse(listener);
        }
    }

    /**
     * Passing null clears every listener on the dialog, not only the one a caller added.
     */
    public static void unbind(FragmentManager fragmentManager, String currentDialog) {
        final Fragment fragment = fragmentManager.findFragmentByTag(currentDialog);
        if (fragment instanceof SpinnerDialogFragment && !((SpinnerDialogFragment) fragment).isDismissed()) {
            ((SpinnerDialogFragment) fragment).setOnDialogResponse(null);
        }

    }

    static SpinnerDialogFragment newInstance() {
        return new SpinnerDialogFragment();
    }

    /**
     * Packs every setting into the arguments bundle that the framework keeps with the fragment;
     * onCreate reads it back when there is no saved state.
     */
    static public SpinnerDialogFragment newInstance(final String tag, final String title, final String message, final String[] spinnerItems,
            final int layout, final int dialogButtons) {
        final SpinnerDialogFragment d = newInstance();
        final Bundle b = new Bundle();
        b.putString(TITLE, title);
        b.putString(MESSAGE, message);
        b.putStringArray(SPINNER_ITEMS, spinnerItems);
        b.putInt(DIALOG_BUTTONS, dialogButtons);
        b.putInt(LAYOUT_ID, layout);
        b.putString(TAG, tag);
        d.setArguments(b);
        
        return d;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation settings come from the arguments; after recreation they come from the
        // state written by onSaveInstanceState. Each key is checked first, so a missing key leaves
        // its field at the default, null or 0.
        if (savedInstanceState == null) {
            if (getArguments().containsKey(TITLE)) {
                mTitle = getArguments().getString(TITLE);
            }
            if (getArguments().containsKey(LAYOUT_ID)) {
                mLayoutId = getArguments().getInt(LAYOUT_ID);
            }
            if (getArguments().containsKey(MESSAGE)) {
                mMessage = getArguments().getString(MESSAGE);
            }
            if (getArguments().containsKey(TAG)) {
                mTag = getArguments().getString(TAG);
            }
            if (getArguments().containsKey(DIALOG_BUTTONS)) {
                mDialogButtons = getArguments().getInt(DIALOG_BUTTONS);
            }
            if (getArguments().containsKey(SPINNER_ITEMS)) {
                spinnerItems = getArguments().getStringArray(SPINNER_ITEMS);
            }

        } else {
            // onSaveInstanceState leaves out empty strings and non-positive numbers, so those keys
            // can be absent here and the fields stay null or 0.
            if (savedInstanceState.containsKey(TITLE)) {
                mTitle = savedInstanceState.getString(TITLE);
            }

            if (savedInstanceState.containsKey(DIALOG_BUTTONS)) {
                mDialogButtons = savedInstanceState.getInt(DIALOG_BUTTONS);
            }

            if (savedInstanceState.containsKey(LAYOUT_ID)) {
                mLayoutId = savedInstanceState.getInt(LAYOUT_ID);
            }

            if (savedInstanceState.containsKey(MESSAGE)) {
                mMessage = savedInstanceState.getString(MESSAGE);
            }

            if (savedInstanceState.containsKey(TAG)) {
                mTag = savedInstanceState.getString(TAG);
            }

            if (savedInstanceState.containsKey(SPINNER_ITEMS)) {
                spinnerItems = savedInstanceState.getStringArray(SPINNER_ITEMS);
            }

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Empty or null strings are skipped; after recreation onCreate then leaves the field null.
        if (!StringUtils.isEmpty(mTitle)) {
            outState.putString(TITLE, mTitle);
        }

        if (!StringUtils.isEmpty(mMessage)) {
            outState.putString(MESSAGE, mMessage);
        }

        // Zero or negative values are not saved, so after recreation the field is 0, which
        // onCreateDialog treats as the default layout and, for the button flag, as no buttons.
        if (mLayoutId > 0) {
            outState.putInt(LAYOUT_ID, mLayoutId);
        }

        if (mDialogButtons > 0) {
            outState.putInt(DIALOG_BUTTONS, mDialogButtons);
        }

        if (!StringUtils.isEmpty(mTag)) {
            outState.putString(TAG, mTag);
        }

        if (spinnerItems != null) {
            outState.putStringArray(SPINNER_ITEMS, spinnerItems);
        }
    }

    /**
     * Clears the dismiss message so a retained dialog is not dismissed when its view is destroyed.
     */
    @Override
    public void onDestroyView() {
        if ((getDialog() != null) && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }

        super.onDestroyView();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(mTitle);

        final View view;
        // A positive id selects the caller's layout, otherwise the built-in text-and-spinner
        // layout is used. Either layout needs views with the ids dialogtext and dialog_spinner,
        // since both are looked up next.
        if (mLayoutId > 0) {
            view = LayoutInflater.from(this.getActivity()).inflate(mLayoutId, null);
        } else {
            view = LayoutInflater.from(this.getActivity()).inflate(au.com.brasazo.R.layout.dialog_textspinner, null);
        }

        mTextView = (TextView) view.findViewById(au.com.brasazo.R.id.dialogtext);
        dialogSpinner = (Spinner) view.findViewById(au.com.brasazo.R.id.dialog_spinner);

        // With a null or empty message the text view keeps whatever text the layout gives it.
        if (!StringUtils.isEmpty(mMessage)) {
            mTextView.setText(mMessage);
        }

        // With no items the spinner gets no adapter and shows nothing to choose.
        if (spinnerItems.length > 0) {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, spinnerItems);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            dialogSpinner.setAdapter(adapter);
        }

        builder.setView(view);

        // Each button is chosen by testing one bit of mDialogButtons: the first mask adds the
        // positive button, the second the neutral one. With both bits set both appear; with
        // neither the dialog has no buttons.
        if ((mDialogButtons & 0x1000000) != 0) {
            builder.setPositiveButton(au.com.brasazo.R.string.button_yes, new SpinnerDialogPrimaryListener(this));
        }

        if ((mDialogButtons & 0x100000) != 0) {
            builder.setNeutralButton(au.com.brasazo.R.string.button_cancel, new SpinnerDialogSecondaryListener(this));
        }

        mDialog = builder.create();
        return mDialog;

    }

    /**
     * Calls the listeners in the order they were added, passing the arguments through unchanged;
     * with an empty list a click reaches no one.
     */
    public final void handleDialogResponse(AlertDialog dialog, String dialogTag, String result, int which) {
        for ( SpinnerDialogListener listener : responseList) {
            listener.onSpinnerDialogClick(dialog , dialogTag, result, which);
        }
    }

    /**
     * Listeners are appended without a duplicate check.
     */
    public void setOnDialogResponse(SpinnerDialogListener listener) {
        // A null listener unbinds all listeners
        if (listener == null) {
            responseList.clear();
            return;
        }
        responseList.add(listener);
    }
    
    /**
     * Only affects a dialog built after the call, since onCreateDialog reads the flag when it
     * builds; the value is also what onSaveInstanceState stores.
     */
    public void setDialogButtons(int buttons) {
        mDialogButtons = buttons;
    }

    public boolean isDismissed() {
        return mDismissed;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        mDismissed = true;
    }
    
    @Override
    public void onResume() {
        super.onResume();
    }

}
