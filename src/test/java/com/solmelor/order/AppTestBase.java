package com.solmelor.order;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solmelor.order.acitivities.LogInActivity;
import com.solmelor.order.acitivities.MainActivity;
import com.solmelor.order.stub.TaServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Each test gets the server stand-in with the sample data, and the app pointed at it, on a screen
 * tall enough to show every row of the sample lists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public abstract class AppTestBase {
    protected TaServerStub server;

    @Before
    public void startServer() throws Exception {
        // As on a device where the user has allowed the app's notifications already.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        server = new TaServerStub("stubs/sample-data.json");
        Constants.API_DOMAIN = server.url();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main thread's tasks until the condition holds, as answers arrive from the server. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // A millisecond a turn lets layout frames run without reaching the sync service's poll.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Logs in on the login screen and returns the intent that it started. */
    protected static Intent logIn(String email, String password) {
        LogInActivity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        waitFor(() -> login.isFinishing());
        return shadowOf(login).getNextStartedActivity();
    }

    /** Logs in, chooses the site at the given place in the chooser and waits for its diary. */
    protected static MainActivity openDiary(String email, int site) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, logIn(email, email.startsWith("admin") ? "admin123" : "staff123")).setup().get();
        AlertDialog chooser = waitForChooser("Choose site");
        shadowOf(chooser).clickOnItem(site);
        ListView orders = main.findViewById(R.id.order_list);
        waitFor(() -> orders.getAdapter() != null);
        return main;
    }

    protected static AlertDialog waitForChooser(String title) {
        // The progress dialog is an AlertDialog too, with no title.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && title.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** An order of site S1 with one line and one extra, as a customer places it. */
    protected static JsonObject order(int orderCode, int statusCode, String orderDateTime) {
        JsonObject order = JsonParser.parseString("{'SiteCode':'S1','DeliveryTypeCode':1,'DeliveryTypeName':'Collection','CustomerName':'D. Test',"
                + "'ItemList':[{'FoodItemName':'Chicken Burger','Quantity':2,'SubTotal':9.5,'ExtraOptionList':[{'OptionName':'Cheese','UnitPrice':0.5}]}]}").getAsJsonObject();
        order.addProperty("OrderCode", orderCode);
        order.addProperty("OrderStatusCode", statusCode);
        order.addProperty("OrderDateTime", orderDateTime);
        return order;
    }
}
