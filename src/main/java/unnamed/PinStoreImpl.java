/*
 * Keeps the user's credentials in one secure-storage entry named PIN_SEC_FILENAME, read and
 * written with the PIN as key. Loading and saving run as AsyncTasks (ReadCredentialsTask and
 * SaveCredentialsTask). These tasks reach back into this object's secureStorageProvider and
 * authManager, and report to the CompletionCallback on the main thread.
 */
package unnamed;

import android.os.AsyncTask;

import com.google.inject.Inject;

import java.io.IOException;

public class PinStoreImpl implements PinStore 
{
    static final String PIN_SEC_FILENAME = "new_pin.sec";

    @Inject ConfigStore appConfig;
    @Inject SecureStorageApi secureStorageProvider;
    @Inject AuthManager authManager;

    @Override
    public final void clearPin()throws IOException
	{
    	this.secureStorageProvider.remove(PIN_SEC_FILENAME);
    }

    @Override
    public final boolean hasPin() 
    {
        return this.secureStorageProvider.exists(PIN_SEC_FILENAME);
    }

    @Override
    public final void loadCredentials(String pin, CompletionCallback callback) 
    {
        // If we dont have a PIN, just notify the callback immediately and return.
    	if (!this.hasPin()) 
    	{
            callback.onDone();
            return;
        }
        
        // We have a PIN - load and decrypt the credentials.
        final ReadCredentialsTask saveTask = new ReadCredentialsTask(this);
        saveTask.callback = callback;

        // THREAD_POOL_EXECUTOR lets the read run alongside other AsyncTasks, while saveCredentials
        // uses execute and its default serial executor.
        saveTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, pin);
    }

    @Override
    public final void saveCredentials(String pin, CompletionCallback callback) 
    {
        // Save encrypted credentials.
        final SaveCredentialsTask saveTask = new SaveCredentialsTask(this);
        saveTask.callback = callback;

        // Unlike loading, saving does not check hasPin first.
        saveTask.execute(pin);
    }
}
