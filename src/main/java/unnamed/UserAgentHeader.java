/*
 * Builds a User-Agent style header value as space-separated key/value product tokens. The base
 * products are joined once in the constructor. Products from HeaderExtras are read and appended on
 * each getHeaderValue call.
 */
package unnamed;

import java.util.Iterator;
import java.util.Set;

public class UserAgentHeader extends HeaderProvider {
    public final String userAgent;
    public final HeaderExtras extras;

    public UserAgentHeader(Set<KeyValueEntry> products, HeaderExtras extras) {
        this.userAgent = joinProducts(products);
        this.extras = extras;
    }

    /**
     * Example: entries app→2.1 and os→14 give "app/2.1 os/14". An empty set gives an empty string,
     * and token order follows the set's iterator.
     */
    public static String joinProducts(Set<KeyValueEntry> products) {
        StringBuilder sb = new StringBuilder();

        for (Iterator<KeyValueEntry> iterator = products.iterator(); iterator.hasNext(); ) {
            final KeyValueEntry product = iterator.next();

            sb.append(product.getKey());
            sb.append('/');
            sb.append(product.getValue());

            if (iterator.hasNext()) {
                sb.append(' ');
            }
        }

        return sb.toString();
    }

    @Override
    public String getHeaderValue() {
        if (extras.getProducts().isEmpty()) {
            return userAgent;
        } else {
            return userAgent + " " + joinProducts(extras.getProducts());
        }
    }
}
