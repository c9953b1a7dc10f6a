/*
 * Registers the device for push messages on a background thread: it asks GoogleCloudMessaging for
 * a registration ID using the configured sender id, then passes that ID to the activity's push
 * client. An IOException instead dispatches a FAILURE AppEvent and logs the error. onPostExecute
 * does nothing with the returned status text.
 */
package unnamed;

import android.os.AsyncTask;

import au.com.brasazo.ui.common.APDMActivity;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

public final class PushRegistrationTask extends AsyncTask<Void, Object, String> {
    final APDMActivity activity;

    public PushRegistrationTask(APDMActivity ac) {
        super();
        this.activity = ac;
    }

    @Override
    protected String doInBackground(Void[] voidArray) {
        // Stays empty when registration throws.
        String string = "";
        try {
            String result = GoogleCloudMessaging.getInstance(this.activity).register(this.activity.config.getPushSenderId());
            string = "Device registered, registration ID=" + result;
            this.activity.pushNotificationClientInterface.registerDevice(this.activity.getApplicationContext(), result);

        } catch(IOException exception) {
            EventDispatcher.getInstance().dispatch(new AppEvent(EventType.FAILURE));
            ErrorLogger.logError(exception);
        }
        return string;
    }

    @Override
    protected void onPostExecute(String string) {}
}
