/*
 * onStartCommand puts up the foreground notification and starts a polling chain once. poll calls
 * GetDataChanges, merges the answer into GlobalCache and schedules the next run only after the
 * reply, so calls never overlap. New orders that are Received and recent go to alert, which
 * notifies, vibrates, rings and may fetch the detail to print. The polling flag and the handler
 * are shared by every step, and ACTION_STOP clears the flag to end the chain.
 */
package com.solmelor.order.utils;

import android.app.Service;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Vibrator;

import androidx.core.app.NotificationCompat;

import com.solmelor.order.Constants;
import com.solmelor.order.R;
import com.solmelor.order.appconstant.ProfilePrefInfo;
import com.solmelor.order.appconstant.SettingPrefInfo;
import com.solmelor.order.controllers.retrofit.TaController;
import com.solmelor.order.interfaces.ApiCallback;
import com.solmelor.order.pojo.TaGetDataChanges.RestResponseInfo;
import com.solmelor.order.pojo.TaGetDataChanges.ResultInfo;
import com.solmelor.order.pojo.TaGetOrderDetail.OrderInfo;
import com.solmelor.order.pojo.TaOrderList.RestOrderInfo;
import com.solmelor.order.viewMod.ChangeBookingStatusDialog.TaOrderStatusEnum;

/**
 * Background sync: ACTION_START runs it in the foreground and polls the chosen site's changes
 * every Constants.POLL_TIME seconds; a new received order is alerted and auto-printed as the
 * settings say. ACTION_STOP ends it.
 */
public class ServicesForNewOrderNotification extends Service {
    private static final String TAG = "SyncService";
    /**
     * The same id on each startForeground call updates the one notification rather than adding
     * another.
     */
    private static final int NOTIFICATION_ID = 1002;
    /**
     * Polls and their callbacks all run on the main thread, so the flag and GlobalCache are
     * touched from one thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One Runnable instance, so removeCallbacks(poll) finds the run that schedule posted.
     */
    private final Runnable poll = this::poll;
    private boolean polling = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent comes when the system restarts this sticky service. It is treated as a
        // start.
        if (intent != null && "ACTION_STOP".equals(intent.getAction())) {
            // Clearing the flag first means a reply still in flight reaches schedule and posts
            // nothing.
            polling = false;
            handler.removeCallbacks(poll);
            // true also removes the "Checking for new orders" notification.
            stopForeground(true);
            stopSelf();
            return START_NOT_STICKY;
        }
        NotificationHelper notificationHelper = new NotificationHelper(this);
        // From Android O on, a notification needs a channel.
        NotificationCompat.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new NotificationCompat.Builder(this, notificationHelper.createChannelForSyncServiceLatestOS())
                : new NotificationCompat.Builder(this);
        builder.setContentTitle(getString(R.string.app_name))
                .setContentText("Checking for new orders")
                .setSmallIcon(R.drawable.logo);
        // Runs on every start, repeated ones included, so the service is in the foreground before
        // polling goes on.
        startForeground(NOTIFICATION_ID, builder.build());
        // A second ACTION_START while polling is already on does not begin a second chain.
        if (!polling) {
            polling = true;
            poll();
        }
        return START_STICKY;
    }

    private void schedule() {
        if (polling) {
            // Seconds are turned into milliseconds. A POLL_TIME of 30 waits 30000 ms.
            handler.postDelayed(poll, Constants.POLL_TIME * 1000L);
        }
    }

    private void poll() {
        // With no site chosen yet, the server is not called and the service checks again later.
        if (GlobalCache.Current.getSiteInfo() == null) {
            schedule();
            return;
        }
        // LastChangeDate limits the answer to orders that changed after it.
        TaController.GetDataChanges(ProfilePrefInfo.Current.AuthToken(), GlobalCache.Current.getSiteInfo().getSiteCode(),
                GlobalCache.Current.LastChangeDate, new ApiCallback<ResultInfo>() {
                    @Override
                    public void onFetch(ResultInfo data) {
                        // The server's clock is stored before the loop because IsRecentOrder
                        // compares order times with it.
                        GlobalCache.Current.processServerDateTime(data.getServerDateTime());
                        for (RestOrderInfo order : data.getOrderList()) {
                            // An unknown code is a new order and joins the list. A known one only
                            // takes its new status.
                            if (GlobalCache.Current.getRestOrderInfoIndex(order.getOrderCode()) < 0) {
                                GlobalCache.Current.getOrderListAll().add(order);
                                // Only recent Received orders alert. An order one minute behind
                                // the server's clock alerts, while one an hour behind is added to
                                // the list in silence.
                                if (order.getOrderStatusCode() == TaOrderStatusEnum.Received.getStatus()
                                        && GlobalCache.Current.IsRecentOrder(order.getOrderDateTime())) {
                                    alert(order);
                                }
                            } else {
                                GlobalCache.Current.updateOrderStatus(order.getOrderCode(), order.getOrderStatusCode(), 0);
                            }
                        }
                        // The next poll is set only after this reply, so requests never overlap.
                        schedule();
                    }

                    @Override
                    public void onFailure(RestResponseInfo data) {
                        Logger.v(ServicesForNewOrderNotification.this, TAG, data.getDescription());
                        // A failure is logged and polling goes on at the same interval.
                        schedule();
                    }
                });
    }

    private void alert(RestOrderInfo order) {
        new NotificationHelper(this).showMessageNotificaion("New order " + order.getOrderCode() + " received.");
        if (SettingPrefInfo.Current.Vibrate()) {
            ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(1000);
        }
        if (SettingPrefInfo.Current.Ringtone()) {
            // There is no ringtone when the device has no notification sound set.
            Ringtone ringtone = RingtoneManager.getRingtone(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            if (ringtone != null) {
                ringtone.play();
            }
        }
        // The flags are read when the order arrives and fixed for the callback, even if the
        // settings change before the detail comes back.
        final boolean kitchen = SettingPrefInfo.Current.KitchenAutoPrintOn();
        final boolean receipt = SettingPrefInfo.Current.OrderAutoPrintOn();
        // The detail is fetched only when at least one auto-print is on.
        if (kitchen || receipt) {
            TaController.GetOrderDetail(ProfilePrefInfo.Current.AuthToken(), order.getOrderCode(), new ApiCallback<OrderInfo>() {
                @Override
                public void onFetch(OrderInfo data) {
                    if (kitchen) {
                        // Both jobs share the print queue, so with both on the kitchen copies
                        // print before the order copies.
                        ReceiptPrinter.print(ServicesForNewOrderNotification.this, data, true, GlobalCache.Current.getKitchenReceiptPrintCount());
                    }
                    if (receipt) {
                        ReceiptPrinter.print(ServicesForNewOrderNotification.this, data, false, GlobalCache.Current.getOrderReceiptPrintCount());
                    }
                }

                @Override
                public void onFailure(RestResponseInfo data) {
                    // If the detail fails, nothing is printed and no retry is made.
                    Logger.v(ServicesForNewOrderNotification.this, TAG, data.getDescription());
                }
            });
        }
    }
}
