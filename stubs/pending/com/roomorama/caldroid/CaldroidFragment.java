/*
 * Stand-in for the Caldroid calendar library (com.roomorama.caldroid): a month calendar as an
 * androidx fragment, with arrows to the month before and after. Only the members that the app
 * calls, written from its callers.
 */
package com.roomorama.caldroid;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import hirondelle.date4j.DateTime;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Arguments: "month" (1-12), "year", "startDayOfWeek" (1 Sunday, 2 Monday), "sixWeeksInCalendar",
 * "enableSwipe", "showNavigationArrows", "dialogTitle", and the days "selectedDates",
 * "disableDates" (lists of "YYYY-MM-DD"), "minDate" and "maxDate".
 */
public class CaldroidFragment extends Fragment {
    public int month;
    public int year;
    public String dialogTitle;
    public ArrayList<DateTime> disableDates = new ArrayList<>();
    public ArrayList<DateTime> selectedDates = new ArrayList<>();
    public DateTime minDateTime;
    public DateTime maxDateTime;
    public HashMap<String, Object> extraData = new HashMap<>();
    public int startDayOfWeek = Calendar.SUNDAY;
    public boolean sixWeeksInCalendar = true;
    public boolean enableSwipe = true;
    public boolean showNavigationArrows = true;
    public CaldroidListener caldroidListener;

    public TextView monthTitle;
    public GridView dayGrid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Calendar now = Calendar.getInstance();
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        month = args.getInt("month", now.get(Calendar.MONTH) + 1);
        year = args.getInt("year", now.get(Calendar.YEAR));
        dialogTitle = args.getString("dialogTitle", dialogTitle);
        startDayOfWeek = args.getInt("startDayOfWeek", startDayOfWeek);
        sixWeeksInCalendar = args.getBoolean("sixWeeksInCalendar", sixWeeksInCalendar);
        enableSwipe = args.getBoolean("enableSwipe", enableSwipe);
        showNavigationArrows = args.getBoolean("showNavigationArrows", showNavigationArrows);
        if (args.containsKey("selectedDates")) {
            selectedDates = CalendarHelper.convertToDateTimeList(args.getStringArrayList("selectedDates"));
        }
        if (args.containsKey("disableDates")) {
            disableDates = CalendarHelper.convertToDateTimeList(args.getStringArrayList("disableDates"));
        }
        if (args.containsKey("minDate")) {
            minDateTime = new DateTime(args.getString("minDate") + " 00:00:00.000000000");
        }
        if (args.containsKey("maxDate")) {
            maxDateTime = new DateTime(args.getString("maxDate") + " 00:00:00.000000000");
        }
    }

    /** What the grid adapters read: the selection, the limits and the layout of the weeks. */
    public HashMap<String, Object> getCaldroidData() {
        HashMap<String, Object> data = new HashMap<>();
        data.put("selectedDates", selectedDates);
        data.put("disableDates", disableDates);
        data.put("minDateTime", minDateTime);
        data.put("maxDateTime", maxDateTime);
        data.put("startDayOfWeek", startDayOfWeek);
        data.put("sixWeeksInCalendar", sixWeeksInCalendar);
        return data;
    }

    /** The adapter of one month; subclasses give their own. */
    public CaldroidGridAdapter getNewDatesGridAdapter(int month, int year) {
        return new CaldroidGridAdapter(getActivity(), month, year, getCaldroidData(), extraData);
    }

    public void setSelectedDate(Date date) {
        selectedDates.clear();
        selectedDates.add(CalendarHelper.convertDateToDateTime(date));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout header = new LinearLayout(getActivity());
        header.setGravity(Gravity.CENTER_VERTICAL);
        Button previous = new Button(getActivity());
        previous.setText("<");
        previous.setOnClickListener(v -> moveMonth(-1));
        monthTitle = new TextView(getActivity());
        monthTitle.setGravity(Gravity.CENTER);
        monthTitle.setTypeface(Typeface.DEFAULT_BOLD);
        Button next = new Button(getActivity());
        next.setText(">");
        next.setOnClickListener(v -> moveMonth(1));
        previous.setVisibility(showNavigationArrows ? View.VISIBLE : View.INVISIBLE);
        next.setVisibility(showNavigationArrows ? View.VISIBLE : View.INVISIBLE);
        header.addView(previous);
        header.addView(monthTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        header.addView(next);
        root.addView(header);

        LinearLayout weekDays = new LinearLayout(getActivity());
        String[] names = new DateFormatSymbols().getShortWeekdays();
        for (int i = 0; i < 7; i++) {
            TextView name = new TextView(getActivity());
            name.setGravity(Gravity.CENTER);
            name.setText(names[(startDayOfWeek - 1 + i) % 7 + 1]);
            weekDays.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        root.addView(weekDays);

        dayGrid = new GridView(getActivity());
        dayGrid.setNumColumns(7);
        dayGrid.setOnItemClickListener((parent, view, position, id) -> {
            // Days outside the month or the limits are shown but cannot be chosen.
            if (view.isEnabled() && caldroidListener != null) {
                DateTime day = (DateTime) parent.getItemAtPosition(position);
                caldroidListener.onSelectDate(CalendarHelper.convertDateTimeToDate(day), view);
            }
        });
        root.addView(dayGrid);
        refreshView();
        return root;
    }

    public void moveMonth(int step) {
        month += step;
        if (month < 1) {
            month = 12;
            year--;
        } else if (month > 12) {
            month = 1;
            year++;
        }
        refreshView();
    }

    /** Shows the month again, e.g. after the selection changed. */
    public void refreshView() {
        if (dayGrid == null) {
            return;
        }
        monthTitle.setText(new DateFormatSymbols().getMonths()[month - 1] + " " + year);
        dayGrid.setAdapter(getNewDatesGridAdapter(month, year));
    }
}
