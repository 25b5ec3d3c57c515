/*
 * Builds flat lists of calendar cells for a month grid on a background thread, then hands each
 * list to a callback on the main thread. Each month adds one label cell with its month and year.
 * Then it adds one empty cell for each weekday before the 1st, counted from Sunday, and then one
 * cell per day. init covers 24 months from the current one and records the index of the current
 * month's label in the static CurrentMonthPosition. initForBookingDetails covers 12 months and
 * sets that position to 0, and every call builds and delivers its own separate list.
 */
package com.solmelor.order.utils;

import android.os.AsyncTask;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class CalenderUtils {
    private static CalenderUtils instance;
    public static int CurrentMonthPosition;
    private int WIDTH_OF_THUMB = 50;
    private int HEIGHT_OF_THUMB = 50;
    SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy");
    SimpleDateFormat dayFormatter = new SimpleDateFormat("dd");
    private final String TAG = "@@_calenderK";
    private List<CalendarData> date_list = new ArrayList<>();
    private SimpleDateFormat moth_year_format = new SimpleDateFormat("MM yyyy");

    /**
     * One cell of the generated grid, in three shapes: a label with month and year and isLebel
     * set, a blank filler from the empty constructor whose strings all stay empty, or a day whose
     * date and month are both two digits. The generator always passes false for the selected and
     * current-date flags, so any other value comes from callers.
     */
    public class CalendarData {
        private String date = "";
        private String month = "";
        private String year = "";
        private boolean isSelected = false;
        private boolean isCurrentDate = false;

        private boolean isLebel = false;

        public boolean isLebel() {
            return isLebel;
        }

        public void setLebel(boolean lebel) {
            isLebel = lebel;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getMonth() {
            return month;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public String getYear() {
            return year;
        }

        public void setYear(String year) {
            this.year = year;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }


        public boolean isCurrentDate() {
            return isCurrentDate;
        }

        public void setCurrentDate(boolean currentDate) {
            isCurrentDate = currentDate;
        }

        public CalendarData(String date, String month, String year, boolean isSelected, boolean isCurrentDate) {
            this.date = date;
            this.month = month;
            this.year = year;
            this.isSelected = isSelected;
            this.isCurrentDate = isCurrentDate;

        }

        /**
         * Label cell: date stays the empty string, and isLebel is what tells it apart from a blank
         * filler, whose month and year are empty too.
         */
        public CalendarData(String month, String year, boolean isLebel) {
            this.month = month;
            this.year = year;
            this.isLebel = isLebel;
        }

        public CalendarData() {
        }
    }


    /**
     * Created on the first call and shared after that, so every caller shares
     * CurrentMonthPosition.
     */
    public static CalenderUtils getInstance(){
        if (instance == null)
            instance = new CalenderUtils();
        return instance;
    }

    private CalenderUtils() {
    }

    /**
     * Weekday names in Sunday-first order; a name's index is the number of blanks placed before a
     * month starting on that day. Order and spelling must match what "EEE" prints in English, or
     * indexOf returns -1 and no blanks are added.
     */
    private  List<String> days_constant = null;
    {
        days_constant = new ArrayList<>();
        days_constant.add("Sun");
        days_constant.add("Mon");
        days_constant.add("Tue");
        days_constant.add("Wed");
        days_constant.add("Thu");
        days_constant.add("Fri");
        days_constant.add("Sat");
    }


    /**
     * Receives the finished list of CalendarData cells, as a raw List, on the main thread once
     * generation ends.
     */
    public interface onCalenderGen{
        public void onComplete(List list);
    }
    private onCalenderGen listener;

    /**
     * Starts the 24-month build and returns at once; the list arrives later through
     * callback.onComplete.
     */
    public void init(final onCalenderGen callback) {
        this.listener = callback;

        AsyncTask<Void, List, Void> asyncTask = new AsyncTask<Void, List, Void>() {
            // Each task fills and delivers its own list, so a second call does not share it.
            private List<CalendarData> date_list;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Made here on the main thread, before the background loop starts appending.
                date_list = new LinkedList<>();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                Calendar calendar = Calendar.getInstance();

                // Starts with the month containing today; only calendar's month and year are read,
                // so its day of month drifting as months are added (the 31st becoming the 28th)
                // does not matter.
                for (int month = 0; month < 24; month++) {
                    Log.i(TAG, calendar.get(Calendar.MONTH) + " " + calendar.get(Calendar.YEAR) + "");
                    try {
                        // A fresh Calendar per month; the later YEAR, MONTH and DATE sets leave it
                        // on day 1 of calendar's month and year, and the label, the weekday of the
                        // 1st and the month's length are all read from it.
                        Calendar date_calender = Calendar.getInstance();
                        date_calender.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 1);
                        date_calender.set(Calendar.MONTH, calendar.get(Calendar.MONTH) - 1);
                        date_calender.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DATE) - 1);
                        date_calender.set(Calendar.DATE, Integer.parseInt(new SimpleDateFormat("dd").format(Calendar.getInstance().getTimeInMillis())));
                        date_calender.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
                        date_calender.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
                        date_calender.set(Calendar.DATE, 1);
                        Log.i(TAG, "****************" + new SimpleDateFormat("MM").format(date_calender.getTime()) + " " + new SimpleDateFormat("yyyy").format(date_calender.getTime()));

                        // Each month's block is this label, then the blanks, then the days, so a
                        // 31-day month starting on a Wednesday takes 1 + 3 + 31 = 35 entries.
                        date_list.add(new CalendarData(new SimpleDateFormat("MM").format(date_calender.getTime()), new SimpleDateFormat("yyyy").format(date_calender.getTime()), true));

                        Calendar current = Calendar.getInstance();
                        // The list is empty on the first pass and that pass is today's month, so a
                        // match there stores index 0.
                        if (current.get(Calendar.MONTH) == date_calender.get(Calendar.MONTH) && current.get(Calendar.YEAR) == date_calender.get(Calendar.YEAR)) {
                            Log.i("@@KK TOADY- ", month + " Match " + (date_list.size() - 1));
                            CurrentMonthPosition = date_list.size() - 1;
                        }

                        //add blank entry

                        int blank_position = days_constant.indexOf(new SimpleDateFormat("EEE", Locale.ENGLISH).format(date_calender.getTime()));

                        // indexOf gives 0 for Sunday up to 6 for Saturday, so a month starting on
                        // a Wednesday gets 3 blanks. The names are printed in English whatever the
                        // device's locale, so they are always found.
                        while (blank_position > 0) {
                            date_list.add(new CalendarData());
                            blank_position--;
                        }


                        // getActualMaximum gives this month's real length, 28 or 29 for February
                        // depending on the year, so leap years are followed.
                        for (int i = 0; i < date_calender.getActualMaximum(Calendar.DATE); i++) {
                            // i starts at 0, so i < 9 covers days 1 to 9, which get a leading zero
                            // ("01" to "09") to match the two-digit month; days from 10 on are
                            // written as they are.
                            if (i < 9) {
                                date_list.add(new CalendarData("0" + (i + 1), new SimpleDateFormat("MM").format(date_calender.getTime()), calendar.get(Calendar.YEAR) + "", false, false));
                            } else {
                                date_list.add(new CalendarData((i + 1) + "", new SimpleDateFormat("MM").format(date_calender.getTime()), calendar.get(Calendar.YEAR) + "", false, false));
                            }
                        }


                    } catch (Exception e) {
                        // An exception stops this month's cells where it happened, keeping those
                        // already added, and the loop still goes on to the next month.
                        e.printStackTrace();
                    }

                    // Steps to the next month; December rolls over to January with the year
                    // increased, which the next label and day cells pick up.
                    calendar.add(Calendar.MONTH, 1);
                }

                return null;
            }

            @Override
            protected void onProgressUpdate(List... values) {
                super.onProgressUpdate(values);

            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                // Runs on the main thread after the loop; the callback is skipped when it is null
                // or nothing was generated.
                if (date_list != null && date_list.size() > 0 && callback!=null)
                    callback.onComplete(date_list);



            }
        };

        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of waiting in
        // the default one-at-a-time queue.
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Same build as init but for 12 months from the current one, without looking for the current
     * month inside the loop.
     */
    public void initForBookingDetails(final onCalenderGen callback) {
        this.listener = callback;



        AsyncTask<Void, List, Void> asyncTask = new AsyncTask<Void, List, Void>() {
            private List<CalendarData> date_list;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                date_list = new LinkedList<>();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date());

                for (int month = 0; month < 12; month++) {
                    Log.i(TAG, calendar.get(Calendar.MONTH) + " " + calendar.get(Calendar.YEAR) + "");
                    try {
                        Calendar date_calender = Calendar.getInstance();
                        date_calender.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 1);
                        date_calender.set(Calendar.MONTH, calendar.get(Calendar.MONTH) - 1);
                        date_calender.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DATE) - 1);
                        date_calender.set(Calendar.DATE, Integer.parseInt(new SimpleDateFormat("dd").format(Calendar.getInstance().getTimeInMillis())));
                        date_calender.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
                        date_calender.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
                        date_calender.set(Calendar.DATE, 1);
                        Log.i(TAG, "****************" + new SimpleDateFormat("MM").format(date_calender.getTime()) + " " + new SimpleDateFormat("yyyy").format(date_calender.getTime()));

                        date_list.add(new CalendarData(new SimpleDateFormat("MM").format(date_calender.getTime()), new SimpleDateFormat("yyyy").format(date_calender.getTime()), true));



                        //add blank entry

                        int blank_position = days_constant.indexOf(new SimpleDateFormat("EEE", Locale.ENGLISH).format(date_calender.getTime()));

                        while (blank_position > 0) {
                            date_list.add(new CalendarData());
                            blank_position--;
                        }


                        for (int i = 0; i < date_calender.getActualMaximum(Calendar.DATE); i++) {
                            if (i < 9) {
                                date_list.add(new CalendarData("0" + (i + 1), new SimpleDateFormat("MM").format(date_calender.getTime()), calendar.get(Calendar.YEAR) + "", false, false));
                            } else {
                                date_list.add(new CalendarData((i + 1) + "", new SimpleDateFormat("MM").format(date_calender.getTime()), calendar.get(Calendar.YEAR) + "", false, false));
                            }
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    calendar.add(Calendar.MONTH, 1);
                }

                return null;
            }

            @Override
            protected void onProgressUpdate(List... values) {
                super.onProgressUpdate(values);

            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                // Set here on the main thread just before delivery; the first cell of this list is
                // the current month's label, at index 0.
                CurrentMonthPosition = 0;
                if (date_list != null && date_list.size() > 0 && callback!=null)
                    callback.onComplete(date_list);


            }
        };

        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
