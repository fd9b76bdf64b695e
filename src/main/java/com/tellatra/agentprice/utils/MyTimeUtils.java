/*
 * Static helpers that format the current moment as strings in the device's default time zone:
 * year-month-day with or without hours and minutes, day-month, and a day-month moved back a random
 * 1 to 8 days. Each method builds its own SimpleDateFormat, so no formatter is shared between
 * calls, and Locale.US keeps the digits Latin.
 */
package com.tellatra.agentprice.utils;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class MyTimeUtils {
    // Log Tag
    static final String LOG_TAG = "LOG_TAG";

    private MyTimeUtils() {
    }

    // текущая дата и время
    public static String getDateAndTime() {
        // HH is the 24-hour clock, so two in the afternoon prints as "14:00".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        String date_and_time = sdf.format(new Date());

        return date_and_time;
    }

    // текущая дата
    public static String getDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String date = sdf.format(new Date());

        return date;
    }

    // текущая дата в формате день-месяц
    public static String getDate_d_M() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM", Locale.US);
        String date = sdf.format(new Date());

        return date;
    }

    // Метод, который возвращает дату на случайное число дней (от 1 до 8) назад
    public static String getDate_d_M_Old() {
        Log.d(LOG_TAG, "MyTimeUtils - getDate_d_M_Old ");

        // 24 * 60 * 60 * 1000 = 86,400,000 ms per day; the product fits in int before it is
        // widened to long.
        long day = 24 * 60 * 60 * 1000;    // 1000 = 1 секунда
        long timestamp = System.currentTimeMillis();

        Log.d(LOG_TAG, "MyTimeUtils - getDate_d_M_Old - timestamp = " + timestamp);

        Random random_number_scope = new Random();
        // nextInt(8) returns 0 to 7, so days_i is 1 to 8.
        int days_i = random_number_scope.nextInt(8) + 1;

        Log.d(LOG_TAG, "MyTimeUtils - getDate_d_M_Old - days_i = " + days_i);

        // For example, days_i = 3 gives 259,200,000 ms to subtract.
        long days = day * days_i;
        long timestampOld = timestamp - days;

        Log.d(LOG_TAG, "MyTimeUtils - getDate_d_M_Old - timestampOld = " + timestampOld);

        Date date = new Date(System.currentTimeMillis() - days);

        Log.d(LOG_TAG, "MyTimeUtils - getDate_d_M_Old - date = " + date);

        // Date arithmetic crosses month boundaries, so going 8 days back from the 3rd of a month
        // prints a day of the previous month.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM", Locale.US);
        String my_date = sdf.format(date);

        Log.d(LOG_TAG, "MyTimeUtils - getDate_d_M_Old - my_date = " + my_date);

        return my_date;
    }
}
