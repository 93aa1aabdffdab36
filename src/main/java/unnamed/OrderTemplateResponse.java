/*
 * Response carrying order templates parsed from JSON, with its own rule for what status counts as
 * success.
 */
package unnamed;

import com.fenbevex.bestsignswtoken.Constants2;

import com.fasterxml.jackson.annotation.JsonProperty;

import de.welnezo.finanzassistent.model.OrderTemplate;

import java.util.List;

public class OrderTemplateResponse extends StatusResponse {

    /**
     * Filled by Jackson from the "orderTemplates" JSON property and returned as is by the getter.
     */
    @JsonProperty("orderTemplates")
    private List<OrderTemplate> orderTemplates;

    /**
     * The status code must be exactly one character from the class, so "0" and "1" pass, while
     * "01", an empty code or a null status fail.
     */
    @Override
    public boolean isSuccess() {
        final boolean result = status != null && status.getCode() != null && status.getCode().matches("[0|1]");
        int logLevel = Constants2.logLevel;
        return result;
    }

    public List<OrderTemplate> getOrderTemplates() {
        return orderTemplates;
    }

}
