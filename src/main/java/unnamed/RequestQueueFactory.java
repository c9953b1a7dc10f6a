package unnamed;

import android.content.Context;

/**
 * Makes the application's RequestQueue over the given stack.
 */
public final class RequestQueueFactory {
    private RequestQueueFactory() {
    }

    public static RequestQueue create(Context context, BaseHttpStack stack) {
        return new RequestQueue(stack);
    }
}
