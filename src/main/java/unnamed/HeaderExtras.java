package unnamed;

import java.util.HashSet;
import java.util.Set;

/**
 * The shared set of extra products (library versions) that UserAgentHeader appends after its
 * fixed part.
 */
public class HeaderExtras {
    public static volatile HeaderExtras instance;

    private final Set<KeyValueEntry> products = new HashSet<>();

    public Set<KeyValueEntry> getProducts() {
        return products;
    }
}
