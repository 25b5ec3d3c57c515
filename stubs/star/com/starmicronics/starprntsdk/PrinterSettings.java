/*
 * Stand-in for the Star SDK sample's printer settings: the port that printing needs and the model
 * name that the settings screen shows.
 */
package com.starmicronics.starprntsdk;

public class PrinterSettings {
    private final String portName;
    private final String portSettings;
    private final String modelName;

    public PrinterSettings(String portName, String portSettings, String modelName) {
        this.portName = portName;
        this.portSettings = portSettings;
        this.modelName = modelName;
    }

    public String getPortName() {
        return portName;
    }

    public String getPortSettings() {
        return portSettings;
    }

    public String getModelName() {
        return modelName;
    }
}
