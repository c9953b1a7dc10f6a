/*
 * Contract for finding views by id and reporting whether a view is present.
 */
package unnamed;

import android.view.View;

public interface ViewProvider {
    View findViewById(int id);

    boolean hasView();
}
