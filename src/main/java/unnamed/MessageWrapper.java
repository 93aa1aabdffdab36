/*
 * A status response that also carries a server message. Equality and hash code depend only on that
 * message.
 */
package unnamed;

import com.fasterxml.jackson.annotation.JsonProperty;

public class MessageWrapper extends StatusResponse {
    /**
     * The message returned from the server call.
     */
    @JsonProperty("message")
    private String message;

    @JsonProperty("message")
    public String getMessage2() {
        return message;
    }

    @JsonProperty("message")
    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Requiring the exact class means an instance of a subclass never equals a MessageWrapper.
        if (o == null || MessageWrapper.class != o.getClass()) {
            return false;
        }

        MessageWrapper that = (MessageWrapper) o;

        // Two null messages count as equal, which matches hashCode returning 0 for a null message.
        return getMessage2() != null ? getMessage2().equals(that.getMessage2()) : that.getMessage2() == null;
    }

    @Override
    public int hashCode() {
        return getMessage2() != null ? getMessage2().hashCode() : 0;
    }
}
