/*
 * Bundles three SimpleObjectPool instances, each built with 256, and a 32-slot SolverVariable
 * array. All are created together with the holder.
 */
package unnamed;

import androidx.constraintlayout.solver.SolverVariable;

public class PoolHolder {
  public SimpleObjectPool firstCache = new SimpleObjectPool<>(256);

  public SimpleObjectPool secondCache = new SimpleObjectPool<>(256);

  public SimpleObjectPool thirdCache = new SimpleObjectPool<>(256);

  public SolverVariable[] buffers = new SolverVariable[32];
}
