/*
 * Receives push data messages, stores some in the local notifications table and shows a system
 * notification to a logged-in user. onMessageReceived reads the code, title and message entries,
 * saves the pair when code is "1", and then always calls sendNotification. sendNotification checks
 * the sharedStatus flag in the same preference file the login flow writes. A code of "0" clears
 * that flag, swaps in the logout text and opens MainActivity on tap; every other code opens
 * NotificationsActivity.
 */
package com.torvaren.variety.Services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.torvaren.variety.Activities.MainActivity;
import com.torvaren.variety.Activities.NotificationsActivity;
import com.torvaren.variety.DataBaseHelper.NotificationsDataSource;
import com.torvaren.variety.R;

public class MyFCMService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Missing data entries come back as null; the equals calls below are written with the
        // literal first so a null code simply matches no case.
        String response = remoteMessage.getData().get("code");
        String title = remoteMessage.getData().get("title");
        String message = remoteMessage.getData().get("message");

        // Only code "1" messages are stored; the message text is kept in the database but never
        // shown in the system notification.
        if ("1".equals(response)) {
            saveNotification(title, message);
        }
        sendNotification(response, title);

    }

    private void sendNotification(String response, String title) {

        SharedPreferences sharedPreferences = getSharedPreferences("sharedName", MODE_PRIVATE);
        boolean sharedStatus = sharedPreferences.getBoolean("sharedStatus", false);

        // The flag is read before a logout code clears it, so the logout notification is still
        // shown once; while logged out nothing is shown at all.
        if (sharedStatus) {

            Intent i;
            // Code "0" means the user was logged out from the server side
            if ("0".equals(response)) {


                // commit writes the logged-out state immediately, before the notification is
                // built.
                sharedPreferences.edit().putBoolean("sharedStatus", false).commit();

                title = getString(R.string.logout_notification);
                i = new Intent(MyFCMService.this, MainActivity.class);

            } else {
                i = new Intent(MyFCMService.this, NotificationsActivity.class);
            }

            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // FLAG_ONE_SHOT lets this pending intent fire only once.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                    i, PendingIntent.FLAG_ONE_SHOT);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle("Variety")
                    .setContentText(title)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Using the fixed id 0 means each new notification replaces the one still shown
            // instead of stacking.
            notificationManager.notify(0, notificationBuilder.build());
        }
    }

    private void saveNotification(String title, String message) {

        NotificationsDataSource notificationsDataSource = new NotificationsDataSource(this);
        // The data source is opened for a single insert and closed straight after, so no
        // connection outlives this call.
        notificationsDataSource.open();
        notificationsDataSource.insertNotifications(title, message);
        notificationsDataSource.close();
    }
}
