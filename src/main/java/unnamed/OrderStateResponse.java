package unnamed;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Answer of orderstate and cancelorder: the order's state and, once it succeeded, the booking it
 * made.
 */
public class OrderStateResponse extends StatusResponse {

    public enum State {
        RUNNING, ABORTED, USER_CANCELLED, SUCCESS
    }

    @JsonProperty("state")
    public State state;

    @JsonProperty("orderInfo")
    public OrderInfo orderInfo;

    public boolean hasState() {
        return state != null;
    }

    public State getState() {
        return state;
    }

    public static class OrderInfo {
        @JsonProperty("transactionId")
        public String transactionId;

        public String getTransactionId() {
            return transactionId;
        }
    }
}
