/*
 * Shows and clears one message notification under the fixed id 1001, so each new message replaces
 * the one shown. From API 26 a notification must name a channel, so showing first creates the
 * high-importance message channel. A second method creates a separate sync channel and returns its
 * id.
 */
package com.solmelor.order.utils;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.solmelor.order.R;

public class NotificationHelper {
    private Context context;
    public NotificationHelper(Context cntx) {
        this.context = cntx;
    }
    public void cancelMessageNotificaion() {
        // Same id 1001 as showMessageNotificaion; when nothing is shown this does nothing.
        NotificationManager nManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nManager != null)
            nManager.cancel(1001);
    }
    public void showMessageNotificaion(String message) {
        String str_ChannelId = "";
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            // Creating a channel whose id already exists adds no duplicate, so this can run for
            // every message.
            str_ChannelId = createChannelForMessageLatestOS();
            builder = new NotificationCompat.Builder(context, str_ChannelId);
        }
        else {
            // Before API 26 there are no channels, so the builder takes none.
            builder = new NotificationCompat.Builder(context);
        }


        builder.setContentTitle(context.getString(R.string.app_name))
                .setContentText(message)
                .setAutoCancel(true)
                .setCategory(NotificationCompat.CATEGORY_PROGRESS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(R.drawable.logo);
            builder.setColor(context.getResources().getColor(R.color.white));
        } else {
            builder.setSmallIcon(R.drawable.logo);
        }
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo));
        // Priority matters only below API 26; from 26 on, the channel's IMPORTANCE_HIGH decides
        // instead.
        builder.setPriority(Notification.PRIORITY_HIGH);
        NotificationManager nManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nManager != null)
           nManager.notify(1001, builder.build());
    }
    @TargetApi(26)
    public String createChannelForMessageLatestOS() {
        String CHANNEL_ID = "MESSAGE_NOTIFICATION";
        String CHANNEL_NAME = "Order Notifications";
        NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
                NotificationManager.IMPORTANCE_HIGH);
        notificationChannel.setLightColor(Color.GREEN);
        notificationChannel.enableLights(true);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(notificationChannel);
        return CHANNEL_ID;
    }


    @TargetApi(26)
    public String createChannelForSyncServiceLatestOS() {
        String CHANNEL_ID = "SYNC_NOTIFICATION";
        String CHANNEL_NAME = "Sync Service";
        NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
                NotificationManager.IMPORTANCE_HIGH);
        notificationChannel.setLightColor(Color.GREEN);
        notificationChannel.enableLights(true);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(notificationChannel);
        return CHANNEL_ID;
    }

}
