package com.solmelor.order.utils;

import android.content.Context;

/**
 * Display helper that ChangeBookingStatusDialog creates for its context.
 */
public class DisplayUnitaryMethod {
    private final Context context;

    public DisplayUnitaryMethod(Context context) {
        this.context = context;
    }
}
