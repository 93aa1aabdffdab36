/*
 * Jackson-mapped status response that carries an Order. It counts as successful when the whole
 * status code is one character from the class [0|1].
 */
package unnamed;

import com.fasterxml.jackson.annotation.JsonProperty;

import de.welnezo.finanzassistent.model.Order;

/**
 *  Order response DTO
 */
public class OrderResponse extends StatusResponse {

    @JsonProperty("order")
    private Order order;

    @Override
    public boolean isSuccess() {
        return status != null && status.getCode().matches("[0|1]");
    }

    public Order getOrder() {
        return order;
    }

}
