/*
 * A progress dialog that sends a changed title or note for a mailbox content item through
 * DocumentApi. The ids, title and note arrive as arguments and are read in onCreate. onSubmit
 * marks the request in flight and makes one call. The note calls share apiResponse, a single
 * UpdateFileResponseCallback bound to this fragment, while a title change reports to a new
 * UpdateFileCallback.
 */
package au.com.brasazo.ui.personalstorage.fragments;

import android.os.Bundle;

import au.com.brasazo.ui.common.dialogs.AbstractNetworkProgressDialogFragment;

import com.google.inject.Inject;

import org.json.JSONObject;

import unnamed.UpdateFileCallback;
import unnamed.UpdateFileResponseCallback;
import unnamed.StringUtils;
import unnamed.SuccessCallback;
import unnamed.DocumentApi;

public class UpdateFileProgressDialogFragment extends AbstractNetworkProgressDialogFragment
{
  public static String TAG = "UPDATE_TITLE_AND_NOTE_PROGRESS_DIALOG";

  @Inject
  DocumentApi documentClient;
  public final SuccessCallback apiResponse = new UpdateFileResponseCallback(this);

  public String mCommentId;
  public String mMailboxContentId;
  public String mNote;
  public String mTitle;

  public static UpdateFileProgressDialogFragment newInstance(String mailboxContentId, String commentId, String title, String note)
  {
    UpdateFileProgressDialogFragment frag = new UpdateFileProgressDialogFragment();
    Bundle args = new Bundle();
    args.putString("mailboxContentId", mailboxContentId);
    args.putString("commentId", commentId);
    args.putString("title", title);
    args.putString("note", note);

    frag.setArguments(args);
    return frag;
  }

  /**
   * JSONObject.quote adds the surrounding quotes, e.g. a title Rent "Q1" is sent as {
   * "documentTitle": "Rent \"Q1\"" }.
   */
  private void changeTitle()
  {
    // The title is quoted and escaped so it cannot break out of the JSON string
    String data = String.format("{ \"documentTitle\": %s }", new Object[] { JSONObject.quote(mTitle) });
    this.documentClient.updateDocument(this.getActivity(), this.mMailboxContentId, data, new UpdateFileCallback(this));
  }

  /**
   * Without a comment id the note goes to addComment; with one, an empty note calls
   * deleteComment and a non-empty note calls updateComment. mNote must be non-null when a comment
   * id is set.
   */
  public final void changeNote()
  {
    if (mCommentId == null)
      this.documentClient.addComment(this.getActivity(), this.mMailboxContentId, mNote, this.apiResponse);
    else if (mNote.length() == 0)
      this.documentClient.deleteComment(this.getActivity(), this.mMailboxContentId, this.mCommentId, this.apiResponse);
    else
      this.documentClient.updateComment(this.getActivity(), this.mMailboxContentId, this.mCommentId, this.mNote, this.apiResponse);
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // Arguments are read again on every creation, and an absent key reads as null.
    if (getArguments() != null)
    {
      mMailboxContentId = getArguments().getString("mailboxContentId");
      mCommentId = getArguments().getString("commentId");
      mTitle = getArguments().getString("title");
      mNote = getArguments().getString("note");
    }
  }

  @Override
  public void onSubmit()
  {
    // A non-empty title sends only the title from here. With an empty title, no comment id and an
    // empty note, success is reported at once with 200 and "OK" and no request is made. With an
    // empty title, a comment id and an empty note, control reaches changeNote, which deletes the
    // comment.
    this.inFlight = true;

    if (!StringUtils.isEmpty(mTitle))
      changeTitle();
    else if ((this.mCommentId == null) && StringUtils.isEmpty(this.mNote))
      this.apiResponse.onSuccess(200, "OK", "");
    else
      changeNote();
  }
}
