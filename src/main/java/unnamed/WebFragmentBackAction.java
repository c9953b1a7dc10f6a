/*
 * When the listener completes, it pops the web fragment's activity back stack to the entry named
 * by previousBackStackStatus, falling back to "Details" when that is null.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;

import au.com.brasazo.ui.web.WebFragment;

public final class WebFragmentBackAction implements CompletionListener {
    final WebFragment webFragment;

    public WebFragmentBackAction(final WebFragment webFragment1) {
        webFragment = webFragment1;
    }

    @Override
    public final void onComplete() {
        FragmentActivity fragmentActivity = webFragment.getActivity();
        // A detached fragment has no activity, so nothing is popped; a name that is not on the
        // stack also pops nothing.
        if (fragmentActivity != null) {
            String s;
            if (webFragment.previousBackStackStatus != null) {
                s = webFragment.previousBackStackStatus;
            } else {
                s = "Details";
            }
            // Flag 1 pops the named entry itself as well (inclusive)
            fragmentActivity.getSupportFragmentManager().popBackStackImmediate(s, 1);
        }
    }
}
