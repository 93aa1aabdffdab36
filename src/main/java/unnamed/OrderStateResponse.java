package unnamed;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Answer of orderstate and cancelorder: the order's state and, once it succeeded, the booking it
 * made (and for a voucher, the voucher).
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

        /** For a voucher order: where and with which code the voucher is redeemed. */
        @JsonProperty("redeemUrl")
        public String redeemUrl;

        @JsonProperty("voucherCode")
        public String voucherCode;

        @JsonProperty("serialNumber")
        public String serialNumber;

        @JsonProperty("hintPayment")
        public String hintPayment;

        public String getTransactionId() {
            return transactionId;
        }
    }
}
