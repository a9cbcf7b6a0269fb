/*
 * Turns incoming Firebase push messages into system notifications. Only messages with a data
 * payload are handled: the data map supplies a screen number and a notification id, and the body
 * text comes from the message's notification part. Handling plays the default notification
 * ringtone and then posts a notification that opens the splash screen with those values as extras.
 * On Android O and later it also creates the notification channel before posting. Every exception
 * is printed and swallowed, so a bad message shows nothing and never crashes the service.
 */
package com.selnemex.bluestar.Notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.selnemex.bluestar.Activity.SplashScreenActivity;
import com.selnemex.bluestar.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Set on each message and then used three times: for the ringtone played at once, the
     * builder's sound and the channel's sound.
     */
    Uri soundUri;
    /**
     * Replaced on each message; the pending intent built from it decides what a tap opens.
     */
    Intent resultIntent;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // A null message is ignored before any payload is read.
        if (remoteMessage == null)
            return;

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            try {
                // The body is taken from the notification part, not from the data map, so a
                // message needs both parts to reach the handler usefully.
                handleDataMessage(remoteMessage.getData(), remoteMessage.getNotification().getBody());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void handleDataMessage(Map<String, String> datas, String body) {
        try {
            // Keys are case-sensitive, and a missing key gives null.
            String ScreenNo = datas.get("ScreenNo");
            String Counter = datas.get("Counter");
            String partyId = datas.get("Party_Id");
            String notificationID = datas.get("Notification_Id");

            // The splash screen receives the screen number and id as string extras under
            // lower-camel-case keys.
            resultIntent = new Intent(getApplicationContext(), SplashScreenActivity.class)
                    .putExtra("screenNo", ScreenNo)
                    .putExtra("notificationID", notificationID);
            try {
                // Playback has its own try block, so a ringtone failure still lets the
                // notification be posted.
                soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Ringtone ringtone = RingtoneManager.getRingtone(getApplicationContext(), soundUri);
                ringtone.play();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The id string is parsed as the request code, and again as the notify id below; for
            // "42" both are 42, so a later message with id 42 replaces the shown notification. A
            // missing or non-numeric id throws here, and the outer catch skips the notification.
            // FLAG_ONE_SHOT lets the intent fire only once.
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), Integer.parseInt(notificationID) /* Request code */, resultIntent,
                    PendingIntent.FLAG_ONE_SHOT);

            // The expanded view shows the body as one inbox line.
            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
            inboxStyle.addLine(body);


            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

            Bitmap bitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.ic_launcher);
            String NOTIFICATION_CHANNEL_ID = getString(R.string.defaultNotificationChannelID);
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), notificationID);
                {
                    mBuilder.setDefaults(Notification.DEFAULT_VIBRATE);

                    // These attributes are used only for the channel's sound, not for the builder.
                    AudioAttributes audioAttributes = new AudioAttributes
                            .Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .setUsage(AudioAttributes.USAGE_ALARM)
                            .build();

                    mBuilder.setSmallIcon(R.drawable.ic_notification_logo);
                    mBuilder.setContentText(body);
                    mBuilder.setContentIntent(pendingIntent);
                    mBuilder.setLargeIcon(bitmap);
                    mBuilder.setAutoCancel(true);
                    mBuilder.setChannelId(notificationID);
                    mBuilder.setSound(soundUri);
                    mBuilder.setPriority(Notification.PRIORITY_HIGH);

                    mBuilder.setStyle(inboxStyle);
                    mBuilder.setContentTitle(getResources().getString(R.string.app_name));

                    // If the channel already exists, Android keeps its first sound and vibration
                    // settings and ignores these ones.
                    NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Playback Notification", NotificationManager.IMPORTANCE_HIGH);
                    notificationChannel.enableLights(true);
                    notificationChannel.setSound(soundUri, audioAttributes);
                    notificationChannel.enableVibration(true);
                    // Values alternate off and on durations in milliseconds, starting with a 100
                    // ms delay.
                    notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                    // The last setChannelId call wins, so the notification goes to the
                    // resource-defined channel, not to the id-named one.
                    mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
                    notificationManager.createNotificationChannel(notificationChannel);
                    notificationManager.notify(Integer.parseInt(notificationID), mBuilder.build());
                }
            } else {
                // Below O there are no channels; sound and priority set on the builder decide how
                // the notification alerts.
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), notificationID);
                {
                    mBuilder.setSmallIcon(R.drawable.ic_notification_logo);
                    mBuilder.setContentTitle(getResources().getString(R.string.app_name));
                    mBuilder.setContentIntent(pendingIntent);
                    mBuilder.setContentText(body);
                    mBuilder.setLargeIcon(bitmap);
                    mBuilder.setStyle(inboxStyle);
                    mBuilder.setSound(soundUri);
                    mBuilder.setPriority(Notification.PRIORITY_HIGH);
                    mBuilder.setAutoCancel(true);

                    notificationManager.notify(Integer.parseInt(notificationID), mBuilder.build());
                }
            }
        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewToken(String s) {
        // The new token is only passed to the superclass and not stored here.
        super.onNewToken(s);
    }

}
