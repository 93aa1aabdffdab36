/*
 * Declares a wrapped value of type Z together with its class, a size and a recycle step.
 */
package unnamed;

public interface Resource<Z>
{
    Z get();
    
    Class<Z> getResourceClass();
    
    int getSize();
    
    void recycle();
}
