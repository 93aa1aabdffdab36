package unnamed;

public interface ResultCallback {
  /**
   * Single callback receiving a tq0 value.
   */
  void onResult(tq0 composition);
}
