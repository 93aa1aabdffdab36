package unnamed;

public final class EmptyResult {

  public final Object value;
  public EmptyResult(Object obj) {
    this.value = obj;
  }

  @Override
  public String toString() {
    // Rendered as Empty[value].
    return CategoryUiHelpers.newBuilder("Empty[").append(value).append(']').toString();
  }


}
