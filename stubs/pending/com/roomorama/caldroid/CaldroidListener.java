/*
 * Stand-in for the Caldroid calendar library (com.roomorama.caldroid), whose published build is
 * made for the old support library and cannot be hosted by androidx fragments. Only the members
 * that the app calls, written from its callers.
 */
package com.roomorama.caldroid;

import android.view.View;

import java.util.Date;

/** Told when the user taps a day of the calendar. */
public abstract class CaldroidListener {

    public abstract void onSelectDate(Date date, View view);
}
