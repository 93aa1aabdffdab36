/*
 * Four priority levels, in ordinal order from IMMEDIATE down to LOW.
 */
package unnamed;

public enum Priority {
    IMMEDIATE,

    HIGH,

    NORMAL,

    LOW,
}
