/*
 * Both constructors run setup, which calls J(1) and then passes ModeEffect(2), PlainEffect and
 * ModeEffect(1) to H in that order.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;

public class ItemListView extends mx1 {
    public ItemListView() {
        setup();
    }

    public final void setup() {
        J(1);
        H(new ModeEffect(2));
        H(new PlainEffect());
        H(new ModeEffect(1));
    }

    public ItemListView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        setup();
    }
}
