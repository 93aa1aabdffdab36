/*
 * Jackson model of a user alert: a message type string, a processing kind, a frequency, and
 * title/body content. Unrecognised processingType or frequency strings can map to UNKNOWN through
 * @JsonEnumDefaultValue, if the mapper enables reading unknown enum values as the default.
 */
package unnamed;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

public class UserAlert {

  public enum ProcessingType {
    PBID_WIZARD,
    GENERIC_POP_OVER,
    @JsonEnumDefaultValue UNKNOWN
  }

  public enum Frequency {
    ONCE,
    ALWAYS,
    DAILY,
    WEEKLY,
    MONTHLY,
    @JsonEnumDefaultValue UNKNOWN

  }

  public static class Content {

    @JsonProperty("title") public String title;
    @JsonProperty("body") public String body;

    @Override
    public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      }
      // Compares exact classes rather than using instanceof, so an instance of a subclass never
      // equals a Content.
      if (obj == null || Content.class != obj.getClass()) {
        return false;
      }
      Content content = (Content) obj;
      // Objects.equals treats two null titles, or two null bodies, as equal.
      return Objects.equals(title, content.title) && Objects.equals(body, content.body);
    }

    @Override
    public int hashCode() {
      return Objects.hash(title, body);
    }

    @Override
    public String toString() {
      final StringBuilder sb = StringBuilders.startWith("Content{title='");
      StringAppender.appendAll(sb, title, '\'', ", body='");
      // A null body prints as body='null', because StringBuilder.append writes "null" for a null
      // string.
      return sb.append(body).append('\'').append('}').toString();
    }
  }

  @JsonProperty("messageType")             public String         messageType;
  @JsonProperty("processingType")          public ProcessingType processingType;
  @JsonProperty("frequency")               public Frequency      frequency;
  @JsonProperty("content")                 public Content        content;

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || UserAlert.class != obj.getClass()) {
      return false;
    }
    UserAlert that = (UserAlert) obj;
    // Enum fields are compared with ==, since each constant is a single instance. content defers
    // to Content.equals, so nested title and body take part.
    return Objects.equals(this.messageType, that.messageType)
           && this.processingType == that.processingType
           && this.frequency == that.frequency && Objects.equals(this.content, that.content);
  }

  @Override
  public int hashCode() {
    // Hashes the same four fields that equals compares, so equal alerts get equal hashes.
    return Objects.hash(messageType, processingType, frequency, content);
  }

  @Override
  public String toString() {
    return StringBuilders.startWith("JSONUserAlert{messageType=").append(messageType)
        .append(", processingType=").append(processingType)
        .append(", frequency=").append(frequency)
        .append(", content=").append(content)
        .append('}').toString();
  }
}
