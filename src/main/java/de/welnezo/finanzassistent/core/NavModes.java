package de.welnezo.finanzassistent.core;

/**
 * Action bar navigation modes of a screen.
 */
public final class NavModes {

    /** A master screen with a detail: the home button goes back. */
    public static final int MASTER_DETAIL = 2;

    private NavModes() {
    }
}
