package unnamed;

import android.content.Context;

public interface ContextAction {
    /**
     * Needs a Context to open the given URL string.
     */
    void openUrl(Context context, String str);
}
