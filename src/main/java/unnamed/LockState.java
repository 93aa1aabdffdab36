/*
 * Holds shared Symbol markers for lock outcomes. It also holds two ready-made EmptyResult objects
 * that wrap LOCKED and UNLOCKED, so callers reuse those instances.
 */
package unnamed;

import kotlinx.coroutines.internal.Symbol;

public final class LockState {
    static {
        new Symbol("LOCK_FAIL");
    }

    public static final Symbol UNLOCK_FAIL = new Symbol("UNLOCK_FAIL");
    public static final Symbol LOCKED = new Symbol("LOCKED");
    public static final Symbol UNLOCKED = new Symbol("UNLOCKED");
    public static final EmptyResult lockedState = new EmptyResult(LOCKED);
    public static final EmptyResult unlockedState = new EmptyResult(UNLOCKED);
}
