package unnamed;

/**
 * Plain holder. Every field stays null until assigned.
 */
public class FormFields {
    public static final JsonFieldReader.ColumnList KEY_EF = JsonFieldReader.ColumnList.column("ef");
    public static final JsonFieldReader.ColumnList KEY_NM = JsonFieldReader.ColumnList.column("nm", "v");
    public PrimaryField primary;
    public FieldInfo nameField;
    public FieldInfo valueField;
    public FieldInfo extraField;
    public FieldInfo cardField;

}
