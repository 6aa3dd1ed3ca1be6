/*
 * Turns an alarm broadcast into a notification. It makes sure the reminder channel exists, fills
 * the text from the intent's two extras and posts it under a fixed id.
 */
package com.galsato.myassistant.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.galsato.myassistant.R;
import com.galsato.myassistant.constants.Constants;

/**
 * Fired by the appointment reminder's alarm; posts a notification naming the customer and the
 * work type that AddNewAppointmentActivity put in the intent.
 */
public class AlarmReceiver extends BroadcastReceiver {

    /**
     * The channel's id; the builder posts on it, so the two must stay the same.
     */
    private static final String CHANNEL_ID = "appointment_reminder";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From API 26 a notification shows only on a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel with an id that already exists keeps that one channel, so doing
            // this on every alarm is harmless.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.reminder_title), NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setContentTitle(context.getString(R.string.reminder_title))
                .setContentText(context.getString(R.string.reminder_text,
                        intent.getStringExtra("customerName"), intent.getStringExtra("workType")))
                .setAutoCancel(true);
        // With one fixed id, a new reminder replaces an earlier one that is still showing.
        notificationManager.notify(Constants.RQS_1, builder.build());
    }
}
