package unnamed;

import android.content.Context;

/**
 * Ignores both the context and the URL. Nothing is opened.
 */
public class NoOpContextInitializer implements ContextAction {
    @Override
    public final void openUrl(Context context, String url) {
    }
}
