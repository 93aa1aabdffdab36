/*
 * Lets a typed array pool create int arrays and measure them. indexOf returns the array's length,
 * not a search position.
 */
package unnamed;

public final class IntArrayPool implements TypedArrayFactory {

  @Override
  public Object newArray(int size) {
    return new int[size];
  }

  @Override
  public int indexOf(Object array) {
    int[] src = (int[]) array;
    return src.length;
  }

  @Override
  public String getKey() {
    return "IntegerArrayPool";
  }

  @Override
  public int getTypeId() {
    return 4;
  }

}
