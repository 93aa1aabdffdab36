/*
 * Implements ContentFrameLayout.a and keeps a final reference to the InsetsOwner passed at
 * construction.
 */
package unnamed;

import androidx.appcompat.widget.ContentFrameLayout;

public class InsetsListenerWrapper implements ContentFrameLayout.a {
    public final InsetsOwner owner;

    public InsetsListenerWrapper(InsetsOwner owner) {
        super();
        this.owner = owner;
    }
}
