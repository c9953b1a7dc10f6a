package au.com.brasazo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.ListView;

import au.com.brasazo.stub.MailboxStubServer;
import au.com.brasazo.ui.docs.DocumentReaderActivity;
import au.com.brasazo.ui.main.MainActivity;
import au.com.brasazo.ui.views.DocumentContentView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.radaee.reader.ReaderController;

import java.nio.charset.StandardCharsets;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DocumentsTest
{
    static MailboxStubServer stub;

    @BeforeClass
    public static void startStub() throws Exception
    {
        stub = MailboxStubServer.start();
    }

    @AfterClass
    public static void stopStub()
    {
        stub.stop();
    }

    /** The stub's letter of that id, or null once it is gone. */
    static JsonObject letter(String contentId)
    {
        for (JsonElement entry : stub.data.getAsJsonArray("letters"))
        {
            if (entry.getAsJsonObject().get("contentId").getAsString().equals(contentId))
            {
                return entry.getAsJsonObject();
            }
        }
        return null;
    }

    /** Signs in, opens the mail screen's letters and chooses the letter with that title; returns the reader it opens. */
    static DocumentReaderActivity openFromMail(String title) throws InterruptedException
    {
        MainActivity main = MainScreenTest.signIn();
        AppHost.chooseFromSideBar(main, "Mail");
        AppHost.waitFor("the mail screen", () -> main.findViewById(R.id.documentsListView) != null);
        ListView letters = main.findViewById(R.id.documentsListView);
        AppHost.waitFor("the letters", () -> MainScreenTest.rows(letters) > 0);
        for (int i = 0; i < MainScreenTest.rows(letters); i++)
        {
            if (MainScreenTest.texts(letters.getChildAt(i)).contains(title))
            {
                shadowOf(letters).performItemClick(i);
            }
        }
        return Robolectric.buildActivity(DocumentReaderActivity.class, AppHost.waitForStart(DocumentReaderActivity.class)).setup().get();
    }

    /** Waits for the reader's PDF and returns its text. */
    static String shownPdf(DocumentReaderActivity reader) throws InterruptedException
    {
        DocumentContentView content = reader.findViewById(R.id.documentcontentwebview);
        AppHost.waitFor("the letter's PDF", () -> content.getChildCount() > 0 && content.getChildAt(0) instanceof ReaderController);
        return new String(content.memStream.get_data(), StandardCharsets.ISO_8859_1);
    }

    /** The dialog fragment shown under the tag in the reader, once it is there. */
    static DialogFragment dialog(DocumentReaderActivity reader, String tag) throws InterruptedException
    {
        AppHost.waitFor(tag, () -> reader.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) reader.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void aLetterOpenedFromTheMailShowsItsContent() throws Exception
    {
        DocumentReaderActivity reader = openFromMail("Price change notice");
        assertTrue(shownPdf(reader).contains("Your electricity rates change in February."));
    }

    @Test
    public void aLetterOpenedFromTheDashboardShowsItsContentAndIsMarkedRead() throws Exception
    {
        MainActivity main = MainScreenTest.signIn();
        ViewGroup letters = main.findViewById(R.id.dashboard_documents_inbox_list);
        AppHost.waitFor("the dashboard's letters", () -> letters.getChildCount() > 0);
        for (int i = 0; i < letters.getChildCount(); i++)
        {
            if (MainScreenTest.texts(letters.getChildAt(i)).contains("Price change notice"))
            {
                letters.getChildAt(i).performClick();
            }
        }
        DocumentReaderActivity reader = Robolectric.buildActivity(DocumentReaderActivity.class, AppHost.waitForStart(DocumentReaderActivity.class)).setup().get();
        assertTrue(shownPdf(reader).contains("Your electricity rates change in February."));
        AppHost.waitFor("the letter marked read", () -> letter("l-2").get("isRead").getAsBoolean());
    }

    @Test
    public void aLetterRejectedWithAReasonFromTheServerIsGone() throws Exception
    {
        DocumentReaderActivity reader = openFromMail("Welcome to your mailbox");
        shadowOf(reader).clickMenuItem(R.id.main_menu_reject);
        AlertDialog reasons = (AlertDialog) dialog(reader, "REJECT_DIALOG").getDialog();
        Spinner spinner = reasons.findViewById(R.id.dialog_spinner);
        assertEquals(2, spinner.getCount());
        spinner.setSelection(1);
        reasons.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitFor("the reader to close", reader::isFinishing);
        assertNull(letter("l-1"));
        JsonObject rejection = stub.data.getAsJsonArray("rejections").get(0).getAsJsonObject();
        assertEquals("I do not have an account with this provider", rejection.getAsJsonObject("reason").get("text").getAsString());
    }

    @Test
    public void aLetterStoredMovesToPersonalStorage() throws Exception
    {
        DocumentReaderActivity reader = openFromMail("Water saving tips");
        shadowOf(reader).clickMenuItem(R.id.main_menu_store);
        AppHost.waitFor("the reader to close", reader::isFinishing);
        assertEquals("File moved into all documents.", ShadowToast.getTextOfLatestToast());
        assertNull(letter("l-3"));
        MainActivity main = MainScreenTest.signIn();
        AppHost.chooseFromSideBar(main, "Personal Storage");
        AppHost.waitFor("personal storage", () -> main.findViewById(R.id.listView) != null);
        ListView files = main.findViewById(R.id.listView);
        AppHost.waitFor("the stored files", () -> MainScreenTest.texts(files).contains("Water saving tips"));
    }

    @Test
    public void aLetterDeletedIsGone() throws Exception
    {
        DocumentReaderActivity reader = openFromMail("Your new account");
        shadowOf(reader).clickMenuItem(R.id.main_menu_delete);
        AlertDialog confirm = (AlertDialog) dialog(reader, "delete_dialog").getDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitFor("the letter to go", () -> letter("l-4") == null);
        AppHost.waitFor("the reader to close", reader::isFinishing);
    }
}
