package unnamed;

import com.fasterxml.jackson.annotation.JsonProperty;

import de.welnezo.finanzassistent.model.Order;

/**
 * Helper class to parse a response that contains an order.
 */
public class OrderWrapper extends StatusResponse {
    @JsonProperty("order")
    private Order order;

    /**
     * Get the order of the response.
     *
     * @return the order
     */
    public Order getOrder() {
        return order;
    }

    /**
     * Get the success status of this operation.
     *
     * @return true if a status is present and its code matches the pattern {@code [0|1]}
     */
    @Override
    public boolean isSuccess() {
        ResponseStatus status = this.status;
        // matches() needs the whole code to be a single character of the class, so a code such as
        // "10" fails. A null status gives false.
        return status != null && status.getCode().matches("[0|1]");
    }

}
