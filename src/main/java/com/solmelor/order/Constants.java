package com.solmelor.order;

public class Constants {
    /**
     * Base address of the order server, ending in "/". It defaults to this machine's loopback, and
     * a run or test points it elsewhere with -Dorder.api=... or by setting it before a request.
     */
    public static String API_DOMAIN = System.getProperty("order.api", "http://127.0.0.1:8080/");

    /** Seconds between two polls of the new-order sync service. */
    public static final int POLL_TIME = 30;
}
