/*
 * Receives an edited title and note along with their content and comment ids.
 */
package unnamed;

public interface TitleAndNoteUpdateListener {
    void onUpdateTitleAndNote(String mailboxContentId, String commentId, String title, String note);
}
