/*
 * Asks the user to pick a folder from a spinner for a named action such as copy or move. The
 * action, folder list and preselected name come from arguments on first creation and from saved
 * state afterwards, and the fragment is retained. The OK button hands the spinner to
 * FolderSelectConfirmListener, and selection changes go to FolderSpinnerSelectionListener. Callers
 * register FolderSelectListener objects in the public listeners list through setOnFolderSelect.
 */
package au.com.brasazo.ui.common.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Spinner;

import au.com.brasazo.R;
import au.com.brasazo.models.Folder;

import java.util.ArrayList;
import java.util.List;

import unnamed.FolderAdapter;
import unnamed.FolderSelectConfirmListener;
import unnamed.FolderSelectListener;
import unnamed.FolderSpinnerSelectionListener;
import unnamed.StringUtils;

public class FolderSelectDialog extends DialogFragment {

	/**
	 * Not written to the bundle, so registered listeners survive only on the retained instance and
	 * are lost if the fragment is rebuilt from saved state.
	 */
	public List<FolderSelectListener> listeners = new ArrayList<FolderSelectListener>();
	private AlertDialog mDialog;
	private ArrayList<Folder> mFolderList;
	private String mAction;
	private String mSelectedFolderName;

	public final static String TAG = "FOLDERLIST_SELECT_DIALOG";

	/**
	 * Package-private bare factory; the public overload builds on it and attaches the arguments
	 * that onCreate requires.
	 */
	static FolderSelectDialog newInstance(){
		FolderSelectDialog newFolderSelect = new FolderSelectDialog();
		return newFolderSelect;
	}

	public static FolderSelectDialog newInstance( String action, String selectedFolderName, ArrayList<Folder> folderList ) {
		FolderSelectDialog fs = FolderSelectDialog.newInstance();

		Bundle args = new Bundle();
		args.putString( "action", action );
		args.putParcelableArrayList("folderlist", folderList);
		args.putString("selectedfoldername", selectedFolderName);
		fs.setArguments(args);

		return fs;
	}

	@Override
	public void onCreate(Bundle savedInstanceState ){
		super.onCreate( savedInstanceState);
		setRetainInstance(true);

		// A fresh creation reads getArguments() without a null check, so the dialog must be
		// created through the three-argument newInstance.
		if(savedInstanceState == null){
			if(getArguments().containsKey("action"))
				mAction = getArguments().getString("action");
			if(getArguments().containsKey("folderlist"))
				mFolderList = getArguments().getParcelableArrayList("folderlist");
			if(getArguments().containsKey("selectedfoldername"))
				mSelectedFolderName = getArguments().getString("selectedfoldername");
		} else {
			if(savedInstanceState.containsKey("action")) mAction = savedInstanceState.getString("action");
			if(savedInstanceState.containsKey("folderlist")) mFolderList = savedInstanceState.getParcelableArrayList("folderlist");
			if(savedInstanceState.containsKey("selectedfoldername")) mSelectedFolderName = savedInstanceState.getString("selectedfoldername");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState ){
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putString("action", mAction);
		savedInstanceState.putParcelableArrayList("folderlist", mFolderList);
		savedInstanceState.putString("selectedfoldername", mSelectedFolderName);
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
		// Get the layout inflater
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View view = inflater.inflate(R.layout.dialog_folder_select, null);
		Spinner folderSpinner = (Spinner) view.findViewById(R.id.folder_select_spinner);

		// The action is spliced into the title, e.g. action "move" gives "Where would you like to
		// move this file?". Cancel has a null listener and only closes the dialog.
		builder.setTitle("Where would you like to "+ mAction +" this file?")
				.setView(view)
				.setCancelable(false)
				.setPositiveButton("OK", new FolderSelectConfirmListener(this, folderSpinner))
				.setNegativeButton("Cancel", null);

		FolderAdapter fa = new FolderAdapter(getActivity(), mFolderList);
		folderSpinner.setAdapter(fa);
		// The preselected entry is found with indexOf on a new Folder that carries only a name, so
		// matching depends on Folder.equals. An empty name looks up the entry named "None". If
		// nothing is equal, indexOf yields -1 and that value is passed to setSelection.
		if(StringUtils.isEmpty(mSelectedFolderName))
			folderSpinner.setSelection( mFolderList.indexOf(new Folder("None", "", 0)) );
		else folderSpinner.setSelection( mFolderList.indexOf(new Folder(mSelectedFolderName, "", 0)) );
		folderSpinner.setOnItemSelectedListener(new FolderSpinnerSelectionListener(this, folderSpinner));

		mDialog = builder.create();

		return mDialog;
	}

	/**
	 * Each call appends, so registering the same listener twice adds it twice.
	 */
	public void setOnFolderSelect(FolderSelectListener listener){
		listeners.add(listener);
	}
}
