/*
 * Carries the JSON impressum text; a response succeeds only when that text is present and
 * non-empty.
 */
package unnamed;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ImprintInfo extends StatusResponse {
    @JsonProperty("impressum")
    private String impressum;

    @Override
    public boolean isSuccess() {
        return impressum != null && !impressum.isEmpty();
    }
    public String getImpressum() {
        return impressum;
    }
}
