/*
 * Stand-in for the Caldroid calendar library (com.roomorama.caldroid): the days of one month as
 * grid cells. Only the members that the app calls, written from its callers.
 */
package com.roomorama.caldroid;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TimeZone;

/**
 * Whole weeks around the month, starting at the first day of the week. A day is enabled when it
 * lies in the month, between the minimum and the maximum and is not disabled.
 */
public class CaldroidGridAdapter extends BaseAdapter {
    public final Context context;
    public final int month;
    public final int year;
    public final HashMap<String, Object> caldroidData;
    public final HashMap<String, Object> extraData;
    public final ArrayList<DateTime> datetimeList;
    public DateTime today;

    public CaldroidGridAdapter(Context context, int month, int year, HashMap<String, Object> caldroidData,
            HashMap<String, Object> extraData) {
        this.context = context;
        this.month = month;
        this.year = year;
        this.caldroidData = caldroidData;
        this.extraData = extraData;
        this.datetimeList = buildDays(month, year, (Integer) caldroidData.get("startDayOfWeek"),
                Boolean.TRUE.equals(caldroidData.get("sixWeeksInCalendar")));
    }

    /** startDayOfWeek as in java.util.Calendar: 1 Sunday, 2 Monday. */
    public static ArrayList<DateTime> buildDays(int month, int year, int startDayOfWeek, boolean sixWeeks) {
        DateTime first = new DateTime(year, month, 1, 0, 0, 0, 0);
        // date4j counts week days from 1 Sunday, as Calendar does.
        int before = (first.getWeekDay() - startDayOfWeek + 7) % 7;
        DateTime day = first.minusDays(before);
        int weeks = sixWeeks ? 6 : (before + first.getNumDaysInMonth() + 6) / 7;
        ArrayList<DateTime> days = new ArrayList<>(weeks * 7);
        for (int i = 0; i < weeks * 7; i++) {
            days.add(day);
            day = day.plusDays(1);
        }
        return days;
    }

    public DateTime getToday() {
        if (today == null) {
            today = DateTime.today(TimeZone.getDefault()).getStartOfDay();
        }
        return today;
    }

    @Override
    public int getCount() {
        return datetimeList.size();
    }

    @Override
    public Object getItem(int position) {
        return datetimeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public boolean isSelectable(DateTime day) {
        DateTime min = (DateTime) caldroidData.get("minDateTime");
        DateTime max = (DateTime) caldroidData.get("maxDateTime");
        ArrayList<DateTime> disabled = (ArrayList<DateTime>) caldroidData.get("disableDates");
        return day.getMonth() == month && (min == null || !day.lt(min)) && (max == null || !day.gt(max))
                && (disabled == null || !disabled.contains(day));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        DateTime day = datetimeList.get(position);
        ArrayList<DateTime> selected = (ArrayList<DateTime>) caldroidData.get("selectedDates");
        boolean isSelected = selected != null && selected.contains(day);
        cell.setText(String.valueOf(day.getDay()));
        cell.setGravity(Gravity.CENTER);
        int padding = Math.round(12 * context.getResources().getDisplayMetrics().density);
        cell.setPadding(0, padding, 0, padding);
        cell.setEnabled(isSelectable(day));
        cell.setSelected(isSelected);
        // Selected: white on blue; today: a light grey ground.
        cell.setBackgroundColor(isSelected ? Color.rgb(25, 118, 210)
                : day.isSameDayAs(getToday()) ? Color.rgb(224, 224, 224) : Color.TRANSPARENT);
        cell.setTextColor(isSelected ? Color.WHITE : cell.isEnabled() ? Color.BLACK : Color.GRAY);
        return cell;
    }
}
