/*
 * Writes AuthManager's current credentials as a small JSON object into the PIN-keyed storage entry
 * on a background thread. It then reports on the main thread: onResult(null) when no error was
 * recorded, onDone when the write failed.
 */
package unnamed;

import android.os.AsyncTask;

import au.com.brasazo.models.ErrorResponse;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.security.GeneralSecurityException;

final class SaveCredentialsTask extends AsyncTask<String, Void, ErrorResponse> 
{
	final PinStoreImpl owner;

    CompletionCallback callback;

    @Override
    protected final ErrorResponse doInBackground(String... params) 
    {
        return encryptAndStore(params);
    }

    private ErrorResponse encryptAndStore(String... params) {
        ErrorResponse error = null;

        try 
        {
            // With no PIN argument nothing is written, but error stays null, so the callback still
            // gets onResult.
            if (params.length != 0) 
            {
                final String pinCiphertext = params[0];
                // Only IOException and GeneralSecurityException become an ErrorResponse; other
                // exceptions, such as a NullPointerException if getCredentials returns null, are
                // not caught here.
                final Credentials credentials = this.owner.authManager.getCredentials();
                final JsonObject credentialsJson = new JsonObject();
                credentialsJson.addProperty("username", credentials.username);
                credentialsJson.addProperty("password", credentials.password);
                // Produces {"username":…,"password":…}, the shape that Credentials(String) parses
                // back.
                final String jsonStr = credentialsJson.toString();
                this.owner.secureStorageProvider.write(pinCiphertext, PinStoreImpl.PIN_SEC_FILENAME, jsonStr);
            }
        }
        catch (IOException ex) 
        {
            error = new ErrorResponse("Error", ex.getMessage());
        } 
        catch (GeneralSecurityException ex) 
        {
            error = new ErrorResponse("Error", ex.getMessage());
        }

        return error;
    }

    @Override
    protected void onPostExecute(ErrorResponse error) 
    {
        if (this.callback != null) 
        {
            // Here onResult means success, while in ReadCredentialsTask it carries the loaded
            // credentials.
            if (error == null) 
            {
                this.callback.onResult(null);
            } 
            else 
            {
                this.callback.onDone();
            }
        }
    }
    
    SaveCredentialsTask(PinStoreImpl owner) 
    {
		super();
		this.owner = owner;
	}
}
