/*
 * Turns incoming cloud messages into notifications. onHandleIntent runs on the IntentService
 * worker thread and works out the message type. For ordinary messages carrying a "default" extra,
 * it posts a notification whose tap opens MainActivity. It ends by releasing the wake lock held
 * for the intent by the WakefulBroadcastReceiver that started the service.
 */
package au.com.brasazo.notifications;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.WakefulBroadcastReceiver;

import au.com.brasazo.ui.main.MainActivity;

import com.google.android.gms.gcm.GoogleCloudMessaging;

public class GcmIntentService extends IntentService {

	/**
	 * This is static and incremented for each posted notification, so each one gets its own id and
	 * none replaces an earlier one; it starts again at 1 in a new process.
	 */
	public static int notificationId = 1;
	private NotificationManager notificationManager;
    GoogleCloudMessaging preferenceStore;
	
	public GcmIntentService() {
		super("GcmIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
        preferenceStore = GoogleCloudMessaging.getInstance(this);
        String messageType = null;
		// Only the receive action sets a type, and a missing message_type extra counts as an
		// ordinary message. Any other action leaves the type null, so no notification is posted.
		if("com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
			messageType = intent.getStringExtra("message_type");
			if(messageType == null)
				messageType = "gcm";
		}

        if(!extras.isEmpty()) {
			if("gcm".equals(messageType)) {
                if(extras.containsKey("default")) {
                    String message = extras.getString("default");
                    notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    Intent mainIntent = new Intent(this, MainActivity.class);
                    PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, mainIntent, 0);

                    NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
                    builder.setSmallIcon(2130837910);
                    builder.setContentTitle(getString(2131296305));
                    builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
                    builder.setContentText(message);
                    builder.setDefaults(Notification.DEFAULT_LIGHTS);
                    Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    builder.setSound(alarmSound);
                    builder.setContentIntent(pendingIntent);
                    Notification notification = builder.build();
                    notification.color = getResources().getColor(2131558440);
                    notificationManager.notify(notificationId++, notification);


                }
				new StringBuilder("Received: ").append(extras.toString());
			}
		}
		// This runs after each handled intent to release the receiver's wake lock; leaving it out
		// would keep the device awake.
		WakefulBroadcastReceiver.completeWakefulIntent(intent);
	}
}
