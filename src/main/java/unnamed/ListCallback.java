/*
 * Receives the whole list of results at once on success, or an error.
 */
package unnamed;

import java.util.List;

public interface ListCallback<T> extends ErrorCallback {
    void onResponse(List<T> list);
}
