package unnamed;

import android.view.View;

/**
 * Told when the user pulls a list down far enough to start a refresh.
 */
public interface PullRefreshListener {
    void onRefreshStarted(View view);
}
