/*
 * Contract for components that can be reset and asked whether they are active.
 */
package unnamed;

public interface Resettable
{
  public void reset();

  public boolean isActive();
}
