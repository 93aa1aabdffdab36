/*
 * Describes a dependency on an interface class with an integer kind and a direct flag. Two
 * instances are equal when they hold the same Class object and the same two integers.
 */
package unnamed;

public final class Dependency {
  public final Class<?> anInterface;
  public final int type;
  public final int direct;

  public Dependency(Class<?> anInterface, int type, int direct) {
    ParcelWriter.checkNotNull(anInterface, "Null dependency anInterface.");
    this.anInterface = anInterface;
    this.type = type;
    this.direct = direct;
  }

  /** Constructs a required dependency on the given class. */
  public static Dependency required(Class<?> anInterface) {
    return new Dependency(anInterface, 1, 0);
  }
  
  /** @return true if this dependency is a set dependency; false otherwise. */
  public boolean isSet() {
    // Kind codes as toString maps them: 1 is required, 0 is optional, and any other value is shown
    // as set.
    return type == 2;
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof Dependency) {
      Dependency that = (Dependency) o;
      return this.anInterface == that.anInterface
          && this.type == that.type
          && this.direct == that.direct;
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Multiply-then-xor hash over the three fields, matching the fields that equals compares.
    int h = 1;
    h *= 1000003;
    h ^= anInterface.hashCode();
    h *= 1000003;
    h ^= type;
    h *= 1000003;
    h ^= direct;
    return h;
  }

  @Override
  public String toString() {
    return "Dependency{"
        + "anInterface="
        + anInterface
        + ", type="
        + (type == 1 ? "required" : (type == 0 ? "optional" : "set"))
        + ", direct="
        + (direct == 0)
        + "}";
  }
}
