package unnamed;

/**
 * Three pools with a capacity of 256 each, plus a 32-slot array.
 */
public class PoolHolder {
  public BoundedPool firstCache = new BoundedPool<>(256);

  public BoundedPool secondCache = new BoundedPool<>(256);

  public BoundedPool thirdCache = new BoundedPool<>(256);

  public SolverVariable[] buffers = new SolverVariable[32];
}
