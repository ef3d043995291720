/*
 * Schedules and cancels local notifications through AlarmManager, keeping all state in static
 * fields shared across the process. onCreate must run first to store the context and create the
 * list. After that, scheduleLocalNotification arms an alarm that later fires AlarmReceiver with
 * the title and text, and cancelAllLocalNotifications cancels each pending intent recorded since
 * the last clear. NotifyImmediately posts a fixed notification at once, without an alarm.
 */
package com.velsavio;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.velsavio.beastquest.BeastQuestActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class LNBindings
{
    /**
     * Stored by onCreate; the other methods dereference it, so calling them before onCreate throws
     * a NullPointerException.
     */
    private static Context mContext  = null;
    /**
     * Pending intents scheduled since the last cancel, in order; its size doubles as the next id.
     */
    private static List<PendingIntent> mNotifications = null;
    
	public static void onCreate(Context context)
    {
		Log.d("LNBindings.onCreate", "LNBindings.onCreate");
		
        mContext = context; 
        mNotifications = new ArrayList<PendingIntent>();
    }

    public static void scheduleLocalNotification(String notificationTitle, String notificationText, int delay)
    {
    	Log.d("LNBindings.onCreate", "LNBindings.onCreate");
    	
    	// The id is the count scheduled so far, so the third call gets id 2. It serves as both the
    	// notification id and the PendingIntent request code, which keeps each alarm a distinct
    	// pending intent. After a cancel clears the list, numbering restarts at 0.
    	int id = mNotifications.size();
    	
        AlarmManager am = (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(mContext, AlarmReceiver.class); 
        intent.putExtra("notification_id", id);
        intent.putExtra("notification_title", notificationTitle);
        intent.putExtra("notification_text", notificationText); 
        
        // FLAG_UPDATE_CURRENT means a matching pending intent with the same request code keeps its
        // identity but takes these new extras.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // The delay is in seconds, so 60 fires about a minute from now. RTC_WAKEUP uses wall-clock
        // time and wakes the device to deliver the broadcast.
        calendar.add(Calendar.SECOND, delay);
        am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);

        mNotifications.add(pendingIntent);
    }

    public static void cancelAllLocalNotifications()
    {
        AlarmManager am = (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);

        // Cancelling requires the same pending intents that were scheduled, which is why each one
        // is kept in the list.
        for( PendingIntent pi : mNotifications )
            am.cancel(pi);
        
        mNotifications.clear();
    }
    
    static void NotifyImmediately() {
    	
    	if (mContext == null) {
    		Log.d("NotifyImmediately", "mContext is null");
    	} else {
    		Log.d("NotifyImmediately", "mContext is not null");
    	}
    	
    	// With a fixed id, each call replaces the previous immediate notification instead of
    	// stacking another.
    	int notificationId = 1234;
    	Log.d("NotifyImmediately", "NotifyImmediately 1");
    	
        int resourceID = mContext.getResources().getIdentifier("app_icon_test_notification", "drawable", mContext.getPackageName());
        Log.d("NotifyImmediately", "NotifyImmediately 2");
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mContext);
        Log.d("NotifyImmediately", "NotifyImmediately 2.1");
        notificationBuilder.setSmallIcon(resourceID);
        Log.d("NotifyImmediately", "NotifyImmediately 2.2");
        notificationBuilder.setContentTitle("Hot Rod Notification");
        Log.d("NotifyImmediately", "NotifyImmediately 2.3");
        notificationBuilder.setContentText("This is a Hot Rod test notification");
        Log.d("NotifyImmediately", "NotifyImmediately 3");
        Intent notificationIntent = new Intent(mContext, BeastQuestActivity.class);
        Log.d("NotifyImmediately", "NotifyImmediately 4");
        //where to jump when tap the notification as a target Intent
        PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, notificationIntent, 0);
        Log.d("NotifyImmediately", "NotifyImmediately 6");
        notificationBuilder.setContentIntent(contentIntent);
        Log.d("NotifyImmediately", "NotifyImmediately 7");
        notificationBuilder.setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE | NotificationCompat.DEFAULT_LIGHTS);
        Log.d("NotifyImmediately", "NotifyImmediately 8");
        //get the notification manager and .notify()
        NotificationManager mNotificationManager =  (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Log.d("NotifyImmediately", "NotifyImmediately 9");
        mNotificationManager.notify(notificationId, notificationBuilder.build());
        Log.d("NotifyImmediately", "NotifyImmediately 10");
	}
}
