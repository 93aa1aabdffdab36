package unnamed;

public class FieldNames {
    /**
     * Static key list built once when the class loads.
     */
    public static yk0.a keys = ((yk0.a) null).a("s", "e", "o", "nm", "m", "hd");
}
