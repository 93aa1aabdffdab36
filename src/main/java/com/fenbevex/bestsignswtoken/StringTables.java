package com.fenbevex.bestsignswtoken;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds constant string lists and one map, every entry produced by StringDecoder.valueOf during
 * class initialization. Static fields initialize in textual order the first time the class is
 * touched, so all decoding happens once, and an exception thrown by any call fails initialization
 * of the whole class with ExceptionInInitializerError.
 */
public class StringTables {
    /**
     * Five entries. Arrays.asList gives a fixed-size list: set works, but add or remove throws
     * UnsupportedOperationException, and final fixes only the reference.
     */
    public static final List<String> ENTRIES_A = Arrays.asList(
            StringDecoder.valueOf("", 195),
            StringDecoder.valueOf("", 26),
            StringDecoder.valueOf("", 5),
            StringDecoder.valueOf("", 6),
            StringDecoder.valueOf("", 4)
    );

    /**
     * Nine entries; the same arguments can repeat (5 appears three times), and the list keeps any
     * resulting duplicates in order.
     */
    public static final List<String> ENTRIES_B = Arrays.asList(
            StringDecoder.valueOf("", 185),
            StringDecoder.valueOf("", 5),
            StringDecoder.valueOf("", 5),
            StringDecoder.valueOf("", -75),
            StringDecoder.valueOf("", 3),
            StringDecoder.valueOf("", 6),
            StringDecoder.valueOf("", 5),
            StringDecoder.valueOf("", 3),
            StringDecoder.valueOf("", 103)
    );

    /**
     * Eight entries, fixed-size like the other Arrays.asList tables.
     */
    public static final List<String> ENTRIES_C = Arrays.asList(
            StringDecoder.valueOf("", 583),
            StringDecoder.valueOf("", 138),
            StringDecoder.valueOf("", 73),
            StringDecoder.valueOf("", 6),
            StringDecoder.valueOf("", 76),
            StringDecoder.valueOf("", 5),
            StringDecoder.valueOf("", 6),
            StringDecoder.valueOf("", 495)
    );

    /**
     * Nine entries, fixed-size like the other Arrays.asList tables.
     */
    public static final List<String> ENTRIES_D = Arrays.asList(
            StringDecoder.valueOf("", -58),
            StringDecoder.valueOf("", -1),
            StringDecoder.valueOf("", 351),
            StringDecoder.valueOf("", 6),
            StringDecoder.valueOf("", 585),
            StringDecoder.valueOf("", 54),
            StringDecoder.valueOf("", 6),
            StringDecoder.valueOf("", 131),
            StringDecoder.valueOf("", -84)
    );

    /**
     * Fourteen entries, fixed-size like the other Arrays.asList tables.
     */
    public static final List<String> ENTRIES_E = Arrays.asList(
            StringDecoder.valueOf("", 5),
            StringDecoder.valueOf("", 158),
            StringDecoder.valueOf("", 152),
            StringDecoder.valueOf("", 3),
            StringDecoder.valueOf("", 38),
            StringDecoder.valueOf("", 5),
            StringDecoder.valueOf("", 6),
            StringDecoder.valueOf("", 6),
            StringDecoder.valueOf("", 3),
            StringDecoder.valueOf("", 561),
            StringDecoder.valueOf("", 56),
            StringDecoder.valueOf("", -27),
            StringDecoder.valueOf("", 703),
            StringDecoder.valueOf("", -94)
    );

    /**
     * Seven entries, fixed-size like the other Arrays.asList tables.
     */
    public static final List<String> ENTRIES_F = Arrays.asList(
            StringDecoder.valueOf("", 4),
            StringDecoder.valueOf("", 50),
            StringDecoder.valueOf("", 47),
            StringDecoder.valueOf("", 5),
            StringDecoder.valueOf("", 152),
            StringDecoder.valueOf("", 85),
            StringDecoder.valueOf("", 21)
    );

    /**
     * Double-brace initialization makes an anonymous HashMap subclass filled in its instance
     * initializer. The map stays mutable and is not synchronized.
     */
    public static final Map<String, String> LOOKUP_MAP = new HashMap<String, String>() {{
        // Both keys map to the same literal value; if the two decoded keys were equal, the second
        // put would replace the first and leave one entry.
        put(StringDecoder.valueOf("", 88), "");
        put(StringDecoder.valueOf("", 1829), "");
    }};

    /**
     * Twenty-three entries, the longest table, fixed-size like the others.
     */
    public static final List<String> ENTRIES_G = Arrays.asList(
            StringDecoder.valueOf("", 134),
            StringDecoder.valueOf("", 5),
            StringDecoder.valueOf("", 51),
            StringDecoder.valueOf("", 255),
            StringDecoder.valueOf("", -44),
            StringDecoder.valueOf("", 4),
            StringDecoder.valueOf("", 5),
            StringDecoder.valueOf("", 103),
            StringDecoder.valueOf("", 118),
            StringDecoder.valueOf("", 2793),
            StringDecoder.valueOf("", 3),
            StringDecoder.valueOf("", 37),
            StringDecoder.valueOf("", 5),
            StringDecoder.valueOf("", 34),
            StringDecoder.valueOf("", 203),
            StringDecoder.valueOf("", -45),
            StringDecoder.valueOf("", 3465),
            StringDecoder.valueOf("", 9),
            StringDecoder.valueOf("", 36),
            StringDecoder.valueOf("", -61),
            StringDecoder.valueOf("", 171),
            StringDecoder.valueOf("", -56),
            StringDecoder.valueOf("", 329)
    );

    /**
     * Eighteen entries, fixed-size like the other Arrays.asList tables.
     */
    public static final List<String> ENTRIES_H = Arrays.asList(
            StringDecoder.valueOf("", 6),
            StringDecoder.valueOf("", 8),
            StringDecoder.valueOf("", 103),
            StringDecoder.valueOf("", 65),
            StringDecoder.valueOf("", 5),
            StringDecoder.valueOf("", 2),
            StringDecoder.valueOf("", 2),
            StringDecoder.valueOf("", 279),
            StringDecoder.valueOf("", 363),
            StringDecoder.valueOf("", 741),
            StringDecoder.valueOf("", 3),
            StringDecoder.valueOf("", 6),
            StringDecoder.valueOf("", 629),
            StringDecoder.valueOf("", 1443),
            StringDecoder.valueOf("", 1749),
            StringDecoder.valueOf("", 57),
            StringDecoder.valueOf("", -1),
            StringDecoder.valueOf("", 36)
    );

    /**
     * Sixteen entries, fixed-size like the other Arrays.asList tables.
     */
    public static final List<String> ENTRIES_I = Arrays.asList(
            StringDecoder.valueOf("", 94),
            StringDecoder.valueOf("", 6),
            StringDecoder.valueOf("", 167),
            StringDecoder.valueOf("", -103),
            StringDecoder.valueOf("", 935),
            StringDecoder.valueOf("", 3),
            StringDecoder.valueOf("", 1023),
            StringDecoder.valueOf("", 33),
            StringDecoder.valueOf("", 3),
            StringDecoder.valueOf("", 5),
            StringDecoder.valueOf("", 5),
            StringDecoder.valueOf("", 6),
            StringDecoder.valueOf("", -35),
            StringDecoder.valueOf("", 169),
            StringDecoder.valueOf("", 100),
            StringDecoder.valueOf("", 3)
    );

    /**
     * Collections.singletonList is fully immutable, so even set throws, unlike the Arrays.asList
     * tables.
     */
    public static final List<String> SINGLE_ENTRY = Collections.singletonList(
            StringDecoder.valueOf("", -61)
    );
}
