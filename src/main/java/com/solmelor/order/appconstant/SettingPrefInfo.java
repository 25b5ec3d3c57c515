package com.solmelor.order.appconstant;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Alert, sync, auto-print and printer settings, kept in SharedPreferences so they outlive the
 * screen and the process. Switches are off and texts empty until set.
 */
public class SettingPrefInfo {
    public static SettingPrefInfo Current;
    private final SharedPreferences preferences;

    public static void Init(Context context) {
        Current = new SettingPrefInfo(context);
    }

    private SettingPrefInfo(Context context) {
        preferences = context.getSharedPreferences("SettingPrefInfo", Context.MODE_PRIVATE);
    }

    public boolean Vibrate() { return preferences.getBoolean("Vibrate", false); }
    public void PutVibrate(boolean value) { preferences.edit().putBoolean("Vibrate", value).apply(); }

    public boolean Ringtone() { return preferences.getBoolean("Ringtone", false); }
    public void PutRingtone(boolean value) { preferences.edit().putBoolean("Ringtone", value).apply(); }

    public boolean SyncData() { return preferences.getBoolean("SyncData", false); }
    public void PutSyncData(boolean value) { preferences.edit().putBoolean("SyncData", value).apply(); }

    public boolean KitchenAutoPrintOn() { return preferences.getBoolean("KitchenAutoPrintOn", false); }
    public void PutKitchenAutoPrintOn(boolean value) { preferences.edit().putBoolean("KitchenAutoPrintOn", value).apply(); }

    public boolean OrderAutoPrintOn() { return preferences.getBoolean("OrderAutoPrintOn", false); }
    public void PutOrderAutoPrintOn(boolean value) { preferences.edit().putBoolean("OrderAutoPrintOn", value).apply(); }

    /** "Bluetooth" or "Star"; empty while no printer is chosen. */
    public String PrinterType() { return preferences.getString("PrinterType", ""); }
    public void PutPrinterType(String value) { preferences.edit().putString("PrinterType", value).apply(); }

    public String PrinterName() { return preferences.getString("PrinterName", ""); }
    public void PutPrinterName(String value) { preferences.edit().putString("PrinterName", value).apply(); }

    public String PrinterAddress() { return preferences.getString("PrinterAddress", ""); }
    public void PutPrinterAddress(String value) { preferences.edit().putString("PrinterAddress", value).apply(); }
}
