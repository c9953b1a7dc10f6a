/*
 * Shows a titled list of string items with a Cancel button. Item clicks go through
 * ItemListDialogClickDispatcher, and the responders are the ItemListDialogListener entries in the
 * public responseList. Title, items and an opaque params Bundle come from arguments on first
 * creation and from saved state on recreation. Listeners are not saved, so the static rebind and
 * unbind attach or clear them by fragment tag; both skip a fragment whose onDismiss has run.
 */
package au.com.brasazo.ui.common.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import android.support.v4.app.FragmentManager;
import unnamed.ItemListDialogClickDispatcher;
import unnamed.ItemListDialogListener;
import unnamed.StringUtils;

public class ItemListDialogFragment extends DialogFragment {
    private static final String KEY_title = "title";
    private static final String KEY_params = "params";
    private static final String KEY_items = "items";
    private static final String KEY_iconId = "iconId";

    private String mTitle;
    /**
     * Caller-supplied extras, carried through save and restore unchanged and exposed publicly.
     */
    public Bundle mParams;
    private String[] mItems;
    public AlertDialog mDialog;
    private DialogInterface.OnClickListener onClickListener;
    public List<ItemListDialogListener> responseList = new ArrayList<ItemListDialogListener>();

    /**
     * Set by onDismiss and never reset, so once dismissed, the fragment is left alone by rebind
     * and unbind.
     */
    private boolean mDismissed;

    /**
     * Adds rather than replaces, so calling rebind twice with the same listener registers it
     * twice; call unbind first to avoid this.
     */
    public static void rebind(FragmentManager manager, String tag, ItemListDialogListener listener) {
        Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment instanceof ItemListDialogFragment) {
            ItemListDialogFragment itemListDialogFragment = (ItemListDialogFragment) fragment;
            if(!itemListDialogFragment.isDismissed())
                itemListDialogFragment.setOnDialogResponse(listener);
        }
    }

    /**
     * Removes every listener from responseList while the dialog is not dismissed.
     */
    public static void unbind(FragmentManager manager, String tag) {
        Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment instanceof ItemListDialogFragment) {
            ItemListDialogFragment itemListDialogFragment = (ItemListDialogFragment) fragment;
            if(!itemListDialogFragment.isDismissed())
                itemListDialogFragment.responseList.clear();
        }
    }


    static ItemListDialogFragment newInstance() {
        return new ItemListDialogFragment();
    }

    public static ItemListDialogFragment newInstance( String title, String[] items, Bundle params ) {
        ItemListDialogFragment fs = ItemListDialogFragment.newInstance();

        Bundle args = new Bundle();
        args.putString( KEY_title, title );
        args.putStringArray( KEY_items, items);
        args.putBundle(KEY_params, params );
        fs.setArguments(args);

        return fs;
    }

    @Override
    public void onCreate(Bundle savedInstanceState ){
        super.onCreate( savedInstanceState );

        // A fresh creation reads getArguments() without a null check, so the dialog must be built
        // with newInstance(title, items, params).
        if(savedInstanceState == null){
            if(getArguments().containsKey(KEY_title))
                mTitle = getArguments().getString(KEY_title);
            if(getArguments().containsKey(KEY_items))
                mItems = getArguments().getStringArray(KEY_items);
            if (getArguments().containsKey(KEY_params))
                mParams = getArguments().getBundle(KEY_params);
        } else {
            if(savedInstanceState.containsKey(KEY_title))
                mTitle = savedInstanceState.getString(KEY_title);
            if(savedInstanceState.containsKey(KEY_items))
                mItems = savedInstanceState.getStringArray(KEY_items);
            if (savedInstanceState.containsKey(KEY_params))
                mParams = savedInstanceState.getBundle(KEY_params);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState ) {
        super.onSaveInstanceState(savedInstanceState);
        // An empty title is not saved, so after restore mTitle stays null and the dialog shows no
        // title.
        if(!StringUtils.isEmpty(mTitle))  savedInstanceState.putString(KEY_title, mTitle);
        if(mParams != null)         savedInstanceState.putBundle(KEY_params, mParams);
        if(mItems != null)          savedInstanceState.putStringArray(KEY_items, mItems);
    }

    @Override
    public void onDestroyView(){
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle( mTitle );

        // A listener set with setOnClickListener affects Cancel only if it is set before
        // onCreateDialog runs; with a null listener, Cancel just closes the dialog.
        if(onClickListener != null){
            builder.setNegativeButton("Cancel", onClickListener);
        } else {
            builder.setNegativeButton("Cancel", null);
        }

        // setItems places the list in the dialog; clicks go to the dispatcher built on this
        // fragment, which has access to responseList.
        builder.setItems(mItems, new ItemListDialogClickDispatcher(this));
        mDialog = builder.create();
        return mDialog;
    }

    public void setOnDialogResponse(ItemListDialogListener listener){
        responseList.add(listener);
    }

    public boolean isDismissed(){
        return mDismissed;
    }

    /**
     * The flag is raised after the superclass handles the dismissal, so rebind and unbind stop
     * touching this fragment from then on.
     */
    @Override
    public void onDismiss(DialogInterface dialog){
        super.onDismiss(dialog);
        mDismissed = true;
    }


    @Override
    public void onResume(){
        super.onResume();
    }

    public void setOnClickListener(DialogInterface.OnClickListener listener){
        onClickListener = listener;
    }

}
