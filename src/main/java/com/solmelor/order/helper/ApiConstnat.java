/*
 * Maps a server error code to a message for the user. Codes without a case of their own, such as
 * 9999 for an unreachable server, get the general retry message.
 */
package com.solmelor.order.helper;

/**
 * Messages for the server's error codes.
 */
public class ApiConstnat {
    /**
     * Takes only the code, so the server's own Description text never shows through this method.
     */
    public static String getError(int errorCode) {
        switch (errorCode) {
            case 1001:
                return "Invalid email or password.";
            case 2001:
                return "Your session has expired. Please log in again.";
            case 2002:
                return "Your account is not active. Please log in again.";
            default:
                return "Something went wrong. Please try again.";
        }
    }
}
