/*
 * Turns an alarm broadcast into a status-bar notification. onReceive hands the intent to
 * TriggerNotification, which reads the id, title and text extras packed by
 * LNBindings.scheduleLocalNotification. It builds a notification with default sound, vibration and
 * lights and posts it, so that tapping it opens BeastQuestActivity.
 */
package com.velsavio;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.velsavio.beastquest.BeastQuestActivity;

public class AlarmReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Any Exception, such as the one thrown when the intent has no extras bundle, is caught
        // here, so a failure only prints a stack trace instead of escaping the receiver.
        try
        {
        	Log.d("Alarm Receiver", "onReceive");
        	
            TriggerNotification(context, intent);
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
    }

    private void TriggerNotification(Context context, Intent intent)
    {
    	Bundle bundle = intent.getExtras();
        // getInt returns 0 when the key is absent, so such a notification uses id 0 and replaces
        // any earlier notification posted with id 0.
        int notificationId = bundle.getInt("notification_id");
        String title = bundle.getString("notification_title");
        String text = bundle.getString("notification_text");

        // Both icons are resolved by resource name at runtime instead of through generated R
        // constants.
        int resourceID = context.getResources().getIdentifier("notifications_icon", "drawable", context.getPackageName());
        int largeIconResourceId = context.getResources().getIdentifier("app_icon", "drawable", context.getPackageName());
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), largeIconResourceId);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
        notificationBuilder.setSmallIcon(resourceID);
        notificationBuilder.setLargeIcon(largeIcon);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(text);
        // Auto-cancel removes the notification once the user taps it.
        notificationBuilder.setAutoCancel(true);

        notificationBuilder.setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE | NotificationCompat.DEFAULT_LIGHTS);

        Intent notificationIntent = new Intent(context, BeastQuestActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
        notificationBuilder.setContentIntent(contentIntent);

        NotificationManager mNotificationManager =  (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting with an id that is already showing replaces that notification rather than adding
        // a second one.
        mNotificationManager.notify(notificationId, notificationBuilder.build());
    }
}
