/*
 * Builds an AlertDialog from a title, a message or layout resource, and a bit mask of buttons.
 * newInstance packs these into the fragment arguments. onCreate unpacks them, or restores them
 * from saved state, and onSaveInstanceState writes them back out. onCreateDialog turns them into
 * builder calls. Each button's label comes from an optional map keyed by that button's bit value,
 * falling back to a string resource. responseList holds caller listeners, and the static rebind
 * and unbind reach them by looking the fragment up by tag.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ButtonDialogClickListener;
import unnamed.ButtonId16ClickListener;
import unnamed.ButtonId16777216ClickListener;
import unnamed.ButtonId1048576ClickListener;
import unnamed.ButtonId1ClickListener;
import unnamed.ButtonId2ClickListener;
import unnamed.ButtonId256ClickListener;
import unnamed.ButtonId65536ClickListener;
import android.support.v4.app.FragmentManager;
import unnamed.StringUtils;

public class AlertDialogFragment extends DialogFragment {

    /**
     * setOnDialogResponse and rebind add to this list and unbind empties it. Duplicates are not
     * filtered out, so adding the same listener twice keeps both entries.
     */
    public List<ButtonDialogClickListener> responseList = new ArrayList<ButtonDialogClickListener>();
    /**
     * Set in onDismiss and never reset, so once dismissed the instance is skipped by both rebind
     * and unbind.
     */
    private boolean mDismissed;
    private String mTitle;
    private String mMessage;
    private int mLayoutId;
    private int mDialogButtons;
    public String mTag;
    /**
     * Keys are button bit values such as 256 or 16, and each value replaces that button's default
     * label.
     */
    private HashMap<Integer,String> mButtonLabelMap = new HashMap<Integer,String>();

    public AlertDialog mDialog;
    /**
     * adds the response listener to the dialog with the given tag,
     * if that dialog has not been dismissed
     */
    public static void rebind(FragmentManager fragmentManager, String tag, ButtonDialogClickListener listener) {
        // A missing tag yields null, which fails the instanceof test, so the call does nothing.
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment instanceof AlertDialogFragment) {
            if (!((AlertDialogFragment) fragment).isDismissed()) {
                ((AlertDialogFragment) fragment).setOnDialogResponse(listener);
            }
        }
    }

    /**
     * Removes every listener registered on the dialog.
     * Dismissed dialogs, and fragments of other types under the tag, are left alone.
     */
    public static void unbind(FragmentManager fragmentManager, String tag) {
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment instanceof AlertDialogFragment) {
            if (!((AlertDialogFragment) fragment).isDismissed()) {
                ((AlertDialogFragment) fragment).responseList.clear();
            }
        }
    }

    /**
     * Passes null for both label map and extras, so the six-argument overload creates a fresh
     * Bundle.
     */
    public static AlertDialogFragment newInstance (String tag, String title, int layoutId, int dialogButtons) {
        return AlertDialogFragment.newInstance(tag, title, layoutId, dialogButtons, null, null);
    }

    public static AlertDialogFragment newInstance (String tag, String title, int layoutId, int dialogButtons, Bundle extras) {
        return AlertDialogFragment.newInstance(tag, title, layoutId, dialogButtons, null, extras);
    }

    /**
     * A non-null extras Bundle is filled in place and becomes the arguments, so the caller's
     * Bundle gains the title, layoutid, dialogbuttons and tag keys.
     */
    public static AlertDialogFragment newInstance (String tag, String title, int layoutId, int dialogButtons, HashMap<Integer, String> labelMap, Bundle extras) {
        AlertDialogFragment f = AlertDialogFragment.newInstance();

        if (extras == null) {
            extras = new Bundle();
        }

        extras.putString("title", title);
        extras.putInt("layoutid", layoutId);
        extras.putInt("dialogbuttons", dialogButtons);
        extras.putString("tag", tag);

        if (labelMap != null && labelMap.size() > 0) {
            // The map is flattened into two parallel arrays. keySet and values of an unmodified
            // HashMap iterate in the same order, so index i pairs up again: {256:"Save"} becomes
            // [256] and ["Save"].
            Integer[] keys = labelMap.keySet().toArray(new Integer[labelMap.size()]);
            int[] keysArray = new int[keys.length];
            for (int i = 0; i < keys.length; i++) {
                keysArray[i] = keys[i];
            }
            String[] valuesArray = labelMap.values().toArray(new String[labelMap.size()]);

            extras.putIntArray("buttonLabelMapKeys", keysArray);
            extras.putStringArray("buttonLabelMapValues", valuesArray);
        }

        f.setArguments(extras);

        return f;
    }

    /**
     * Stores no layoutid key, so mLayoutId stays 0 and onCreateDialog inflates no custom view.
     */
    public static AlertDialogFragment newInstance (String tag, String title, String message, int dialogButtons) {
        return AlertDialogFragment.newInstance(tag, title, message, dialogButtons, null, null);
    }

    /**
     * Same packing as the layout overload, except "message" is stored in place of "layoutid".
     */
    public static AlertDialogFragment newInstance (String tag, String title, String message, int dialogButtons, HashMap<Integer, String> labelMap, Bundle extras) {
        AlertDialogFragment f = AlertDialogFragment.newInstance();

        if (extras == null) {
            extras = new Bundle();
        }

        extras.putString("title", title);
        extras.putString("message", message);
        extras.putInt("dialogbuttons", dialogButtons);
        extras.putString("tag", tag);

        if (labelMap != null && labelMap.size() > 0) {
            Integer[] keys = labelMap.keySet().toArray(new Integer[labelMap.size()]);
            int[] keysArray = new int[keys.length];
            for (int i = 0; i < keys.length; i++) {
                keysArray[i] = keys[i];
            }
            String[] valuesArray = labelMap.values().toArray(new String[labelMap.size()]);

            extras.putIntArray("buttonLabelMapKeys", keysArray);
            extras.putStringArray("buttonLabelMapValues", valuesArray);
        }

        f.setArguments(extras);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On first creation every field comes from the arguments, which each parameterised
        // newInstance sets. Any key that is absent leaves its field at the default: null strings,
        // 0 ints and an empty label map.
        if (savedInstanceState == null) {
            if (getArguments().containsKey("title")) {
                mTitle = getArguments().getString("title");
            }

            if (getArguments().containsKey("layoutid")) {
                mLayoutId = getArguments().getInt("layoutid");
            }

            if (getArguments().containsKey("message")) {
                mMessage = getArguments().getString("message");
            }

            if (getArguments().containsKey("tag")) {
                mTag = getArguments().getString("tag");
            }

            if (getArguments().containsKey("dialogbuttons")) {
                mDialogButtons = getArguments().getInt("dialogbuttons");
            }

            if (getArguments().containsKey("buttonLabelMapKeys") && getArguments().containsKey("buttonLabelMapValues")) {
                int[] keysArray = getArguments().getIntArray("buttonLabelMapKeys");
                String[] valuesArray = getArguments().getStringArray("buttonLabelMapValues");

                if (keysArray != null && valuesArray != null) {
                    mButtonLabelMap.clear();

                    for (int i = 0; i < keysArray.length; i++) {
                        mButtonLabelMap.put(keysArray[i], valuesArray[i]);
                    }
                }
            }
        }
        else {
            // After recreation the fields come from the saved state instead. Keys that
            // onSaveInstanceState skipped leave their fields at the default.
            if (savedInstanceState.containsKey("title")) {
                mTitle = savedInstanceState.getString("title");
            }
            if (savedInstanceState.containsKey("dialogbuttons")) {
                mDialogButtons = savedInstanceState.getInt("dialogbuttons");
            }

            if (savedInstanceState.containsKey("layoutid")) {
                mLayoutId = savedInstanceState.getInt("layoutid");
            }

            if (savedInstanceState.containsKey("message")) {
                mMessage = savedInstanceState.getString("message");
            }

            if (savedInstanceState.containsKey("tag")) {
                mTag = savedInstanceState.getString("tag");
            }

            if (savedInstanceState.containsKey("buttonLabelMapKeys") && savedInstanceState.containsKey("buttonLabelMapValues")) {

                int[] keysArray = getArguments().getIntArray("buttonLabelMapKeys");
                String[] valuesArray = getArguments().getStringArray("buttonLabelMapValues");

                if (keysArray != null && valuesArray != null) {
                    mButtonLabelMap.clear();

                    for (int i=0; i < keysArray.length; i++) {
                        mButtonLabelMap.put(keysArray[i], valuesArray[i]);
                    }
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Null or empty strings and non-positive ints are not saved. After a restore those fields
        // keep their defaults; for example, a dialogbuttons of 0 restores as 0 with no buttons.
        if (!StringUtils.isEmpty(mTitle)) {
            outState.putString("title", mTitle);
        }
        if (!StringUtils.isEmpty(mMessage)) {
            outState.putString("message", mMessage);
        }
        if (mLayoutId > 0) {
            outState.putInt("layoutid", mLayoutId);
        }
        if (mDialogButtons > 0) {
            outState.putInt("dialogbuttons", mDialogButtons);
        }
        if (!StringUtils.isEmpty(mTag)) {
            outState.putString("tag", mTag);
        }

        // Flattened the same way as in newInstance, so onCreate can rebuild the map from
        // index-matched arrays.
        if (mButtonLabelMap != null && mButtonLabelMap.size() > 0) {

            Integer[] keys = mButtonLabelMap.keySet().toArray(new Integer[mButtonLabelMap.size()]);
            int[] keysArray = new int[keys.length];
            for (int i = 0; i < keys.length; i++) {
                keysArray[i] = keys[i];
            }
            String[] valuesArray = mButtonLabelMap.values().toArray(new String[mButtonLabelMap.size()]);

            outState.putIntArray("buttonLabelMapKeys", keysArray);
            outState.putStringArray("buttonLabelMapValues", valuesArray);
        }
    }

    @Override
    public void onDestroyView() {
        // If we are using retained mode, we do not want the dialog to be automatically dismissed
        // if the device is rotated, which is the default. Adding the following lines of code
        // detach the dialog from the activity which otherwise causes the auto-popdown.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    /**
     * Creates the fragment with no arguments. The public overloads call this and then set the
     * arguments themselves.
     */
    static AlertDialogFragment newInstance () {
        AlertDialogFragment f = new AlertDialogFragment();

        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The title is passed even when null, in which case the builder shows no title text.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(mTitle);

        if(!StringUtils.isEmpty(mMessage)) {
            builder.setMessage(mMessage);
        }
        // A layout is inflated only for a positive id. If both a message and a layout are present,
        // the dialog gets both.
        if (mLayoutId > 0) {
            LayoutInflater mInflater = LayoutInflater.from(getActivity());
            View v = mInflater.inflate(mLayoutId, null);
            builder.setView(v);
        }

        // Each set bit adds a button, but the builder keeps only the last label and listener given
        // for each slot. Bits 0x1000000, 0x100, 0x10000 and 1 all fill the positive slot, so a
        // mask of 0x101 shows the bit-1 button. For the neutral slot, bit 2 overrides 0x100000.
        // Only 0x10 fills the negative slot.
        if ((mDialogButtons & 0x1000000) != 0) {
            // The label key is the same bit value written in decimal, 16777216 being 0x1000000, so
            // label maps must use these decimal keys.
            builder.setPositiveButton(getButtonText(16777216, 2131296494), new ButtonId16777216ClickListener(this));
        }

        if ((mDialogButtons & 0x100) != 0 ) {
            builder.setPositiveButton(getButtonText(256, 2131296358), new ButtonId256ClickListener(this));
        }

        if ((mDialogButtons & 0x10000) != 0) {
            builder.setPositiveButton(getButtonText(65536, 2131296614), new ButtonId65536ClickListener(this));
        }

        if ((mDialogButtons & 0x100000) != 0) {
            builder.setNeutralButton(getButtonText(1048576, 2131296327), new ButtonId1048576ClickListener(this));
        }

        if ((mDialogButtons & 0x10) != 0) {
            builder.setNegativeButton(getButtonText(16, 2131296444), new ButtonId16ClickListener(this));
        }

        if ((mDialogButtons & 1) != 0) {
            builder.setPositiveButton(getButtonText(1, 2131296598), new ButtonId1ClickListener(this));
        }

        if ((mDialogButtons & 2) != 0) {
            builder.setNeutralButton(getButtonText(2, 2131296517), new ButtonId2ClickListener(this));
        }

        mDialog = builder.create();
        // Only outside touches are blocked here. The back key can still cancel, since the
        // fragment's cancelable setting is left as is, and that cancel ends in onDismiss.
        mDialog.setCanceledOnTouchOutside(false);

        return mDialog;
    }

    /**
     * A map entry wins over the resource. For example, the map {16:"No thanks"} with bit 0x10 set
     * gives the negative button the label "No thanks". Needs an attached activity when no map
     * entry exists.
     */
    private String getButtonText(int buttonType, int defaultTextId) {
        String defaultLabel;

        if (mButtonLabelMap.containsKey(buttonType)) {
            defaultLabel = mButtonLabelMap.get(buttonType);
        } else {
            defaultLabel = getActivity().getString(defaultTextId);
        }

        return defaultLabel;
    }

    /**
     * Adds to the list and never replaces, so earlier listeners stay registered.
     */
    public void setOnDialogResponse(ButtonDialogClickListener dialogResponse) {
        responseList.add(dialogResponse);
    }

    /**
     * When the fragment came from newInstance, onCreate overwrites this with the dialogbuttons
     * argument. So it only changes the buttons when called after onCreate and before
     * onCreateDialog.
     */
    public void setDialogButtons(int buttons) {
        this.mDialogButtons = buttons;
    }
    public boolean isDismissed() {
        return mDismissed;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Set after super.onDismiss, so rebind and unbind skip this fragment from now on.
        mDismissed = true;
    }

}
