/*
 * Shows a non-cancelable "Loading Folder List" alert built from the dialog_file_operate layout. It
 * also carries an action string and a folder name for its caller, set through setters, saved in
 * onSaveInstanceState and restored in onCreate. Two pairs of folder-name accessors read and write
 * the same field.
 */
package au.com.brasazo.ui.common.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;

import au.com.brasazo.R;

public class FolderLoadingDialog extends DialogFragment {
	private Dialog mDialog;
	private String mAction;
	private String mFolderName;


	public final static String TAG = "FOLDERLIST_LOADING_DIALOG";

	public static FolderLoadingDialog newInstance(){
		FolderLoadingDialog dialog = new FolderLoadingDialog();
		return dialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// On restore, a missing key becomes an empty string. On a fresh creation the fields keep
		// whatever the setters assigned, or null.
		if(savedInstanceState != null){
			if(savedInstanceState.containsKey("action"))	{ mAction = savedInstanceState.getString("action"); }
			else { mAction = ""; }

			if(savedInstanceState.containsKey("foldername")){ mFolderName = savedInstanceState.getString("foldername");
			} else { mFolderName = "";	}
		}
	}

	@Override
	public void onDestroyView() {
		// Must have this call to deal with a bug related to setRetainInstance within a DialogFragment
		if (getDialog() != null && getRetainInstance())
			getDialog().setDismissMessage(null);
		super.onDestroyView();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState){
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		builder.setTitle("Loading Folder List");

		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View view = inflater.inflate(R.layout.dialog_file_operate, null);
		builder.setView(view);
		builder.setCancelable(false);

		mDialog = builder.create();
		return mDialog;
	}

	public void setAction(String action){
		mAction = action;
	}

	public void setFolderName(String folderName){
		mFolderName = folderName;
	}

	/**
	 * Returns the same field as getFolderName; setmFolderName and setFolderName are likewise
	 * interchangeable.
	 */
	public String getmFolderName(){
		return mFolderName;
	}

	public void setmFolderName(String foldername){
		mFolderName = foldername;
	}

	@Override
	public void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
		outState.putString("action", mAction);
		outState.putString("foldername", mFolderName);
	}

	public String getAction(){
		return mAction;
	}

	public String getFolderName(){
		return mFolderName;
	}


}
