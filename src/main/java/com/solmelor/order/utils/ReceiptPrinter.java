/*
 * receipt builds the text and line lays out each row. print repeats that text once per copy,
 * encodes it, and reads the printer settings on the calling thread. It then hands the bytes to the
 * single-thread queue, which writes them over Bluetooth or to a Star port. Any error goes back to
 * the main thread as a Toast.
 */
package com.solmelor.order.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.solmelor.order.appconstant.SettingPrefInfo;
import com.solmelor.order.pojo.TaGetOrderDetail.ExtraOptionListItem;
import com.solmelor.order.pojo.TaGetOrderDetail.ItemListItem;
import com.solmelor.order.pojo.TaGetOrderDetail.OrderInfo;
import com.starmicronics.starprntsdk.PrinterPort;
import com.starmicronics.starprntsdk.PrinterSettingManager;
import com.starmicronics.starprntsdk.PrinterSettings;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Order and kitchen receipts, 32 characters wide, sent to the printer chosen in settings. Jobs run
 * one after another off the main thread; a failure is told in a Toast.
 */
public class ReceiptPrinter {
    /**
     * Each row, and the dashed rule, is padded or cut to this many characters.
     */
    private static final int WIDTH = 32;
    /**
     * Width of the price column, with prices aligned to the right. Names get the rest, WIDTH -
     * PRICE_WIDTH = 23 characters.
     */
    private static final int PRICE_WIDTH = 9;
    /** Serial port profile, which Bluetooth receipt printers speak. */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /** One print job at a time, so receipts never share the printer's connection. */
    private static final ExecutorService printQueue = Executors.newSingleThreadExecutor();

    /** The order receipt has prices and a total; the kitchen receipt leaves them out. */
    public static String receipt(OrderInfo orderInfo, boolean withPrices) {
        // LPad pads an empty string to 32 characters, which gives a rule of 32 dashes.
        String rule = Helper.LPad("", WIDTH, '-') + "\n";
        StringBuilder text = new StringBuilder();
        // The site name heads the receipt only after a site has been chosen.
        if (GlobalCache.Current.getSiteInfo() != null) {
            text.append(GlobalCache.Current.getSiteInfo().getSiteName()).append("\n");
        }
        text.append(withPrices ? "ORDER RECEIPT\n" : "KITCHEN RECEIPT\n")
                .append("Order: ").append(orderInfo.getOrderCode()).append("\n")
                .append("Date: ").append(orderInfo.getOrderDate()).append("\n")
                .append(orderInfo.getDeliveryTypeName()).append("\n")
                .append(rule);
        // Sums SubTotal only, because SubTotal already includes the extras. For 2 X Chicken Burger
        // at 9.50 with Cheese at 0.50, TOTAL is £9.50, not £10.00.
        double total = 0;
        // A null ItemList throws NullPointerException here.
        for (ItemListItem item : orderInfo.getItemList()) {
            text.append(line(item.getQuantity() + " X " + item.getFoodItemName(), item.getSubTotal(), withPrices));
            total += item.getSubTotal();
            // Extras are missing from the JSON for lines that have none.
            if (item.getExtraOptionList() != null) {
                for (ExtraOptionListItem extra : item.getExtraOptionList()) {
                    text.append(line("  + " + extra.getOptionName(), extra.getUnitPrice(), withPrices));
                }
            }
        }
        text.append(rule);
        // Only the order receipt gets a TOTAL row. The kitchen receipt ends at the rule.
        if (withPrices) {
            text.append(line("TOTAL", total, true));
        }
        // Two newlines end each receipt, which keeps copies apart when print joins them.
        return text.append("\n\n").toString();
    }

    private static String line(String name, double price, boolean withPrice) {
        // Without a price, the name can use all 32 columns.
        if (!withPrice) {
            return Helper.LPad(name, WIDTH, ' ') + "\n";
        }
        // "2 X Chicken Burger" is padded to 23 characters and "£9.50" right-aligned in 9. A longer
        // name is cut at 23 characters. RPad keeps a price's last 9 characters, so £123456.78
        // would print as 123456.78. Locale.UK keeps the decimal point as '.' on any device.
        return Helper.LPad(name, WIDTH - PRICE_WIDTH, ' ')
                + Helper.RPad(String.format(Locale.UK, "£%.2f", price), PRICE_WIDTH, ' ') + "\n";
    }

    /** Prints the order's kitchen or order receipt the given number of times. */
    public static void print(Context context, OrderInfo orderInfo, boolean kitchen, int copies) {
        StringBuilder text = new StringBuilder();
        // With copies at 0 the text is empty, yet the job still runs and connects to the printer.
        for (int i = 0; i < copies; i++) {
            text.append(receipt(orderInfo, !kitchen));
        }
        // In UTF-8 the £ sign takes two bytes.
        final byte[] data = text.toString().getBytes(StandardCharsets.UTF_8);
        // Settings are read now, on the caller's thread. Later changes do not affect a job that is
        // already queued.
        final String printerType = SettingPrefInfo.Current.PrinterType();
        final String address = SettingPrefInfo.Current.PrinterAddress();
        final PrinterSettings starSettings = new PrinterSettingManager(context).getPrinterSettings();
        // The Toast uses the application context, so the job holds no reference to the calling
        // screen.
        final Context appContext = context.getApplicationContext();
        // The single-thread queue runs jobs in the order they were submitted. A kitchen receipt
        // queued first prints first.
        printQueue.execute(() -> {
            String error = null;
            try {
                // A null printer type throws here. The catch below reports it as "Printing failed:
                // null".
                if (printerType.equalsIgnoreCase("Bluetooth")) {
                    // With no Bluetooth adapter, or an address that isn't valid, this throws, and
                    // the catch below reports it.
                    BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
                            .createRfcommSocketToServiceRecord(SPP_UUID);
                    // Blocks until the printer answers, which is why this runs on the queue
                    // thread.
                    socket.connect();
                    OutputStream out = socket.getOutputStream();
                    out.write(data);
                    out.flush();
                    socket.close();
                } else if (printerType.equalsIgnoreCase("Star") && starSettings != null) {
                    PrinterPort.write(starSettings.getPortName(), starSettings.getPortSettings(), data);
                } else {
                    error = "No printer is chosen. Choose one in Settings.";
                }
            } catch (Exception e) {
                // getMessage can be null. The message then ends in "null".
                error = "Printing failed: " + e.getMessage();
            }
            if (error != null) {
                final String message = error;
                // A Toast must be shown from the main thread, so the message is posted to the main
                // looper.
                new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(appContext, message, Toast.LENGTH_LONG).show());
            }
        });
    }
}
