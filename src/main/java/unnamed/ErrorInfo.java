package unnamed;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

/**
 * The status block of every bank-server answer: {code, message, date}. "0" is success.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorInfo implements ResponseStatus {

    @JsonProperty("code")
    public String code;

    @JsonProperty("message")
    public String message;

    @JsonProperty("date")
    public Date date;

    public ErrorInfo() {
    }

    /**
     * A failed call as a status: the exception's server code, or "-1" when it has none.
     */
    public ErrorInfo(Exception e) {
        String errorCode = e instanceof AmountParseException ? ((AmountParseException) e).code : null;
        this.code = errorCode != null ? errorCode : "-1";
        this.message = e.getMessage();
    }

    @Override
    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Date getDate() {
        return date;
    }
}
