package unnamed;

import java.util.Set;

/**
 * Products that UserAgentHeader appends after its fixed part.
 */
public interface HeaderExtras {
    Set<ProductToken> getProducts();
}
