/*
 * Robolectric tests of the settings screen: its switches and their saved state, the sync service
 * it starts and stops, the result it returns, and the choice of a Bluetooth or Star printer.
 * SWITCHES holds the switch ids that are flipped and checked together; choosePrinter opens the
 * printer dialog and clicks one option, and content returns the root view of an activity's own
 * layout. Saved state is read back by building a fresh SettingsPage, so it must come from the
 * stored preferences and not from the old views.
 */
package com.solmelor.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.solmelor.order.acitivities.BluethoothDeviceListActivity;
import com.solmelor.order.acitivities.MainActivity;
import com.solmelor.order.acitivities.SettingsPage;
import com.solmelor.order.appconstant.SettingPrefInfo;
import com.solmelor.order.utils.ServicesForNewOrderNotification;
import com.starmicronics.starprntsdk.CommonActivity;
import com.starmicronics.starprntsdk.PrinterSettingManager;
import com.starmicronics.starprntsdk.PrinterSettings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class SettingsTest extends AppTestBase {
    /**
     * Each switch starts unchecked in a fresh test, since one click on each leaves all of them
     * checked.
     */
    private static final int[] SWITCHES = {R.id.vib, R.id.ringtone, R.id.sync_frequency, R.id.kitchen_switch, R.id.order_switch};

    @Test
    public void settingsOpensFromTheMainScreenAndEachSwitchKeepsItsState() {
        MainActivity main = openDiary("staff@example.com", 0);
        main.findViewById(R.id.setting_company).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsPage.class.getName(), opened.getComponent().getClassName());

        SettingsPage settings = Robolectric.buildActivity(SettingsPage.class, opened).setup().get();
        for (int id : SWITCHES) {
            settings.findViewById(id).performClick();
        }
        // Turning sync on starts ServicesForNewOrderNotification with ACTION_START, and one of the
        // switches asks for WRITE_EXTERNAL_STORAGE.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ServicesForNewOrderNotification.class.getName(), started.getComponent().getClassName());
        assertEquals("ACTION_START", started.getAction());
        List<String> asked = Arrays.asList(shadowOf(settings).getLastRequestedPermission().requestedPermissions);
        assertTrue(asked.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));

        // A new screen, as after a restart, shows what was saved.
        SettingsPage again = Robolectric.buildActivity(SettingsPage.class).setup().get();
        for (int id : SWITCHES) {
            assertTrue(((Switch) again.findViewById(id)).isChecked());
        }
        again.findViewById(R.id.sync_frequency).performClick();
        // Turning sync off on the new screen sends ACTION_STOP to the same service.
        assertEquals("ACTION_STOP", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getAction());
        again.onItemClick();
        // After onItemClick, vibrate, ringtone and sync all read false in the stored settings.
        assertTrue(!SettingPrefInfo.Current.Vibrate() && !SettingPrefInfo.Current.Ringtone() && !SettingPrefInfo.Current.SyncData());

        again.findViewById(R.id.back_layout).performClick();
        // Back finishes the screen with result code 2 and a Time extra of 0; the -1 is only the
        // default used if Time were missing.
        assertEquals(2, shadowOf(again).getResultCode());
        assertEquals(0, shadowOf(again).getResultIntent().getIntExtra("Time", -1));
    }

    @Test
    public void aPairedBluetoothPrinterIsChosenAndShownWithItsAddress() {
        // The adapter returns a device for the address, and its name gives the list and the
        // settings row a readable label.
        BluetoothDevice printer = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        shadowOf(printer).setName("Kitchen Printer");
        ActivityController<SettingsPage> controller = Robolectric.buildActivity(SettingsPage.class).setup();
        SettingsPage settings = controller.get();
        choosePrinter(settings, R.id.bluetooth_print);
        Intent opened = shadowOf(settings).getNextStartedActivity();
        assertEquals(BluethoothDeviceListActivity.class.getName(), opened.getComponent().getClassName());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluethoothDeviceListActivity list = Robolectric.buildActivity(BluethoothDeviceListActivity.class, opened).setup().get();
        // With no bonded device the list screen shows a message TextView; once bonded, a rebuilt
        // screen shows a ListView, and clicking the device finishes it.
        assertTrue(((TextView) content(list)).getText().toString().startsWith("No paired Bluetooth device."));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new HashSet<>(Collections.singletonList(printer)));
        list = Robolectric.buildActivity(BluethoothDeviceListActivity.class, opened).setup().get();
        ListView devices = (ListView) content(list);
        shadowOf(devices).performItemClick(0);
        assertTrue(list.isFinishing());

        // Pause and resume make settings read the chosen printer again, shown as its name, a
        // newline and its address.
        controller.pause().resume();
        assertEquals("Kitchen Printer\n00:11:22:33:44:55", ((TextView) settings.findViewById(R.id.printer_name)).getText().toString());
    }

    @Test
    public void aStoredStarPrinterShowsItsModelName() {
        ActivityController<SettingsPage> controller = Robolectric.buildActivity(SettingsPage.class).setup();
        SettingsPage settings = controller.get();
        choosePrinter(settings, R.id.star_print);
        Intent opened = shadowOf(settings).getNextStartedActivity();
        CommonActivity search = Robolectric.buildActivity(CommonActivity.class, opened).setup().get();
        // The Star option opens the printer SDK's port search screen.
        assertEquals("Search Port", search.getTitle().toString());

        // No Star printer is attached here: the printer is stored in place of the port search.
        new PrinterSettingManager(settings).storePrinterSettings(new PrinterSettings("BT:mC-Print3", "", "mC-Print3"));
        controller.pause().resume();
        // For a stored Star printer, the row shows the model name alone.
        assertEquals("mC-Print3", ((TextView) settings.findViewById(R.id.printer_name)).getText().toString());
    }

    private static View content(Activity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static void choosePrinter(SettingsPage settings, int choice) {
        settings.findViewById(R.id.selectPrinterlayout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(choice).performClick();
        // Clicking an option must also close the dialog.
        assertTrue(!dialog.isShowing());
    }
}
