/*
 * Robolectric tests that drive the login screen and the diary screen through their views, then
 * check toasts, saved profile preferences and the activity or service each action starts. Each
 * test builds real activities, clicks views and either asserts at once or polls with waitFor when
 * the result arrives after the click returns. The inherited helpers openDiary, logIn and
 * waitForChooser are the way into a logged-in diary. The expected names, counts and order codes
 * follow the data that the inherited server returns.
 */
package com.solmelor.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solmelor.order.acitivities.LogInActivity;
import com.solmelor.order.acitivities.MainActivity;
import com.solmelor.order.appconstant.ProfilePrefInfo;
import com.solmelor.order.appconstant.SettingPrefInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginAndNavigationTest extends AppTestBase {

    @Test
    public void loginRefusesEmptyFieldsAndWrongPasswordThenStaffSeesNoCompanyRow() {
        LogInActivity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText("staff@example.com");
        // With only the email filled, the refusal toast is asserted without waitFor, so the check
        // finishes within the click itself.
        login.findViewById(R.id.login).performClick();
        assertEquals("Please enter your email and password.", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.password)).setText("wrong");
        login.findViewById(R.id.login).performClick();
        // A wrong password is refused only after the click returns, so the test polls for the
        // toast; the screen must stay open and no token may be saved.
        waitFor(() -> "Invalid email or password.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertEquals("", ProfilePrefInfo.Current.AuthToken());

        // Sync is switched on before login so that MainActivity's setup starts the notification
        // service, whose ACTION_START is checked below.
        SettingPrefInfo.Current.PutSyncData(true);
        Intent next = logIn("staff@example.com", "staff123");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // A staff account gets no company-change row, while the admin test below expects it
        // VISIBLE.
        assertEquals(View.GONE, main.findViewById(R.id.change_company).getVisibility());
        assertEquals("ACTION_START", shadowOf(main.getApplication()).getNextStartedService().getAction());
    }

    @Test
    public void adminChoosesCompanyAndSiteAndSeesOpenOrdersBeforeCompletedOnes() {
        MainActivity main = openDiary("admin@example.com", 0);
        assertEquals("Booking diary: Quayside", ((TextView) main.findViewById(R.id.title)).getText().toString());
        ListView orders = main.findViewById(R.id.order_list);
        // Three orders are listed, with open ones (1002 Received, then 1003) ahead of the
        // Completed 1001 even though 1001 has the lowest code.
        assertEquals(3, orders.getAdapter().getCount());
        assertTrue(orders.getAdapter().getItem(0).toString().startsWith("Order 1002   18:30   Delivery   Received"));
        assertTrue(orders.getAdapter().getItem(1).toString().startsWith("Order 1003"));
        assertTrue(orders.getAdapter().getItem(2).toString().startsWith("Order 1001   12:10   Collection   Completed"));

        assertEquals(View.VISIBLE, main.findViewById(R.id.change_company).getVisibility());
        main.findViewById(R.id.change_company).performClick();
        // Item 1 is the second company; choosing it stores company code "2" and opens the site
        // chooser for that company, whose first site is Hill Street.
        shadowOf(waitForChooser("Choose company")).clickOnItem(1);
        assertEquals("2", ProfilePrefInfo.Current.CompanyCode());
        assertEquals("Hill Street", waitForChooser("Choose site").getListView().getAdapter().getItem(0).toString());

        // Log out must open LogInActivity and clear the saved token to empty.
        main.findViewById(R.id.log_out).performClick();
        assertEquals(LogInActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", ProfilePrefInfo.Current.AuthToken());
    }

    @Test
    public void menuItemsFilterAndASwitchedOffItemStaysOffAfterReload() {
        MainActivity main = openDiary("staff@example.com", 0);
        RecyclerView menu = main.findViewById(R.id.menu_list);
        // Tapping the block-time row loads the menu; three rows are expected, and the second shows
        // its dine price as a pound amount with two decimals.
        main.findViewById(R.id.block_time_layout).performClick();
        waitFor(() -> menu.getAdapter() != null && menu.getChildCount() == 3);
        assertEquals("£4.50", ((TextView) menu.getChildAt(1).findViewById(R.id.tvdine_price)).getText().toString());

        ((EditText) main.findViewById(R.id.search)).setText("BURGER");
        // Idling the main looper lets the search filter run; "BURGER" keeps two rows, so matching
        // ignores case.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, menu.getAdapter().getItemCount());
        Switch chicken = menu.getChildAt(0).findViewById(R.id.item_swith);
        assertEquals("Chicken Burger", ((TextView) menu.getChildAt(0).findViewById(R.id.tvitem_name)).getText().toString());
        // Turning Chicken Burger off is sent and confirmed by the success toast.
        chicken.performClick();
        waitFor(() -> "Item status is successfully updated.".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) main.findViewById(R.id.search)).setText("");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // With the filter cleared, Chicken Burger sits at position 1 with its switch off, and the
        // reload below must still show it off.
        assertFalse(((Switch) menu.getChildAt(1).findViewById(R.id.item_swith)).isChecked());
        main.findViewById(R.id.block_time_layout).performClick();
        waitFor(() -> menu.getAdapter().getItemCount() == 3 && menu.getChildCount() == 3);
        assertFalse(((Switch) menu.getChildAt(1).findViewById(R.id.item_swith)).isChecked());

        // A token that the server no longer knows opens the login screen.
        ProfilePrefInfo.Current.PutAuthToken("forgotten");
        menu.getChildAt(0).findViewById(R.id.item_swith).performClick();
        // peekNextStartedActivity waits without consuming the intent, so getNextStartedActivity
        // can still read it on the next line.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(LogInActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The refused switch goes back on.
        waitFor(() -> ((Switch) menu.getChildAt(0).findViewById(R.id.item_swith)).isChecked());
    }

    @Test
    public void aCompanyWithNoSiteAndALostNetworkAreTold() {
        MainActivity main = openDiary("admin@example.com", 0);
        // Company code 99 has no site in the served data; reset forgets earlier dialogs, so the
        // dialog checked is one made by this click, and it must not be showing.
        ProfilePrefInfo.Current.PutCompanyCode("99");
        ShadowAlertDialog.reset();
        main.findViewById(R.id.change_site).performClick();
        waitFor(() -> "No site was found.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the diary button refuses at once with the no-internet string
        // resource, read without waiting.
        shadowOf(manager).setActiveNetworkInfo(null);
        main.findViewById(R.id.booking_diary).performClick();
        assertEquals(main.getString(R.string.no_internet_connection_error), ShadowToast.getTextOfLatestToast());
    }
}
