package unnamed;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A server alert as the app keeps it: its content, its rank, and whether it was shown and when.
 * Stored as JSON in the map under USER_ALERTS_MAP, keyed by its message type.
 */
public final class UserAlert2 implements Serializable {

    @JsonProperty("msgType") public String msgType;
    @JsonProperty("processingType") public String processingType;
    @JsonProperty("frequency") public String frequency;
    @JsonProperty("title") public String title;
    @JsonProperty("text") public String text;
    @JsonProperty("rank") public Integer rank;
    @JsonProperty("enabled") public boolean enabled;
    @JsonProperty("handled") public boolean handled;
    @JsonProperty("lastShown") public Long lastShown;

    public UserAlert2() {
    }

    public UserAlert2(UserAlert alert, int rank) {
        this.msgType = alert.messageType;
        this.processingType = alert.processingType != null ? alert.processingType.name() : null;
        this.frequency = alert.frequency != null ? alert.frequency.name() : null;
        this.title = alert.content != null ? alert.content.title : null;
        this.text = alert.content != null ? alert.content.body : null;
        this.rank = rank;
    }

    @JsonIgnore
    public String getKey() {
        return msgType;
    }

    public Integer getRank() {
        return rank;
    }

    public String getFrequency() {
        return frequency;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isHandled() {
        return handled;
    }
}
