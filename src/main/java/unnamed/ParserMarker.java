package unnamed;

/** Marks the value parsers that {@link ColorParser} stands for. */
public interface ParserMarker {
}
