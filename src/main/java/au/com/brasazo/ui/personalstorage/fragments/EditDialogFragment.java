/*
 * Shows a dialog holding an item's title and note. The mailbox content id, comment id, title, note
 * and bill flag arrive as arguments from newInstance, and onSaveInstanceState writes them back
 * under the same keys, so onCreate can read from either source. onCreateDialog builds an
 * AlertDialog from a custom layout whose save and cancel buttons each get a listener holding this
 * fragment. Through that fragment the listeners can reach the public ids, the views, and
 * mUpdateTitleAndNoteListener, which is set with setListener.
 */
package au.com.brasazo.ui.personalstorage.fragments;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.inject.Inject;

import roboguice.fragment.RoboDialogFragment;

import unnamed.EditDialogSaveListener;
import unnamed.EditDialogCancelListener;
import unnamed.TitleAndNoteUpdateListener;
import unnamed.DialogUtils;

public class EditDialogFragment extends RoboDialogFragment
{
  public static final String TAG = "EDIT_DIALOG";

  @Inject
  public Application appContext;

  public String mCommentId;
  protected Dialog mDialog;

  private boolean mIsIngestedBill;
  public String mMailboxContentId;
  private String mNote;
  private String mTitle;
  public TitleAndNoteUpdateListener mUpdateTitleAndNoteListener;

  public EditText notesEditText;
  public TextView titleTextView;

  public static EditDialogFragment newInstance(String mailboxContentId, String commentId, String title, String note, boolean isIngestedBill)
  {
    EditDialogFragment fragment = new EditDialogFragment();

    Bundle args = new Bundle();
    args.putString("mailboxContentId", mailboxContentId);
    args.putString("commentId", commentId);
    args.putString("title", title);
    args.putString("note", note);
    args.putBoolean("isIngestedBill", isIngestedBill);

    fragment.setArguments(args);
    return fragment;
  }

  public void setListener(TitleAndNoteUpdateListener titleAndNoteListener)
  {
    mUpdateTitleAndNoteListener = titleAndNoteListener;
  }

  @Override
  public void onCreate(Bundle state)
  {
    super.onCreate(state);

    // Saved state takes precedence, and arguments are read only on first creation; a missing key
    // leaves its field null or false.
    if (state == null)
      state = getArguments();

    if (state != null)
    {
      if (state.containsKey("mailboxContentId"))
        mMailboxContentId = state.getString("mailboxContentId");

      if (state.containsKey("commentId"))
        mCommentId = state.getString("commentId");

      if (state.containsKey("title"))
        mTitle = state.getString("title");

      if (state.containsKey("note"))
        mNote = state.getString("note");

      if (state.containsKey("isIngestedBill"))
        mIsIngestedBill = state.getBoolean("isIngestedBill");
    }
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState)
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    LayoutInflater inflater = LayoutInflater.from(getActivity());

    View v = inflater.inflate(2130903126, null);
    builder.setView(v);

    // Both listeners receive this fragment rather than values, so they can read its fields and
    // views at click time.
    builder.setPositiveButton(2131296494, new EditDialogSaveListener(EditDialogFragment.this));
    builder.setNegativeButton(2131296327, new EditDialogCancelListener(EditDialogFragment.this));
    mDialog = builder.create();
    mDialog.show();

    titleTextView = ((TextView)v.findViewById(2131624197));

    // The views are filled from the values read in onCreate.
    titleTextView.setText(mTitle);

    notesEditText = ((EditText)v.findViewById(2131624224));
    notesEditText.setText(mNote);
    DialogUtils.setupTextField(2131624224, notesEditText);

    return mDialog;
  }

  @Override
  public void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);

    // Null strings are skipped, so they stay null after a restore, while the bill flag is always
    // written.
    if (mMailboxContentId != null)
      outState.putString("mailboxContentId", mMailboxContentId);

    if (mCommentId != null)
      outState.putString("commentId", mCommentId);

    if (mTitle != null)
      outState.putString("title", mTitle);

    if (mNote != null)
      outState.putString("note", mNote);

    outState.putBoolean("isIngestedBill", mIsIngestedBill);
  }

  /**
   * Needs notesEditText, which exists only after onCreateDialog has run.
   */
  public final void hideKeyboard()
  {
    InputMethodManager inputManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

    inputManager.hideSoftInputFromWindow(notesEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
  }
}
