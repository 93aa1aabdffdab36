package com.fenbevex.bestsignswtoken;

/** A transaction text that {@link ResponseParser} could not read, and why. */
public class ParseException extends ParseException2 {
    public enum Reason {
        EMPTY_INPUT, UNEXPECTED_EMPTY_LINES, LINE_TOO_SHORT, MISSING_END
    }

    private final Reason reason;

    public ParseException(Reason reason) {
        this.reason = reason;
    }

    public Reason getReason() {
        return reason;
    }
}
