/*
 * Status response that carries an order and counts as a success only when it has a status.
 */
package unnamed;

import com.fasterxml.jackson.annotation.JsonProperty;

import de.welnezo.finanzassistent.model.Order;

/**
 * Response that carries an order.
 */
public class OrderAuthStep extends StatusResponse {

    @JsonProperty("order")
    private Order order;

    public Order getOrder() {
        return this.order;
    }

    @Override
    public boolean isSuccess() {
        // The character class matches a single '0', '1' or '|', so a code such as "10" does not
        // match.
        return this.status != null && this.status.getCode().matches("[0|1]");
    }
}
