package unnamed;

import java.util.Locale;

public final class LocaleDefaults {

    public static final int DEFAULT_VALUE;

    static {
        // DEFAULT_VALUE is fixed at 0 when the class loads.
        DEFAULT_VALUE = 0;
        // the created locale is discarded
        new Locale("", "");
    }

}
