/*
 * Stores credentials under a PIN: callers can check for or clear the stored entry, and load or
 * save credentials asynchronously, with the outcome reported to a CompletionCallback.
 */
package unnamed;

import java.io.IOException;

public interface PinStore
{
	boolean hasPin();
    void clearPin()throws IOException;
    void loadCredentials(String pin, CompletionCallback callback);
    void saveCredentials(String pin, CompletionCallback callback);
}
