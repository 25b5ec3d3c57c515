package com.solmelor.order.utils;

import android.content.Context;
import android.util.Log;

public class Logger {
    public static void v(Context context, String tag, String message) {
        // message may be null (an exception's getMessage), which Log itself refuses.
        Log.v(tag, "" + message);
    }
}
