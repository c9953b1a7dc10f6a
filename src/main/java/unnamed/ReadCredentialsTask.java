/*
 * Reads the PIN-keyed storage entry on a background thread and parses it into Credentials. It then
 * reports on the main thread: onResult with the credentials when they could be read, onDone
 * otherwise.
 */
package unnamed;

import android.os.AsyncTask;

final class ReadCredentialsTask extends AsyncTask<String, Void, Credentials> 
{
	final PinStoreImpl owner;

    CompletionCallback callback;

    @Override
    protected final Credentials doInBackground(String... params) 
    {
        return readCredentials(params);
    }

    private Credentials readCredentials(String... params) 
   
    {
        Credentials credentials = null;

        try 
        {
            // No PIN argument leaves credentials null, which is reported through onDone.
            if (params.length != 0)
            {
            	final String decryptedPin = params[0];
                final String credentialsStr = this.owner.secureStorageProvider.read(decryptedPin, PinStoreImpl.PIN_SEC_FILENAME);

                if (!StringUtils.isEmpty(credentialsStr)) 
                {
                    credentials = new Credentials(credentialsStr);
                }
            }
        } 
        catch (Exception ex) 
        {
            ex.printStackTrace();
        }

        return credentials;
    }

    @Override
    protected void onPostExecute(Credentials credentials) 
    {
        // With no callback the result is dropped.
        if (this.callback != null) 
        {
            if (credentials != null) 
            {
                this.callback.onResult(credentials);
            } 
            else 
            {
                this.callback.onDone();
            }
        }
    }
    
    ReadCredentialsTask(PinStoreImpl owner) 
    {
		super();
		this.owner = owner;
	}
}
