/*
 * Creates a single instance when first asked for. Its one check asks ConnectivityManager about the
 * active network, and since the instance holds no state, each call queries afresh.
 */
package com.solmelor.order.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
    private static NetworkUtil instance;

    public static NetworkUtil getInstance() {
        if (instance == null) {
            instance = new NetworkUtil();
        }
        return instance;
    }

    private NetworkUtil() {
    }

    /** True when a connected network is there. */
    public boolean getConnectionStatus(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network at all, so it counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }
}
