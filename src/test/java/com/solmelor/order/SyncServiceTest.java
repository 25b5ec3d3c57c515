/*
 * Robolectric tests of ServicesForNewOrderNotification, which polls the server into GlobalCache
 * and, for orders stamped with the current time, posts a notification, vibrates and prints, each
 * only when its settings switch is on. startSync logs in, turns on the given switches and sync,
 * builds the service from the intent SettingsPage started and waits until a first LastChangeDate
 * is set. pollUntilHeld moves the main looper on by POLL_TIME and waits for an order to reach
 * GlobalCache. Orders are added to the server between polls, and printer output is read from
 * PrinterPort by port name.
 */
package com.solmelor.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;

import com.solmelor.order.acitivities.SettingsPage;
import com.solmelor.order.appconstant.ProfilePrefInfo;
import com.solmelor.order.controllers.retrofit.TaController;
import com.solmelor.order.interfaces.ApiCallback;
import com.solmelor.order.pojo.TaGetDataChanges.RestResponseInfo;
import com.solmelor.order.stub.TaServerStub;
import com.solmelor.order.utils.GlobalCache;
import com.solmelor.order.utils.ServicesForNewOrderNotification;
import com.starmicronics.starprntsdk.PrinterPort;
import com.starmicronics.starprntsdk.PrinterSettingManager;
import com.starmicronics.starprntsdk.PrinterSettings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

public class SyncServiceTest extends AppTestBase {
    /**
     * Application context used to reach the notification and vibrator services.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Set by startSync and used again to choose a printer or turn sync off afterwards.
     */
    private SettingsPage settings;

    /** Logs in, chooses a site, turns on the given switches and sync in settings, and runs the service. */
    private ServiceController<ServicesForNewOrderNotification> startSync(int... switches) {
        openDiary("staff@example.com", 0);
        settings = Robolectric.buildActivity(SettingsPage.class).setup().get();
        for (int id : switches) {
            settings.findViewById(id).performClick();
        }
        settings.findViewById(R.id.sync_frequency).performClick();
        ServiceController<ServicesForNewOrderNotification> service = Robolectric.buildService(ServicesForNewOrderNotification.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        // A non-empty LastChangeDate shows that the service has finished a fetch before the test
        // adds any order.
        waitFor(() -> !GlobalCache.Current.LastChangeDate.isEmpty());
        return service;
    }

    /** Lets POLL_TIME pass and waits until GlobalCache holds the order. */
    private static void pollUntilHeld(int orderCode) {
        // Moving the looper on by POLL_TIME seconds fires the next scheduled poll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Constants.POLL_TIME));
        waitFor(() -> GlobalCache.Current.getRestOrderInfoIndex(orderCode) >= 0);
    }

    private Notification newOrderNotification() {
        // Notification with id 1001, or null if none was posted.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1001);
    }

    @Test
    public void aNewOrderAlertsVibratesAndIsAutoPrintedAsOftenAsTheCountsSay() {
        new PrinterSettingManager(app).storePrinterSettings(new PrinterSettings("BT:sync", "", "mC-Print3"));
        ServiceController<ServicesForNewOrderNotification> service = startSync(R.id.vib, R.id.ringtone, R.id.kitchen_switch, R.id.order_switch);
        settings.findViewById(R.id.selectPrinterlayout).performClick();
        // Choosing Star printing sends the receipts to the stored port BT:sync.
        ShadowDialog.getLatestDialog().findViewById(R.id.star_print).performClick();

        server.addOrder(order(3001, 1, TaServerStub.now()));
        pollUntilHeld(3001);
        assertEquals("New order 3001 received.", newOrderNotification().extras.getString(Notification.EXTRA_TEXT));
        assertEquals(1000, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        // The sample site's settings print one kitchen receipt and two order receipts.
        waitFor(() -> new String(PrinterPort.sent("BT:sync"), StandardCharsets.UTF_8).split("ORDER RECEIPT", -1).length == 3);
        String printed = new String(PrinterPort.sent("BT:sync"), StandardCharsets.UTF_8);
        assertEquals(2, printed.split("KITCHEN RECEIPT", -1).length);
        assertTrue(printed.contains("Order: 3001"));
        service.destroy();
    }

    @Test
    public void anOlderOrderDoesNotAlertSwitchesOffAreKeptAndStopEndsPolling() throws Exception {
        new PrinterSettingManager(app).storePrinterSettings(new PrinterSettings("BT:quiet", "", "mC-Print3"));
        ServiceController<ServicesForNewOrderNotification> service = startSync();

        // Dated in the past, 3002 reaches the cache but posts no notification.
        server.addOrder(order(3002, 1, "2026-01-01 10:00:00"));
        pollUntilHeld(3002);
        assertNull(newOrderNotification());

        // A change made elsewhere reaches an order that the app holds.
        TaController.ChangeOrderStatus(ProfilePrefInfo.Current.AuthToken(), 1002, 2, new ApiCallback<Boolean>() {
            @Override
            public void onFetch(Boolean data) {
            }

            @Override
            public void onFailure(RestResponseInfo data) {
            }
        });
        server.addOrder(order(3003, 1, TaServerStub.now()));
        pollUntilHeld(3003);
        assertNotNull(newOrderNotification());
        assertEquals(2, GlobalCache.Current.getOrderListAll().get(GlobalCache.Current.getRestOrderInfoIndex(1002)).getOrderStatusCode());
        // With every switch off, a new order still notifies but neither vibrates nor prints.
        assertFalse(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        assertEquals(0, PrinterPort.sent("BT:quiet").length);

        settings.findViewById(R.id.sync_frequency).performClick();
        Intent stop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Delivering the ACTION_STOP intent with start id 2 makes the service stop itself.
        service.withIntent(stop).startCommand(0, 2);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        server.addOrder(order(3004, 1, TaServerStub.now()));
        // Three poll periods, a real sleep and a last idle give any pending fetch time to land;
        // 3004 must still be missing from the cache.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Constants.POLL_TIME * 3));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(GlobalCache.Current.getRestOrderInfoIndex(3004) < 0);
    }
}
