/*
 * Starts both calendar builders at once under a German default locale. For each month label cell,
 * it counts the blank cells that follow and checks that count against the first day's offset from
 * Sunday. Finally it checks that one list has 12 labels and the other 24.
 */
package com.solmelor.order;

import static org.junit.Assert.assertEquals;

import com.solmelor.order.utils.CalenderUtils;
import com.solmelor.order.utils.CalenderUtils.CalendarData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** The calendar cells, built month by month on the thread pool. */
@RunWith(RobolectricTestRunner.class)
public class CalenderUtilsTest {

    @Test
    public void eachMonthStartsUnderItsWeekdayAndTwoListsBuiltTogetherStayApart() {
        // The default locale is restored in finally, so later tests run under the original one.
        Locale given = Locale.getDefault();
        // A device whose weekday names are not English.
        Locale.setDefault(Locale.GERMANY);
        try {
            List<List<CalendarData>> lists = new ArrayList<>();
            CalenderUtils.getInstance().init(lists::add);
            CalenderUtils.getInstance().initForBookingDetails(lists::add);
            // Uses AppTestBase.waitFor, which runs the main looper until both lists have arrived.
            AppTestBase.waitFor(() -> lists.size() == 2);
            List<Integer> months = new ArrayList<>();
            for (List<CalendarData> cells : lists) {
                int labels = 0;
                for (int i = 0; i < cells.size(); i++) {
                    if (cells.get(i).isLebel()) {
                        labels++;
                        Calendar first = Calendar.getInstance();
                        // Cell months are 1-based and Calendar months 0-based, hence the -1.
                        first.set(Integer.parseInt(cells.get(i).getYear()), Integer.parseInt(cells.get(i).getMonth()) - 1, 1);
                        int blanks = 0;
                        // Blank cells have an empty date. Counting stops at the month's first day.
                        while (cells.get(i + 1 + blanks).getDate().isEmpty()) {
                            blanks++;
                        }
                        // DAY_OF_WEEK is 1 for Sunday under any locale, so a month that starts on
                        // a Wednesday (4) needs 3 blanks, even though German weeks start on
                        // Monday.
                        assertEquals(first.get(Calendar.DAY_OF_WEEK) - 1, blanks);
                    }
                }
                months.add(labels);
            }
            // 12 months from initForBookingDetails and 24 from init, whichever ends first.
            Collections.sort(months);
            // Sorted first, because either builder may finish first.
            assertEquals(Arrays.asList(12, 24), months);
        } finally {
            Locale.setDefault(given);
        }
    }
}
