/*
 * Robolectric tests of the order detail screen: opening it from a diary row, its summary, line and
 * extra lists, the status sheet and the changes it sends, and printing to Bluetooth and Star
 * printers. Each test sets main to a diary first; open finds the row for an order code and builds
 * the detail activity from the intent that row starts, and sheet reads the labels the status
 * dialog offers. Status changes go through clickStatus and are checked in the summary text, in
 * GlobalCache and in a reloaded diary.
 */
package com.solmelor.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solmelor.order.acitivities.LogInActivity;
import com.solmelor.order.acitivities.MainActivity;
import com.solmelor.order.acitivities.OrderDetailActivity;
import com.solmelor.order.appconstant.ProfilePrefInfo;
import com.solmelor.order.appconstant.SettingPrefInfo;
import com.solmelor.order.stub.TaServerStub;
import com.solmelor.order.utils.GlobalCache;
import com.starmicronics.starprntsdk.PrinterPort;
import com.starmicronics.starprntsdk.PrinterSettingManager;
import com.starmicronics.starprntsdk.PrinterSettings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class OrderDetailTest extends AppTestBase {
    /**
     * Diary set by each test before open is called; open reads its list and the intents it starts.
     */
    private MainActivity main;

    /** Taps the diary row of the order and builds the detail screen that it opens. */
    private OrderDetailActivity open(int orderCode) {
        ListView orders = main.findViewById(R.id.order_list);
        for (int i = 0; i < orders.getAdapter().getCount(); i++) {
            // The space after the code keeps "Order 100 " from matching a row of 1002; the loop
            // does not stop at a match, so only the first intent started is read below.
            if (orders.getAdapter().getItem(i).toString().startsWith("Order " + orderCode + " ")) {
                shadowOf(orders).performItemClick(i);
            }
        }
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(OrderDetailActivity.class, opened).setup().get();
    }

    /** The labels that the status sheet offers. */
    private static List<String> sheet(OrderDetailActivity detail) {
        detail.findViewById(R.id.change_status).performClick();
        LinearLayout buttons = ShadowDialog.getLatestDialog().findViewById(R.id.LL_ButtonLay);
        List<String> labels = new ArrayList<>();
        // Counting starts at 1, so the first child of the button layout is skipped and each later
        // child gives the text of its confirm view.
        for (int i = 1; i < buttons.getChildCount(); i++) {
            labels.add(((TextView) buttons.getChildAt(i).findViewById(R.id.confirm)).getText().toString());
        }
        // The sheet is closed again, so the screen is left as it was before the call.
        ShadowDialog.getLatestDialog().dismiss();
        return labels;
    }

    @Test
    public void anOrderOpensWithItsLinesAndExtras() {
        main = openDiary("staff@example.com", 0);
        OrderDetailActivity detail = open(1002);
        // The summary is four lines joined by newlines: code, date, status name and delivery type.
        assertEquals("Order: 1002\nDate: 2026-12-15\nStatus: Received\nDelivery type: Delivery",
                ((TextView) detail.findViewById(R.id.order_summary)).getText().toString());
        RecyclerView lines = detail.findViewById(R.id.order_items);
        waitFor(() -> lines.getChildCount() == 2);
        View first = lines.getChildAt(0);
        assertEquals("2 X Chicken Burger", ((TextView) first.findViewById(R.id.food_item_name)).getText().toString());
        assertEquals("£11.50", ((TextView) first.findViewById(R.id.prices)).getText().toString());
        RecyclerView extras = first.findViewById(R.id.extra_opton);
        waitFor(() -> extras.getChildCount() == 2);
        assertEquals("Cheese", ((TextView) extras.getChildAt(0).findViewById(R.id.food_item_name_ext)).getText().toString());
        assertEquals("£0.50", ((TextView) extras.getChildAt(0).findViewById(R.id.prices_extra)).getText().toString());
        // The second extra, printed as £0.00 on the receipt, keeps its space on screen but hides
        // its price.
        assertEquals(View.INVISIBLE, extras.getChildAt(1).findViewById(R.id.prices_extra).getVisibility());

        // Received but dated before today: only printing is offered.
        assertEquals(List.of("Print Order"), sheet(detail));

        // A row reused for a line with no extras keeps none of the line before.
        RecyclerView.ViewHolder reused = lines.findViewHolderForAdapterPosition(0);
        // Binding position 1, the line with no extras, into the holder of position 0 must set the
        // nested adapter to null, so no extras of the earlier line show.
        lines.getAdapter().bindViewHolder(reused, 1);
        assertNull(((RecyclerView) reused.itemView.findViewById(R.id.extra_opton)).getAdapter());
    }

    @Test
    public void eachStatusChosenSticksAtTheServerAndShowsInTheDiary() {
        // Both orders are stamped with the current time; unlike 1002, which is dated earlier, they
        // are offered status changes.
        server.addOrder(order(3001, 1, TaServerStub.now()));
        server.addOrder(order(3002, 1, TaServerStub.now()));
        // The controller is kept so that the diary can be paused and resumed later to re-read its
        // list.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, logIn("staff@example.com", "staff123")).setup();
        main = controller.get();
        // After this login the test waits for the site chooser and clicks its first entry.
        shadowOf(waitForChooser("Choose site")).clickOnItem(0);
        waitFor(() -> ((ListView) main.findViewById(R.id.order_list)).getAdapter() != null);

        OrderDetailActivity detail = open(3001);
        assertEquals(List.of("Accept Order", "Cancel Order", "Reject Order", "Print Order"), sheet(detail));
        // Each pair is the label clicked and the status the summary must show next: Undo turns
        // Ready back to Accepted, and after Completed only printing is left.
        String[][] steps = {{"Accept Order", "Accepted"}, {"Ready For Collection", "Ready"}, {"Undo Ready For Collection", "Accepted"},
                {"Ready For Collection", "Ready"}, {"Order Completed", "Completed"}};
        for (String[] step : steps) {
            detail.clickStatus(step[0]);
            waitFor(() -> ((TextView) detail.findViewById(R.id.order_summary)).getText().toString().contains("Status: " + step[1]));
        }
        assertEquals(List.of("Print Order"), sheet(detail));

        OrderDetailActivity other = open(3002);
        other.clickStatus("Reject Order");
        // Rejecting 3002 is checked in GlobalCache, where its status code becomes 6.
        waitFor(() -> GlobalCache.Current.getOrderListAll().get(GlobalCache.Current.getRestOrderInfoIndex(3002)).getOrderStatusCode() == 6);

        // Pause and resume rebuild the diary, and the completed 3001 must then be the last row.
        controller.pause().resume();
        ListView orders = main.findViewById(R.id.order_list);
        assertTrue(orders.getAdapter().getItem(orders.getAdapter().getCount() - 1).toString().startsWith("Order 3001   "));
        // The server kept them: a fresh diary shows the same.
        main.findViewById(R.id.booking_diary).performClick();
        // A fresh load must end with four rows, and the last one is a completed collection.
        waitFor(() -> orders.getAdapter().getCount() == 4);
        assertTrue(orders.getAdapter().getItem(3).toString().contains("Collection   Completed"));

        // With a token the server rejects, a status change from the detail screen opens
        // LogInActivity.
        ProfilePrefInfo.Current.PutAuthToken("forgotten");
        other.clickStatus("Cancel Order");
        waitFor(() -> shadowOf(other).peekNextStartedActivity() != null);
        assertEquals(LogInActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void printOrderSendsTheReceiptToTheChosenPrinter() throws Exception {
        main = openDiary("staff@example.com", 0);
        OrderDetailActivity detail = open(1002);
        detail.clickStatus("Print Order");
        // With no printer type stored, printing only shows this toast.
        waitFor(() -> "No printer is chosen. Choose one in Settings.".equals(ShadowToast.getTextOfLatestToast()));

        // The permission and a Bluetooth type with an address let the print go to that device's
        // socket.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        SettingPrefInfo.Current.PutPrinterType("Bluetooth");
        SettingPrefInfo.Current.PutPrinterAddress("00:11:22:33:44:55");
        detail.clickStatus("Print Order");
        // Robolectric's Bluetooth device hands every caller the same socket.
        BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55")
                .createRfcommSocketToServiceRecord(UUID.randomUUID());
        // The bytes written to the socket are polled: each round appends what is available, until
        // the receipt's three final newlines have come.
        InputStream sink = shadowOf(socket).getOutputStreamSink();
        StringBuilder printed = new StringBuilder();
        waitFor(() -> {
            try {
                byte[] bytes = new byte[sink.available()];
                printed.append(new String(bytes, 0, sink.read(bytes, 0, bytes.length), StandardCharsets.UTF_8));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return printed.toString().endsWith("\n\n\n");
        });
        // Lines are 32 characters wide, with names on the left and prices on the right; the total
        // adds only the line prices, 11.50 + 11.00 = 22.50, with the extras not counted again.
        assertEquals("Quayside\nORDER RECEIPT\nOrder: 1002\nDate: 2026-12-15\nDelivery\n"
                + "--------------------------------\n"
                + "2 X Chicken Burger        £11.50\n"
                + "  + Cheese                 £0.50\n"
                + "  + No onion               £0.00\n"
                + "1 X Fish and Chips        £11.00\n"
                + "--------------------------------\n"
                + "TOTAL                     £22.50\n\n\n", printed.toString());

        SettingPrefInfo.Current.PutPrinterType("Star");
        // Once a Star printer is stored at port BT:star, the same receipt must be sent there byte
        // for byte, matched against the Bluetooth text.
        new PrinterSettingManager(detail).storePrinterSettings(new PrinterSettings("BT:star", "", "mC-Print3"));
        detail.clickStatus("Print Order");
        waitFor(() -> new String(PrinterPort.sent("BT:star"), StandardCharsets.UTF_8).equals(printed.toString()));
    }
}
