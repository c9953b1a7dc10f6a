/*
 * Runs the add-a-file screen: it takes a file URI from its arguments, suggests a title from the
 * file name, shows a thumbnail, and collects an optional bill amount, due date and note.
 * beginShowStoreDialog shows a loading dialog while folders are fetched, and finishShowStoreDialog
 * then offers the fetched folders through a shared select listener. beginFileSave takes the target
 * folder, checks size, type and fields, builds a FileUploadRequest and hands it to
 * FileUploadingDialog, whose outcome returns through onUploadCompleted or onUploadFailed.
 * Listeners on dialogs that can outlive the view are detached in onDestroyView and
 * onSaveInstanceState, and reattached in onCreateView and onResume.
 */
package au.com.brasazo.ui.personalstorage.fragments;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.brasazo.models.Folder;
import au.com.brasazo.ui.common.DatePickerFragment;
import au.com.brasazo.ui.common.dialogs.AlertDialogFragment;
import au.com.brasazo.ui.common.dialogs.CreateFolderDialog;
import au.com.brasazo.ui.common.dialogs.FileUploadingDialog;
import au.com.brasazo.ui.common.dialogs.FolderLoadingDialog;
import au.com.brasazo.ui.common.dialogs.FolderSelectDialog;
import au.com.brasazo.ui.personalstorage.FileUploadRequest;
import au.com.brasazo.ui.views.ExpandableView;

import com.google.inject.Inject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

import unnamed.ButtonDialogClickListener;
import unnamed.DataInvalidationManager;
import unnamed.DateSelectionListener;
import unnamed.DatePickerClickListener;
import unnamed.AddFileBackClickListener;
import unnamed.ConfigStore;
import unnamed.DialogUtils;
import unnamed.DimensionUtils;
import unnamed.DocumentApi;
import unnamed.FileUtils;
import unnamed.FolderApi;
import unnamed.FolderListCallback;
import unnamed.FolderSelectListener;
import unnamed.FolderStoreListener;
import android.support.v4.app.FragmentManager;
import unnamed.NotEmptyValidator;
import unnamed.NumberRangeValidator;
import unnamed.QRCodeEncoder;
import unnamed.RequestDispatcher;
import unnamed.StoreFileClickListener;
import unnamed.StringUtils;
import unnamed.TreatAsBillCheckListener;
import unnamed.UploadListener;
import unnamed.UnauthorizedEvent;
import unnamed.ValidationUtils;
import unnamed.AnalyticsTracker;
import unnamed.MessageBus;
import unnamed.Validator;

public class AddAFileFragment
  extends RoboFragment
  implements DateSelectionListener, ButtonDialogClickListener, UploadListener
{
  private static final String DIALOG_ADD_A_FILE = "DIALOG_ADD_A_FILE";
  private static final String DIALOG_AUTH_ERROR = "DIALOG_AUTH_ERROR";
  private static final int UPLOAD_REQUEST = 336;

  @Inject
  Application appContext;

  @Nullable
  @InjectView(2131624223)
  Button backButton;

  @Inject
  DataInvalidationManager dataSyncManager;

  @Inject
  DocumentApi documentClient;
  private DatePickerFragment mDatePickerFragment;

  @Inject
  AnalyticsTracker omnitureTracker;
  /**
   * Bitmap built in onViewCreated for the thumbnail, then recycled and cleared in onDestroyView.
   */
  private Bitmap thumbnailImage;

  @InjectView(2131624220)
  RelativeLayout dueDateLayout;

  @InjectView(2131623981)
  TextView dueDateText;

  @InjectView(2131624216)
  EditText fileNameText;

  @InjectView(2131624217)
  ImageView thumbNailView;

  @InjectView(2131624218)
  CheckBox treatAsBillCheckBox;

  @InjectView(2131624219)
  public ViewGroup treatAsBillGroup;

  @InjectView(2131623982)
  EditText amountText;

  @Inject
  ConfigStore config;

  private DialogInterface currentDialogInterface;

  /**
   * Read in onCreate from the arguments, or from saved state only when there are no arguments; the
   * file name, size, type and thumbnail lookups all read it.
   */
  private Uri fileUri;

  @InjectView(2131624070)
  ExpandableView notesExpander;

  @InjectView(2131624221)
  EditText notesText;

  @Inject
  FolderApi folderClient;

  @Inject
  RequestDispatcher httpStack;
  public FolderSelectDialog mFolderStoreDialog;
  public FolderLoadingDialog mFoldersLoadingDialog;

  @Inject
  MessageBus messageBus;

  @InjectView(2131624222)
  Button saveButton;

  /**
   * Built in beginFileSave, found again by its tag after recreation, and set back to null when an
   * upload finishes or fails, so the next save builds a new dialog with a fresh request.
   */
  private FileUploadingDialog mFileUploadingDialog;
  private CreateFolderDialog mFolderCreateDialog;
  /**
   * One listener instance shared by every FolderSelectDialog this fragment shows, including one
   * found again after recreation.
   */
  private FolderSelectListener mFolderStoreSelectListener = new FolderStoreListener(this);

  /**
   * Keeps only the text after the last File.separator, e.g. "scans/bill.pdf" gives "bill.pdf"; a
   * name without a separator is returned unchanged.
   */
  private String getFilename()
  {
    String filename = FileUtils.getFileName(getActivity(), fileUri);
    String separator = File.separator;
    if (filename.contains(separator))
    {
      int lastSeparator = filename.lastIndexOf(separator);
      filename = filename.substring(lastSeparator + 1);
    }
    return filename;
  }

  /**
   * Drops only the last extension, e.g. "bill.v2.pdf" gives "bill.v2" and "archive." gives
   * "archive"; a name without a dot is kept whole.
   */
  private String getSuggestedTitle()
  {
    String title = getFilename();
    if (title.contains("."))
    {
      String dot = ".";
      int lastDot = title.lastIndexOf(dot);
      title = title.substring(0, lastDot);
    }
    return title;
  }

  /**
   * Called from onCreate, so it reports on every creation of the fragment, including recreation.
   */
  private void trackPageLoad()
  {
    omnitureTracker.addCommonFields();

    omnitureTracker.put("page.pageid", "file details");

    omnitureTracker.put("page.pagesection", "add a file");
    omnitureTracker.trackPageLoad();
  }

  public final void trackFileUpload()
  {
    omnitureTracker.addCommonFields();

    omnitureTracker.put("page.pageid", "file details");
    omnitureTracker.put("screen.name", "file details");
    omnitureTracker.put("page.pagesection", "add a file");
    omnitureTracker.put("button.calltoaction", "submit");
    omnitureTracker.trackButtonClick();
  }

  /**
   * Checks run in order (size, type, non-empty title, then the bill amount when the bill box is
   * checked), and each failure shows a message and returns before any upload dialog is created.
   */
  public final void beginFileSave(Folder folder)
  {
    long fileSize = FileUtils.getFileSize(appContext, fileUri);
    String filename = FileUtils.getFileName(appContext, fileUri);

    // The limit is decimal: a file of 10,000,000 bytes passes and one of 10,000,001 bytes is
    // rejected.
    long maxFileSize = 10L * 1000L * 1000L;
    if (fileSize > maxFileSize)
    {
      DialogUtils.showErrorMessage(getActivity(), "Error", "File is larger than 10MB.");
      return;
    }

    String mimeType = FileUtils.getMimeType(filename);

    // Matching is by substring, so a null type, or one containing none of the four strings, goes
    // to the else branch.
    if ((mimeType != null) && ((mimeType.contains("image/jpg")) || (mimeType.contains("image/jpeg")) || (mimeType.contains("document/pdf")) || (mimeType.contains("application/pdf"))))
    {
      // The title must not be empty; validateField has already marked the field by the time the
      // message is shown.
      Validator[] validators = new Validator[1];
      NotEmptyValidator notEmptyValidator = new NotEmptyValidator(true);
      validators[0] = notEmptyValidator;
      List errors = validateField(fileNameText, validators);

      if ((errors != null) && (errors.size() > 0))
      {
        DialogUtils.showMessage(getActivity(), "Error", appContext.getString(2131296604));
        return;
      }

      // When the bill box is unchecked, amount and due date reach the request as empty strings.
      String amount = "";
      String duedate = "";
      if (treatAsBillCheckBox.isChecked())
      {
        // The amount is validated only when something was typed.
        if (!StringUtils.isEmpty(amountText.getText()))
        {
          Validator[] amountValidators = new Validator[1];
          NumberRangeValidator numberRangeValidator = new NumberRangeValidator((byte) 0);
          amountValidators[0] = numberRangeValidator;
          errors = validateField(amountText, amountValidators);
        }
        // If the amount was left blank, errors still holds the title result, which is empty at
        // this point, so a blank amount passes.
        if ((errors != null) && (errors.size() > 0))
        {
          DialogUtils.showMessage(getActivity(), "Error", "Please enter a valid bill amount.");
          return;
        }

        amount = amountText.getText().toString().trim();

        if (!StringUtils.isEmpty(amount))
        {
          // ".00" is appended before the dollar sign is removed: "$45" becomes "$45.00" and then
          // "45.00", while "$12.5" already has a dot and becomes "12.5".
          if (!amount.contains("."))
            amount = amount + ".00";
          if (amount.startsWith("$"))
          {
            String dollar = "$";
            int dollarIndex = amount.indexOf(dollar);
            int dollarLength = dollar.length();
            amount = amount.substring(dollarLength + dollarIndex);
          }
        }
        // Takes the displayed text as written by onDateSelected or restored in onViewCreated.
        duedate = dueDateText.getText().toString();
      }

      if (currentDialogInterface != null)
      {
        currentDialogInterface.dismiss();
        currentDialogInterface = null;
      }

      String baseName = getFilename();
      Uri uri = fileUri;
      Folder uploadFolder = folder;
      String title = fileNameText.getText().toString();
      boolean isIngestedBill = treatAsBillCheckBox.isChecked();

      String note = notesText.getText().toString();
      FileUploadRequest uploadRequest = new FileUploadRequest(baseName, uri, uploadFolder, title, isIngestedBill, amount, duedate, note);

      FragmentManager fileupload = getActivity().getSupportFragmentManager();
      // The dialog is built only when none exists, with this fragment as its callbacks; the
      // isAdded check stops a second show while it is already on screen.
      if (mFileUploadingDialog == null)
      {
        mFileUploadingDialog = FileUploadingDialog.newInstance(uploadRequest);
        mFileUploadingDialog.setCallbacks(this);
      }
      if ((mFileUploadingDialog != null) && (!mFileUploadingDialog.isAdded()))
        this.mFileUploadingDialog.show(fileupload, "FILE_UPLOADING_DIALOG");

    }
    else
    {
      DialogUtils.showErrorMessage(getActivity(), "Error", "Only JPEG and PDF can be uploaded.");
    }
  }

  /**
   * Shows the folder list loading, then asks which folder to save into; the choice starts the save.
   */
  public final void beginShowStoreDialog(String action, String folderName)
  {
    hideKeyboard();

    mFoldersLoadingDialog = FolderLoadingDialog.newInstance();
    mFoldersLoadingDialog.setAction(action);
    mFoldersLoadingDialog.setFolderName(folderName);
    mFoldersLoadingDialog.show(getActivity().getSupportFragmentManager(), FolderLoadingDialog.TAG);
    // The fetch must follow the assignment above, because startLoadingFolderList does nothing
    // while mFoldersLoadingDialog is null.
    startLoadingFolderList(action, folderName);
  }

  /**
   * Receives the folder list along with the action and folder name, and wires the shared folder
   * listener before the dialog is shown.
   */
  public final void finishShowStoreDialog(ArrayList<Folder> folders, String action, String folderName)
  {
    mFolderStoreDialog = FolderSelectDialog.newInstance(action, folderName, folders);
    mFolderStoreDialog.setOnFolderSelect(mFolderStoreSelectListener);
    mFolderStoreDialog.show(getActivity().getSupportFragmentManager(), FolderSelectDialog.TAG);
  }

  /**
   * Uses the window token of the fragment's view, so it needs getView() to return a view.
   */
  public final void hideKeyboard()
  {
    InputMethodManager inputMethodManager = (InputMethodManager)appContext.getSystemService("input_method");
    IBinder windowToken = getView().getWindowToken();
    inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
  }

  /**
   * FolderListCallback is handed this fragment, the action and the folder name for handling the
   * fetch result.
   */
  private void startLoadingFolderList(String action, String folderName)
  {
    if (mFoldersLoadingDialog != null)
    {
      FolderApi folderApi = folderClient;
      FolderListCallback folderListCallback = new FolderListCallback(this, action, folderName);
      folderApi.fetchFolders(this, folderListCallback);
    }
  }

  public final void showCreateNewFolderDialog()
  {
    mFolderCreateDialog = CreateFolderDialog.newInstance();

    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
    // Pending fragment transactions are run first, so the isAdded check sees any show already
    // committed.
    fragmentManager.executePendingTransactions();

    if ((mFolderCreateDialog != null) && (!mFolderCreateDialog.isAdded()))
      mFolderCreateDialog.show(fragmentManager, "FOLDER_CREATE_DIALOG");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // The layout is inflated without a parent, so its root layout parameters are not resolved
    // against the container.
    View v = inflater.inflate(2130903124, null);

    FragmentManager fragManager = getActivity().getSupportFragmentManager();

    // After recreation, dialogs kept by the FragmentManager still point at the old fragment; each
    // is found by its tag and given this instance as listener again.
    AlertDialogFragment.rebind(fragManager, "APDM_DIALOG", this);
    AlertDialogFragment.rebind(fragManager, "DIALOG_ADD_A_FILE", this);
    AlertDialogFragment.rebind(fragManager, "DIALOG_AUTH_ERROR", this);

    mDatePickerFragment = (DatePickerFragment)fragManager.findFragmentByTag("DATE_PICKER_DIALOG_FRAGMENT");
    if (mDatePickerFragment != null)
      mDatePickerFragment.setOnDatePicked(this);

    mFoldersLoadingDialog = (FolderLoadingDialog)fragManager.findFragmentByTag("FOLDERLIST_LOADING_DIALOG");
    mFolderStoreDialog = (FolderSelectDialog)fragManager.findFragmentByTag("FOLDERLIST_SELECT_DIALOG");

    mFolderCreateDialog = (CreateFolderDialog)fragManager.findFragmentByTag("FOLDER_CREATE_DIALOG");
    mFileUploadingDialog = (FileUploadingDialog)fragManager.findFragmentByTag("FILE_UPLOADING_DIALOG");

    if (mFolderStoreDialog != null)
      mFolderStoreDialog.setOnFolderSelect(this.mFolderStoreSelectListener);

    if (mFileUploadingDialog != null)
    {
      mFileUploadingDialog.setCallbacks(this);
    }

    return v;
  }

  /**
   * Fills the due date as day, month and year joined by dashes, and beginFileSave later reads this
   * text back as the due date.
   */
  @Override
  public void onDateSelected(DatePicker view, int year, int monthOfYear, int dayOfMonth)
  {
    TextView textView = dueDateText;
    String dueDate = dayOfMonth + "-" + monthOfYear + "-" + year;
    textView.setText(dueDate);
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
  }

  /**
   * Detaches listeners from dialogs that can outlive this view so they never call into a fragment
   * without views, then frees the thumbnail bitmap's pixel memory.
   */
  @Override
  public void onDestroyView()
  {
    super.onDestroyView();

    hideKeyboard();

    if (mFileUploadingDialog != null)
      mFileUploadingDialog.setCallbacks(null);

    if (mFolderStoreDialog != null)
      mFolderStoreDialog.setOnFolderSelect(null);

    if (mDatePickerFragment != null)
      mDatePickerFragment.setOnDatePicked(null);

    if (thumbnailImage != null)
    {
      thumbnailImage.recycle();
      thumbnailImage = null;
    }

    if (thumbNailView != null)
      thumbNailView.setImageBitmap(null);

    AlertDialogFragment.unbind(getActivity().getSupportFragmentManager(), "APDM_DIALOG");

    if (notesText != null)
      DialogUtils.releaseTextField(notesText);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);

    getActivity().setProgressBarIndeterminateVisibility(false);
    getActivity().getActionBar().setNavigationMode(0);
    getActivity().getActionBar().setTitle("Add a file");
    getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
  }

  /**
   * Both tags belong to alerts shown by this fragment: the upload-complete alert closes the
   * screen, and the 401 alert posts UnauthorizedEvent. Any other tag is ignored, and which button
   * was pressed does not matter.
   */
  @Override
  public void onButtonDialogClick(Dialog dialog, String tag, int which, Bundle data)
  {
    if (tag.equals("DIALOG_ADD_A_FILE"))
      getActivity().onBackPressed();
    else if (tag.equals("DIALOG_AUTH_ERROR"))
      messageBus.post(new UnauthorizedEvent());
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    trackPageLoad();

    setHasOptionsMenu(true);

    // Arguments take precedence; saved state is consulted only when the fragment has no arguments
    // at all.
    if (getArguments() != null)
    {
      if (getArguments().containsKey("FileUri"))
        fileUri = ((Uri)getArguments().getParcelable("FileUri"));

    }
    else if ((savedInstanceState != null) && (savedInstanceState.containsKey("FileUri")))
    {
      fileUri = ((Uri)savedInstanceState.getParcelable("FileUri"));
    }
  }

  /**
   * Reattaches the upload callbacks that onSaveInstanceState dropped.
   */
  @Override
  public void onResume()
  {
    super.onResume();

    if (mFileUploadingDialog != null)
      mFileUploadingDialog.setCallbacks(this);
  }

  /**
   * Saves the due date only when it is non-empty, plus the notes expander state, and onViewCreated
   * restores both. The upload dialog's callbacks are cut until onResume or onCreateView reattach
   * them.
   */
  @Override
  public void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);

    if ((dueDateText != null) && (!StringUtils.isEmpty(dueDateText.getText())))
    {
      outState.putString("dueDateText", dueDateText.getText().toString());
    }

    if (notesExpander != null)
      outState.putBoolean("isExpanded", notesExpander.expanded);

    if (mFileUploadingDialog != null)
      mFileUploadingDialog.setCallbacks(null);
  }

  /**
   * The alert uses tag DIALOG_ADD_A_FILE, so its click reaches onButtonDialogClick and goes back.
   * Cached data is marked invalid, and the dialog reference is cleared for the next save.
   */
  @Override
  public void onUploadCompleted()
  {
    DialogUtils.showAlertDialog(getFragmentManager(), "DIALOG_ADD_A_FILE", "Add a file", "Upload Complete.", 16777216, this);

    if (mFileUploadingDialog != null)
      mFileUploadingDialog.dismiss();

    dataSyncManager.invalidateData();

    mFileUploadingDialog = null;
  }

  /**
   * The dialog is dismissed and dropped first. A 401 status shows the auth alert that
   * onButtonDialogClick handles, and any other status shows filenameFailed as the message text.
   */
  @Override
  public void onUploadFailed(int statusCode, String filenameFailed)
  {
    if (mFileUploadingDialog != null)
    {
      mFileUploadingDialog.dismiss();
      mFileUploadingDialog = null;
    }

    omnitureTracker.trackError("file details", "add a file", filenameFailed);

    if (statusCode == 401)
    {
      String authErrorTitle = appContext.getString(2131296578);
      String authErrorMessage = appContext.getString(2131296425);

      DialogUtils.showAlertDialog(getFragmentManager(), "DIALOG_AUTH_ERROR", authErrorTitle, authErrorMessage, 16777216, this);
    }
    else
    {
      DialogUtils.showMessage(getActivity(), "Add a file", filenameFailed);
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);

    // The bill fields start unchecked and hidden, and TreatAsBillCheckListener receives this
    // fragment to react to later changes of the box.
    treatAsBillGroup.setVisibility(8);
    treatAsBillCheckBox.setChecked(false);

    fileNameText.setText(getSuggestedTitle());

    treatAsBillCheckBox.setOnCheckedChangeListener(new TreatAsBillCheckListener(this));

    // Thumbnail height is width * sqrt(2), the proportions of a paper page
    int thumbnailWidth = DimensionUtils.getThumbnailSize(config, 200);
    double sqrt = Math.sqrt(2);
    // The int cast truncates: a width of 200 gives 282.84..., so the height is 282.
    int thumbnailHeight = (int)(thumbnailWidth * sqrt);

    ((FrameLayout.LayoutParams)thumbNailView.getLayoutParams()).width = thumbnailWidth;
    ((FrameLayout.LayoutParams)thumbNailView.getLayoutParams()).height = thumbnailHeight;

    thumbnailImage = QRCodeEncoder.createThumbnail(appContext, fileUri, thumbnailWidth, thumbnailHeight);
    if (thumbnailImage != null)
      thumbNailView.setImageBitmap(thumbnailImage);
    int visibility;
    // The view's visibility follows whether createThumbnail returned a bitmap; a null result
    // leaves no image set on the view.
    if (thumbnailImage == null)
    {
      visibility = 8;
    }
    else
    {
      visibility = 0;
    }
    thumbNailView.setVisibility(visibility);

    StoreFileClickListener onClickStoreFileListener = new StoreFileClickListener(this);
    saveButton.setOnClickListener(onClickStoreFileListener);

    // backButton is @Nullable because it may be absent from the layout, so its listener is set
    // only when the view was found.
    if (backButton != null)
    {
      AddFileBackClickListener backClickListener = new AddFileBackClickListener(this);
      backButton.setOnClickListener(backClickListener);
    }

    DatePickerClickListener onClickDatePickerListener = new DatePickerClickListener(this);
    dueDateLayout.setOnClickListener(onClickDatePickerListener);

    InputFilter[] filters = new InputFilter[1];
    // The amount input is capped at 15 characters.
    InputFilter inputFilter = new InputFilter.LengthFilter(15);
    filters[0] = inputFilter;
    amountText.setFilters(filters);

    DialogUtils.setupTextField(2131624221, notesText);

    // Restores what onSaveInstanceState wrote; the expander is changed only when it was saved as
    // expanded.
    if (savedInstanceState != null)
    {
      if (savedInstanceState.containsKey("dueDateText"))
      {
        String savedDueDate = savedInstanceState.get("dueDateText").toString();
        dueDateText.setText(savedDueDate);
      }
      if (savedInstanceState.containsKey("isExpanded"))
      {
        boolean isExpanded = savedInstanceState.getBoolean("isExpanded");
        if (isExpanded)
          notesExpander.setExpanded(true, false);
      }
    }
  }

  /**
   * Stores the URI under "FileUri", the key onCreate reads.
   */
  public static AddAFileFragment newInstance(Uri fileUri)
  {
    AddAFileFragment addAFileFragment = new AddAFileFragment();
    Bundle args = new Bundle();
    args.putParcelable("FileUri", fileUri);

    addAFileFragment.setArguments(args);
    return addAFileFragment;
  }

  public void showDatePickerDialog()
  {
    // An existing picker is reused only while it is already added; otherwise a new one is made.
    // Either way, this fragment becomes its listener before show.
    if ((mDatePickerFragment == null) || ((mDatePickerFragment != null) && (!mDatePickerFragment.isAdded())))
      mDatePickerFragment = new DatePickerFragment();

    mDatePickerFragment.setOnDatePicked(this);

    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
    mDatePickerFragment.show(fragmentManager, "DATE_PICKER_DIALOG_FRAGMENT");
  }

  /**
   * Runs the validators and flags the field: an empty result clears the field's state with icon 0,
   * and any error sets the error icon. Callers treat a non-empty list as failure.
   */
  private List<String> validateField(EditText view, Validator[] validators)
  {
    ValidationUtils util = new ValidationUtils();
    List listErrors = ValidationUtils.validate(view, validators, true);

    if (listErrors.size() == 0)
    {
      DialogUtils.setFieldState(view, 0, false);
    }
    else
    {
      int errorIcon = 2130837602;
      DialogUtils.setFieldState(view, errorIcon, true);
    }
    return listErrors;
  }
}
