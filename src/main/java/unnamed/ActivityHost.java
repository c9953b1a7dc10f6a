/*
 * Host contract a UI controller relies on: view lookup, its controller, action bar mode, pane
 * switching with completion, and title.
 */
package unnamed;

import android.view.View;

public interface ActivityHost {
    <T extends View> T findViewById(int i);
    UIController getUIController();
    void setActionBarMode(int i);
    void setPaneMode(int paneId, boolean forward, CompletionListener callback);
    void setTitle(String title);
}
