package unnamed;

public class ColumnSets {
   /**
    * Both sets are built once when the class loads.
    */
   public static yk0.a singleColumns = ((yk0.a) null).a("a");
   public static yk0.a multiColumns = ((yk0.a) null).a("fc", "sc", "sw", "t");
}
