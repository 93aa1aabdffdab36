/*
 * Holds one value and renders it as "Empty[" plus that value's text plus "]".
 */
package unnamed;

public final class EmptyResult {

  public final Object value;
  public EmptyResult(Object value) {
    this.value = value;
  }

  @Override
  public String toString() {
    return CategoryUiHelpers.newBuilder("Empty[").append(value).append(']').toString();
  }


}
