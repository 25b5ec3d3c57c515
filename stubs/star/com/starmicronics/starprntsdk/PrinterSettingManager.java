/*
 * Stand-in for the Star SDK sample's PrinterSettingManager, which is served nowhere. It keeps the
 * chosen Star printer in SharedPreferences. The port search that stores a printer on a device needs
 * a Star printer, and none is attached here: a run stores one with storePrinterSettings.
 */
package com.starmicronics.starprntsdk;

import android.content.Context;
import android.content.SharedPreferences;

public class PrinterSettingManager {
    private final SharedPreferences preferences;

    public PrinterSettingManager(Context context) {
        preferences = context.getSharedPreferences("StarPrinterSettings", Context.MODE_PRIVATE);
    }

    /** The stored printer, or null when none is stored. */
    public PrinterSettings getPrinterSettings() {
        String portName = preferences.getString("PortName", null);
        if (portName == null) {
            return null;
        }
        return new PrinterSettings(portName, preferences.getString("PortSettings", ""), preferences.getString("ModelName", ""));
    }

    public void storePrinterSettings(PrinterSettings settings) {
        preferences.edit()
                .putString("PortName", settings.getPortName())
                .putString("PortSettings", settings.getPortSettings())
                .putString("ModelName", settings.getModelName())
                .apply();
    }
}
