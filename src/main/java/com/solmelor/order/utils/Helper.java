package com.solmelor.order.utils;

import android.os.Build;

public class Helper {
    public static String GetDeviceDetail() {
        String device = "ANDROID";
        try {
            // The version suffix is fixed here, giving for example "... / 33 / v2.27". On any
            // exception the plain "ANDROID" is returned.
            device =  Build.MANUFACTURER + " / " + Build.MODEL + " / " + Build.DEVICE + " / " + Build.DISPLAY + " / " + Build.VERSION.SDK_INT+" / v"+"2.27";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return device;
    }

    // Appends pad characters after key and cuts the result to len characters
    public static String LPad(String key, Integer len, char pad ) {
        // For example, LPad("ab", 5, '*') gives "ab***" and LPad("abcdef", 3, '*') gives "abc".
        String padding = String.format("%" + len + "s", "").replace(" ", String.valueOf(pad));
        return (key + padding).substring(0, len);

    }

    // Puts pad characters before key and keeps the last len characters
    public static String RPad(String key, Integer len, char pad ) {
        String padding = String.format("%" + len + "s", "").replace(" ", String.valueOf(pad));

        // For example, RPad("ab", 5, '*') gives "***ab" and RPad("abcdef", 3, '*') gives "def".
        return (padding + key).substring(key.length(), len + key.length());

    }

}
