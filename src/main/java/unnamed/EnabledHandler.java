/*
 * Handler bound to a looper the caller supplies, with a public enabled flag that starts as true.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public final class EnabledHandler extends Handler {
    public boolean enabled;

    public EnabledHandler(final Looper looper) {
        super(looper);
        enabled = true;
    }
}
