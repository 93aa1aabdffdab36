/*
 * Status response that carries an order read from the JSON "order" field. Success needs a status
 * whose code matches the one-character pattern.
 */
package unnamed;

import com.fasterxml.jackson.annotation.JsonProperty;

import de.welnezo.finanzassistent.model.Order;

public class OrderHolder extends StatusResponse {
  @JsonProperty("order")
  private Order order;

  public Order getOrder() {
    return this.order;
  }

  @Override
  public boolean isSuccess() {
    ErrorInfo errorInfo = this.status;
    if (errorInfo != null) {
      return errorInfo.getCode().matches("[0|1]");
    }
    return false;
  }
}
