/*
 * Stand-in for the Caldroid calendar library (com.roomorama.caldroid): conversions between
 * java.util.Date and date4j's DateTime (served). Only the members that the app calls.
 */
package com.roomorama.caldroid;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public final class CalendarHelper {

    private CalendarHelper() {
    }

    /** The day of the date (local time zone) at midnight. */
    public static DateTime convertDateToDateTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return new DateTime(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0, 0);
    }

    /** The start of the day in the local time zone. */
    public static Date convertDateTimeToDate(DateTime dateTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(dateTime.getYear(), dateTime.getMonth() - 1, dateTime.getDay());
        return calendar.getTime();
    }

    /** Each day as "YYYY-MM-DD". */
    public static ArrayList<String> convertToStringList(ArrayList<DateTime> dateTimes) {
        ArrayList<String> list = new ArrayList<>();
        for (DateTime dateTime : dateTimes) {
            list.add(dateTime.format("YYYY-MM-DD"));
        }
        return list;
    }

    /** The days of such a list; null for null. */
    public static ArrayList<DateTime> convertToDateTimeList(ArrayList<String> days) {
        if (days == null) {
            return null;
        }
        ArrayList<DateTime> list = new ArrayList<>();
        for (String day : days) {
            list.add(new DateTime(day + " 00:00:00.000000000"));
        }
        return list;
    }
}
