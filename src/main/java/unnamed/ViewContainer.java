/*
 * Wraps a ViewGroup in a public, mutable field; each constructor sets only that field.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public class ViewContainer {
    public ViewGroup container;

    public ViewContainer(ViewGroup container) {
        this.container = container;
    }

    public ViewContainer(ViewGroup container, View view) {
        this.container = container;
    }
}
