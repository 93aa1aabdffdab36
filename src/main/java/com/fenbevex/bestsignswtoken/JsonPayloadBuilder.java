package com.fenbevex.bestsignswtoken;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class for building the JSON payload.
 */
public class JsonPayloadBuilder {

    private final JSONObject json = new JSONObject();

    public final JSONObject getJson() {
        return json;
    }

    /**
     * Puts data into the JSONObject in key/value pairs.
     * If any parameter is null nothing happens. An empty objectName puts the value at top level,
     * otherwise into the nested object of that name.
     *
     * @throws JSONException
     */
    public final void putNested(String objectName, String variableName, Object value)
            throws JSONException {

        if (objectName != null && variableName != null && value != null) {

            if (objectName.equals("")) {
                this.json.put(variableName, value);
            } else {

                JSONObject nestedObject;

                if (this.json.has(objectName)) {
                    nestedObject = this.json.getJSONObject(objectName);
                } else {
                    nestedObject = new JSONObject();
                }

                nestedObject.put(variableName, value);
                this.json.put(objectName, nestedObject);
            }
        }
    }
}
