/*
 * Covers three things: how GlobalCache splits orders by status and finds them by code, how it
 * judges a recent order against the server's clock, and how Helper pads and cuts receipt columns.
 */
package com.solmelor.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.solmelor.order.pojo.TaOrderList.RestOrderInfo;
import com.solmelor.order.utils.GlobalCache;
import com.solmelor.order.utils.Helper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/** The rules that the diary, the status sheet and the sync service rest on. */
@RunWith(RobolectricTestRunner.class)
public class GlobalCacheTest {

    private static RestOrderInfo order(int orderCode, int statusCode) {
        // Only the code and status are set. Every other field keeps Gson's default.
        return new Gson().fromJson("{'OrderCode':" + orderCode + ",'OrderStatusCode':" + statusCode + "}", RestOrderInfo.class);
    }

    @Test
    public void openOrdersAreReceivedAcceptedAndReadyAndUpdatesReachEveryCopy() {
        GlobalCache cache = new GlobalCache();
        // Order 1 is listed twice, and statuses 1 to 5 each appear.
        cache.setOrderListAll(Arrays.asList(order(1, 1), order(2, 4), order(3, 3), order(4, 5), order(5, 2), order(1, 1)));
        // Statuses 1, 3 and 5 count as open. Orders 1, 3, 4 and order 1 again make 4. Statuses 2
        // and 4 do not.
        assertEquals(4, cache.getOrderListOpen().size());
        // Status 4 is complete, so order 2 comes first in that list.
        assertEquals(2, cache.getOrderListComplete().get(0).getOrderCode());
        // Order code 4 sits at zero-based index 3.
        assertEquals(4, cache.getRestOrderInfoIndex(4) + 1);
        assertEquals(-1, cache.getRestOrderInfoIndex(9));
        // Both copies of order 1 move to status 4, so the complete list grows from 1 to 3.
        cache.updateOrderStatus(1, 4, 0);
        assertEquals(3, cache.getOrderListComplete().size());
    }

    @Test
    public void anOrderIsRecentWithinFourPollsOfTheServersClock() {
        // Init gives a fresh Current, so no clock from another test carries over.
        GlobalCache.Init();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = System.currentTimeMillis();
        // The server's clock is an hour ahead of the device's.
        GlobalCache.Current.processServerDateTime(format.format(new Date(now + 3600000)));
        // One minute before the server's clock counts as recent.
        assertTrue(GlobalCache.Current.IsRecentOrder(format.format(new Date(now + 3600000 - 60000))));
        // One minute before the device's clock is an hour behind the server's, so it is not
        // recent. The device's own clock plays no part.
        assertFalse(GlobalCache.Current.IsRecentOrder(format.format(new Date(now - 60000))));
        // A string that can't be parsed gives false and no exception.
        assertFalse(GlobalCache.Current.IsRecentOrder("not a date"));
    }

    @Test
    public void receiptColumnsArePaddedAndCut() {
        // LPad aligns text to the left, filling on the right, and cuts from the end.
        assertEquals("ab***", Helper.LPad("ab", 5, '*'));
        assertEquals("abc", Helper.LPad("abcdef", 3, '*'));
        // RPad aligns text to the right, filling on the left, and keeps the last characters when
        // it cuts.
        assertEquals("***ab", Helper.RPad("ab", 5, '*'));
        assertEquals("def", Helper.RPad("abcdef", 3, '*'));
    }
}
