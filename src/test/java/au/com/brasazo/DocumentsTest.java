/*
 * Drives the app under Robolectric against a stub server, whose JSON state (stub.data) and request
 * count the tests read and sometimes edit directly. The tests open letters from the mail screen or
 * the dashboard, then reject, delete or store them. They upload gallery files into personal
 * storage, rename and delete stored files, and check what the app refuses. Every step that loads
 * from the server is asynchronous, so the helpers wait through AppHost.waitFor until the expected
 * view, fragment or stub entry exists. Results are checked twice, once in the shown UI and once in
 * the stub's data.
 */
package au.com.brasazo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import au.com.brasazo.models.Folder;
import au.com.brasazo.ui.docs.DocumentReaderActivity;
import au.com.brasazo.ui.main.MainActivity;
import au.com.brasazo.ui.personalstorage.UploadedImageFragment;
import au.com.brasazo.ui.views.DocumentContentView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.radaee.reader.ReaderController;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import unnamed.FolderAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric records activities that the app starts but never launches them, so each test builds
 * the started activity itself from the intent that AppHost.waitForStart returns.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentsTest extends AgainstStubServer
{
    /** The stub's entry under the key (letters, personalStorage) whose field has that value, or null. */
    static JsonObject entry(String key, String field, String value)
    {
        // getAsJsonArray gives null for a key the stub lacks, and the loop would then throw; each
        // entry under the key must also have the field, or get(field) is null.
        for (JsonElement entry : stub.data.getAsJsonArray(key))
        {
            // The first match wins, so if two entries share the value, the earlier one in the
            // array is returned.
            if (entry.getAsJsonObject().get(field).getAsString().equals(value))
            {
                return entry.getAsJsonObject();
            }
        }
        // A null result lets callers wait for removal, as in entry("letters", "contentId", "l-4")
        // == null.
        return null;
    }

    /** The position of the list's first shown row with that text. */
    static int row(ViewGroup list, String text)
    {
        // The loop has no upper bound, so callers first wait until the list's texts contain the
        // title. Child indexes are counted from the first visible row.
        int row = 0;
        while (!MainScreenTest.texts(list.getChildAt(row)).contains(text))
        {
            row++;
        }
        return row;
    }

    /** Signs in, opens the mail screen's letters and chooses the letter with that title; returns the reader it opens. */
    static DocumentReaderActivity openFromMail(String title) throws InterruptedException
    {
        MainActivity main = MainScreenTest.signIn();
        AppHost.chooseFromSideBar(main, "Mail");
        // The mail screen is swapped in after the side-bar choice, so the list view may not exist
        // yet.
        AppHost.waitFor("the mail screen", () -> main.findViewById(R.id.documentsListView) != null);
        ListView letters = main.findViewById(R.id.documentsListView);
        // The letters arrive from the stub later than the screen itself.
        AppHost.waitFor("the letters", () -> MainScreenTest.texts(letters).contains(title));
        shadowOf(letters).performItemClick(row(letters, title));
        // setup() runs the reader through create, start and resume, so it is on screen when
        // returned.
        return Robolectric.buildActivity(DocumentReaderActivity.class, AppHost.waitForStart(DocumentReaderActivity.class)).setup().get();
    }

    /** Waits for the content view's PDF and returns its text. */
    static String shownPdf(DocumentContentView content) throws InterruptedException
    {
        // The content view holds a ReaderController as its first child once the PDF is opened;
        // before that, memStream may hold nothing.
        AppHost.waitFor("the PDF", () -> content.getChildCount() > 0 && content.getChildAt(0) instanceof ReaderController);
        // ISO-8859-1 maps each byte to exactly one char, so the raw PDF bytes become a string that
        // contains() can search for plain ASCII text.
        return new String(content.memStream.get_data(), StandardCharsets.ISO_8859_1);
    }

    /** The alert of the dialog fragment shown under the tag in the activity, once it is there. */
    static AlertDialog dialog(FragmentActivity activity, String tag) throws InterruptedException
    {
        // A dialog fragment is found by its tag only after its transaction commits, which happens
        // after show() returns.
        AppHost.waitFor(tag, () -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        // The fragment's dialog must be an AlertDialog, or the cast throws.
        return (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /** Chooses the item of the activity's options menu, as the action bar would. */
    static void chooseMenuItem(Activity activity, int id)
    {
        RoboMenu menu = new RoboMenu(activity);
        // The activity inflates its own options menu into the RoboMenu, so only ids that the
        // activity adds can be found.
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        // findItem gives null for an id the menu lacks.
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(id));
    }

    /** Adds a file from the dashboard, which opens the picker, and hands the file back as the gallery would. */
    static void addFromGallery(MainActivity main, File file)
    {
        main.findViewById(R.id.dashboard_personal_storage_add_file).performClick();
        // This pops the intent that the dashboard button started for a result; nothing else may be
        // started before it.
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        // Delivers the file's URI to the activity's result handling, as a gallery app returning
        // RESULT_OK would.
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** Chooses Personal Storage from the side bar and waits until the list shows the file of that title. */
    static ListView personalStorage(MainActivity main, String title) throws InterruptedException
    {
        AppHost.chooseFromSideBar(main, "Personal Storage");
        AppHost.waitFor("personal storage", () -> main.findViewById(R.id.listView) != null);
        ListView files = main.findViewById(R.id.listView);
        // Personal storage loads its files after the screen appears.
        AppHost.waitFor(title + " in personal storage", () -> MainScreenTest.texts(files).contains(title));
        return files;
    }

    /** Opens personal storage and chooses the file of that title; returns the viewer it shows. */
    static UploadedImageFragment openStoredFile(MainActivity main, String title) throws InterruptedException
    {
        ListView files = personalStorage(main, title);
        shadowOf(files).performItemClick(row(files, title));
        // The file's viewer is added under the tag "Viewer"; waiting for it also waits out the
        // commit.
        AppHost.waitFor("the file's viewer", () -> main.getSupportFragmentManager().findFragmentByTag("Viewer") != null);
        return (UploadedImageFragment) main.getSupportFragmentManager().findFragmentByTag("Viewer");
    }

    @Test
    public void aLetterOpenedFromTheMailShowsItsContent() throws Exception
    {
        DocumentReaderActivity reader = openFromMail("Price change notice");
        // "Price change notice" is clicked in the mail list; the reader shows the letter's PDF,
        // whose text includes the sentence.
        assertTrue(shownPdf(reader.findViewById(R.id.documentcontentwebview)).contains("Your electricity rates change in February."));
    }

    @Test
    public void aLetterOpenedFromTheDashboardShowsItsContentAndIsMarkedRead() throws Exception
    {
        MainActivity main = MainScreenTest.signIn();
        ViewGroup letters = main.findViewById(R.id.dashboard_documents_inbox_list);
        AppHost.waitFor("the dashboard's letters", () -> letters.getChildCount() > 0);
        // The dashboard's letters are plain child views rather than list items, so the row is
        // clicked directly.
        letters.getChildAt(row(letters, "Price change notice")).performClick();
        DocumentReaderActivity reader = Robolectric.buildActivity(DocumentReaderActivity.class, AppHost.waitForStart(DocumentReaderActivity.class)).setup().get();
        assertTrue(shownPdf(reader.findViewById(R.id.documentcontentwebview)).contains("Your electricity rates change in February."));
        // Opening the letter makes the app tell the server it was read; the stub then flips l-2's
        // isRead, which may happen after the PDF shows.
        AppHost.waitFor("the letter marked read", () -> entry("letters", "contentId", "l-2").get("isRead").getAsBoolean());
    }

    @Test
    public void aLetterRejectedWithAReasonFromTheServerIsGone() throws Exception
    {
        DocumentReaderActivity reader = openFromMail("Welcome to your mailbox");
        chooseMenuItem(reader, R.id.main_menu_reject);
        AlertDialog reasons = dialog(reader, "REJECT_DIALOG");
        Spinner spinner = reasons.findViewById(R.id.dialog_spinner);
        // The reject dialog offers exactly two choices; index 1 is the reason that the last
        // assertion expects.
        assertEquals(2, spinner.getCount());
        spinner.setSelection(1);
        reasons.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The reader finishes itself only after the rejection request completes.
        AppHost.waitFor("the reader to close", reader::isFinishing);
        assertNull(entry("letters", "contentId", "l-1"));
        // The stub records each rejection in order, and this test makes only one, so it is at
        // index 0.
        JsonObject rejection = stub.data.getAsJsonArray("rejections").get(0).getAsJsonObject();
        assertEquals("I do not have an account with this provider", rejection.getAsJsonObject("reason").get("text").getAsString());
    }

    @Test
    public void aLetterDeletedOrStoredLeavesTheListsOnReturnFromTheReader() throws Exception
    {
        // This test signs in by hand, unlike the others that use signIn(), because it keeps the
        // ActivityController so it can move the main screen through its lifecycle.
        AppHost.logIn(AppHost.openLogin(), "jane@example.com", "Secret123");
        ActivityController<MainActivity> device = Robolectric.buildActivity(MainActivity.class, AppHost.waitForStart(MainActivity.class)).setup();
        MainActivity main = device.get();
        AppHost.waitFor("the dashboard", () -> main.findViewById(R.id.dashboard_documents_inbox_list) != null);
        ViewGroup dashboardLetters = main.findViewById(R.id.dashboard_documents_inbox_list);
        AppHost.waitFor("the dashboard's letters", () -> MainScreenTest.texts(dashboardLetters).contains("Your new account"));
        dashboardLetters.getChildAt(row(dashboardLetters, "Your new account")).performClick();
        // Pausing and stopping main mimics the reader covering it; main's views stay alive for the
        // later checks.
        device.pause().stop();
        DocumentReaderActivity reader = Robolectric.buildActivity(DocumentReaderActivity.class, AppHost.waitForStart(DocumentReaderActivity.class)).setup().get();
        chooseMenuItem(reader, R.id.main_menu_delete);
        // Deleting needs the confirmation dialog's positive button; the menu choice alone removes
        // nothing.
        dialog(reader, "delete_dialog").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitFor("the letter to go", () -> entry("letters", "contentId", "l-4") == null);
        AppHost.waitFor("the reader to close", reader::isFinishing);
        // Coming back to main must refresh the dashboard, so the deleted letter disappears without
        // a fresh sign-in.
        device.restart().resume();
        AppHost.waitFor("the deleted letter to leave the dashboard", () -> !MainScreenTest.texts(dashboardLetters).contains("Your new account"));
        AppHost.chooseFromSideBar(main, "Mail");
        AppHost.waitFor("the mail screen", () -> main.findViewById(R.id.documentsListView) != null);
        ListView letters = main.findViewById(R.id.documentsListView);
        AppHost.waitFor("the letters", () -> MainScreenTest.texts(letters).contains("Water saving tips"));
        shadowOf(letters).performItemClick(row(letters, "Water saving tips"));
        device.pause().stop();
        reader = Robolectric.buildActivity(DocumentReaderActivity.class, AppHost.waitForStart(DocumentReaderActivity.class)).setup().get();
        // Storing has no confirmation dialog; the menu choice alone moves the letter.
        chooseMenuItem(reader, R.id.main_menu_store);
        AppHost.waitFor("the reader to close", reader::isFinishing);
        // The reader shows this toast after moving the letter into personal storage.
        assertEquals("File moved into all documents.", ShadowToast.getTextOfLatestToast());
        assertNull(entry("letters", "contentId", "l-3"));
        device.restart().resume();
        AppHost.waitFor("the stored letter to leave the mail list", () -> !MainScreenTest.texts(letters).contains("Water saving tips"));
        // The pause lets any reload started by the return finish before the request count is
        // taken.
        Thread.sleep(1000);
        int requests = stub.requestCount;
        // A second leave-and-return cycle with no new change must send no requests. For example,
        // if requestCount is 14 here, it must still be 14 a second later.
        device.pause().stop().restart().resume();
        Thread.sleep(1000);
        assertEquals("no reload for an event already seen", requests, stub.requestCount);
        // The stored letter must now appear in personal storage under the same title.
        personalStorage(main, "Water saving tips");
    }

    @Test
    public void aPictureFromTheGalleryIsUploadedIntoAFolderAndListed() throws Exception
    {
        MainActivity main = MainScreenTest.signIn();
        File picture = new File(main.getCacheDir(), "holiday.jpg");
        // Writes a real 40 by 30 pixel JPEG so that the app's type check accepts it.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        addFromGallery(main, picture);
        AppHost.waitFor("the add-a-file screen", () -> main.findViewById(R.id.storeFileButton) != null);
        EditText title = main.findViewById(R.id.fileTitleEditText);
        // The title field starts as the file name without its extension: "holiday.jpg" becomes
        // "holiday".
        assertEquals("holiday", title.getText().toString());
        title.setText("Holiday receipt");
        main.findViewById(R.id.storeFileButton).performClick();
        AlertDialog folders = dialog(main, "FOLDERLIST_SELECT_DIALOG");
        Spinner spinner = folders.findViewById(R.id.folder_select_spinner);
        // getPosition must find an adapter item equal to a newly made Folder with the same values,
        // or the selection goes to the wrong row.
        spinner.setSelection(((FolderAdapter) spinner.getAdapter()).getPosition(new Folder("Receipts", "f-1", 0)));
        folders.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The stub may hold the entry before its folder is attached, so the wait also checks for
        // "folder"; the && stops has() from running on null.
        AppHost.waitFor("the upload", () -> entry("personalStorage", "title", "Holiday receipt") != null && entry("personalStorage", "title", "Holiday receipt").has("folder"));
        assertEquals("f-1", entry("personalStorage", "title", "Holiday receipt").getAsJsonObject("folder").get("id").getAsString());
        // After the upload the app shows the add-a-file dialog; only its presence is checked here.
        dialog(main, "DIALOG_ADD_A_FILE");
        personalStorage(main, "Holiday receipt");
    }

    @Test
    public void aPictureUploadedWithAnAccentedTitleKeepsIt() throws Exception
    {
        MainActivity main = MainScreenTest.signIn();
        File picture = new File(main.getCacheDir(), "cafe.jpg");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        // The count taken before the upload is the index at which the new entry is expected.
        int stored = stub.data.getAsJsonArray("personalStorage").size();
        addFromGallery(main, picture);
        AppHost.waitFor("the add-a-file screen", () -> main.findViewById(R.id.storeFileButton) != null);
        ((EditText) main.findViewById(R.id.fileTitleEditText)).setText("Café receipt");
        main.findViewById(R.id.storeFileButton).performClick();
        // Confirms with whatever folder the spinner preselects, since only the title matters here.
        dialog(main, "FOLDERLIST_SELECT_DIALOG").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitFor("the upload", () -> stub.data.getAsJsonArray("personalStorage").size() > stored);
        // The é must survive the upload's encoding unchanged in the stored title.
        assertEquals("Café receipt", stub.data.getAsJsonArray("personalStorage").get(stored).getAsJsonObject().get("title").getAsString());
    }

    @Test
    public void aStoredFileShowsItsContent() throws Exception
    {
        UploadedImageFragment viewer = openStoredFile(MainScreenTest.signIn(), "Home insurance policy");
        // Each stored file is a PDF whose text contains its own title.
        assertTrue(shownPdf(viewer.getView().findViewById(R.id.documentContentView)).contains("Home insurance policy"));
    }

    @Test
    public void aStoredFileIsRenamed() throws Exception
    {
        MainActivity main = MainScreenTest.signIn();
        openStoredFile(main, "Car registration");
        chooseMenuItem(main, R.id.action_edit);
        AlertDialog edit = dialog(main, "EDIT_DIALOG");
        ((EditText) edit.findViewById(R.id.editFileTitleText)).setText("Car registration 2027");
        ((EditText) edit.findViewById(R.id.editFileNotesText)).setText("Renew in March");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The viewer's action bar shows the new title once the server accepts the edit.
        AppHost.waitFor("the new title", () -> "Car registration 2027".equals(main.getActionBar().getTitle()));
        // The rename replaces the old entry in place; it does not create a copy.
        assertNull(entry("personalStorage", "title", "Car registration"));
        // The note is saved separately from the title, so it can reach the stub later.
        AppHost.waitFor("the note", () -> entry("personalStorage", "title", "Car registration 2027").has("comments"));
        assertEquals("Renew in March", entry("personalStorage", "title", "Car registration 2027").getAsJsonArray("comments").get(0).getAsJsonObject().get("comment").getAsString());
        // Back returns to the list, which must show the new title.
        main.onBackPressed();
        personalStorage(main, "Car registration 2027");
    }

    @Test
    public void aStoredFileIsDeleted() throws Exception
    {
        MainActivity main = MainScreenTest.signIn();
        openStoredFile(main, "Old warranty");
        chooseMenuItem(main, R.id.action_delete);
        AlertDialog confirm = dialog(main, "Dialog Delete");
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitFor("the file to go", () -> entry("personalStorage", "title", "Old warranty") == null);
        ListView files = main.findViewById(R.id.listView);
        // isShown waits until the viewer is gone and the list is visible again. The other file
        // still being listed shows that the list reloaded rather than emptied.
        AppHost.waitFor("the list without it", () -> files.isShown() && MainScreenTest.texts(files).contains("Home insurance policy")
            && !MainScreenTest.texts(files).contains("Old warranty"));
    }

    @Test
    public void aFileOfAnotherTypeFromTheGalleryIsRefused() throws Exception
    {
        MainActivity main = MainScreenTest.signIn();
        File notes = new File(main.getCacheDir(), "notes.txt");
        Files.writeString(notes.toPath(), "shopping list");
        addFromGallery(main, notes);
        AppHost.waitFor("the refusal", () -> AppHost.latestAlert() != null);
        // A text file is refused by type before any upload starts.
        assertEquals("Only JPEG and PDF can be uploaded.", shadowOf(AppHost.latestAlert()).getMessage().toString());
        // The add-a-file screen never opens for a refused file.
        assertNull(main.findViewById(R.id.storeFileButton));
    }

    @Test
    public void anEmptyTitleIsRefused() throws Exception
    {
        MainActivity main = MainScreenTest.signIn();
        openStoredFile(main, "Home insurance policy");
        chooseMenuItem(main, R.id.action_edit);
        AlertDialog edit = dialog(main, "EDIT_DIALOG");
        ((EditText) edit.findViewById(R.id.editFileTitleText)).setText("  ");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitFor("the refusal", () -> "Please enter a title.".equals(String.valueOf(shadowOf(AppHost.latestAlert()).getMessage())));
        // No progress dialog appears, so no update request is sent for a refused title.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("UPDATE_TITLE_AND_NOTE_PROGRESS_DIALOG"));
    }

    @Test
    public void deletingAFileTheServerNoLongerHoldsShowsTheError() throws Exception
    {
        MainActivity main = MainScreenTest.signIn();
        UploadedImageFragment viewer = openStoredFile(main, "Expired coupon");
        // Removing the entry behind the app's back makes the server's delete fail. entry returns
        // the very object in the array, so remove finds it.
        stub.data.getAsJsonArray("personalStorage").remove(entry("personalStorage", "title", "Expired coupon"));
        chooseMenuItem(main, R.id.action_delete);
        AlertDialog confirm = dialog(main, "Dialog Delete");
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitFor("the error", () -> "Error deleting file, please try again.".equals(ShadowToast.getTextOfLatestToast()));
        // On failure the viewer stays open and resumed instead of returning to the list.
        assertTrue(viewer.isResumed());
    }
}
