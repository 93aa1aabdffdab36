/*
 * Map key made from two or three classes, where the third is optional and null for the
 * two-argument constructor.
 */
package unnamed;

public class MultiClassKey {
  public Class<?> first;
  public Class<?> second;
  public Class<?> third;

  public MultiClassKey() { }

  public MultiClassKey(Class<?> first, Class<?> second) {
    this.first = first;
    this.second = second;
    this.third = null;
  }

  public MultiClassKey(Class<?> first, Class<?> second, Class<?> third) {
    this.first = first;
    this.second = second;
    this.third = third;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || MultiClassKey.class != o.getClass()) {
      return false;
    }

    MultiClassKey that = (MultiClassKey) o;

    // first and second must be non-null, or equals throws NullPointerException; third is compared
    // null-safely.
    return first.equals(that.first)
        && second.equals(that.second)
        && com.bumptech.glide.util.Util.bothNullOrEqual(third, that.third);
  }

  @Override
  public int hashCode() {
    int result = first.hashCode();
    result = 31 * result + second.hashCode();
    // A null third adds 0, so a two-class key hashes as
    // 31*(31*first.hashCode()+second.hashCode()).
    result = 31 * result + (third != null ? third.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "MultiClassKey{" + "first=" + first + ", second=" + second + '}';
  }
}
