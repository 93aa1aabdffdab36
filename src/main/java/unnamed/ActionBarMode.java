package unnamed;

/**
 * The action bar modes of BaseActivity, kept as ints 1..4: 1 no up button, 2 up with the app's back arrow, 3 up as
 * the side menu button, 4 the plain up button.
 */
public final class ActionBarMode {

    private ActionBarMode() {
    }

    public static int[] all() {
        return Bits.values(4);
    }
}
