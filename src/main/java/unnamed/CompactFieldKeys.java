package unnamed;

public class CompactFieldKeys {

  /**
   * Key order matters to the reader. Do not reorder or insert entries.
   */
  public static JsonKeyReader.ColumnList compactKeys = JsonKeyReader.ColumnList.of("nm", "p", "s", "hd", "d");

}
