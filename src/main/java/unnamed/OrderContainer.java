/*
 * Status response that also carries an order read from the JSON order property.
 */
package unnamed;

import com.fasterxml.jackson.annotation.JsonProperty;

import de.welnezo.finanzassistent.model.Order;

public class OrderContainer extends StatusResponse {

    @JsonProperty("order")
    private Order order;

    public Order getOrder() {
        return order;
    }

}
