/*
 * A forecast record of the Title type that carries a title string and a flag, which the
 * constructor fills from its selected argument.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TitledItem extends ForecastRecord
{
    public final String title;
    public boolean isLast;

    public TitledItem(String title, double value, boolean selected, int mask, DefaultConstructorMarker marker) {
        // Default-argument bridge: when bit value 4 of mask is set, selected falls back to false.
        this(title, value, (mask & 4) != 0 ? false : selected);
    }

    public TitledItem(String title, double value, boolean selected) {
        super(ForecastType.Title.INSTANCE, value, null, null, false, 8, null);
        Intrinsics.checkNotNullParameter((Object)title, "title");
        this.title = title;
        this.isLast = selected;
    }
}
