/*
 * Helpers for the host activity's support FragmentManager: counting back-stack entries, popping
 * one when more than one is present, swapping a fragment into a container, and walking the back
 * stack entry by entry. popBackStackIfMultiple goes through hasMultipleFragments, so it never pops
 * when the stack holds only one entry.
 */
package com.fenbevex.bestsignswtoken;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.Objects;

import unnamed.HostActivity;

public class FragmentUtils {
    private static final String PRIVATE_EMPTY = "";
    public static final String EMPTY_STRING = "";

    /**
     * Returns true once a pop has been requested; popBackStack is asynchronous, so the entry count
     * drops only when the manager executes it.
     */
    public static boolean popBackStackIfMultiple(HostActivity activity) {
        try {
            if (!hasMultipleFragments(activity)) return false;
            FragmentManager manager = activity.getSupportFragmentManager();
            manager.popBackStack();
            return true;
        } catch (NetworkRuntimeException2 e) {
            return false;
        }
    }

    /**
     * Replaces whatever sits in container id with fragment, with no transition animation.
     */
    public static void addFragment(HostActivity activity, int id, Fragment fragment) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        String empty = EMPTY_STRING;
        FragmentTransaction transaction = Integer.parseInt(empty) != 0 ? null : fragmentManager.beginTransaction();
        if (Integer.parseInt(empty) == 0)
            transaction.replace(id, fragment,StringDecoder.valueOf(empty, -33));
        transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        // commitAllowingStateLoss lets the commit run after the activity saved its state, at the
        // cost of the change being dropped if that state is later restored.
        transaction.commitAllowingStateLoss();
    }

    public static String getFragmentTag() {
        return StringDecoder.valueOf(PRIVATE_EMPTY, 6);
    }

    /**
     * Two or more entries give true; zero or one give false, e.g. a stack of one root screen
     * yields false.
     */
    public static boolean hasMultipleFragments(HostActivity activity) {
        try {
            return activity.getSupportFragmentManager().getBackStackEntryCount() > 1;
        } catch (NetworkRuntimeException2 e) {
            return false;
        }
    }

    // Builds a description of each back stack entry; the text is not used further
    public static void logBackStack(FragmentManager fm) {
        int count = fm.getBackStackEntryCount();
        int i = 0;
        // Visits indexes 0 to count minus 1, so an empty back stack skips the loop entirely.
        while (i < count) {
            FragmentManager.BackStackEntry entry = fm.getBackStackEntryAt(i);
            String empty = PRIVATE_EMPTY;
            String name = Integer.parseInt(empty) != 0 ? null : entry.getName();
            StringBuilder append =  Integer.parseInt(empty) != 0 ? null : new StringBuilder();
            String prefix = null;
            if (Integer.parseInt(empty) == 0) {
                prefix = StringDecoder.valueOf(empty, 41 * 5);
            }
            if (Integer.parseInt(empty) == 0) {
                append.append(prefix);
                append.append(name);
            }
            Objects.requireNonNull(append);
            i++;
        }
    }
}
