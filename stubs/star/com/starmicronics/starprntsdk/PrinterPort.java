/*
 * Stand-in for a Star printer port, a device: no Star printer is attached here. It keeps what each
 * port was sent, so a run can read what would have been printed.
 */
package com.starmicronics.starprntsdk;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

public class PrinterPort {
    private static final Map<String, ByteArrayOutputStream> sent = new HashMap<>();

    public static synchronized void write(String portName, String portSettings, byte[] data) {
        sent.computeIfAbsent(portName, name -> new ByteArrayOutputStream()).write(data, 0, data.length);
    }

    /** All that the port was sent so far, or an empty array. */
    public static synchronized byte[] sent(String portName) {
        ByteArrayOutputStream out = sent.get(portName);
        return out == null ? new byte[0] : out.toByteArray();
    }
}
