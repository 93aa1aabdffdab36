/*
 * The top-level keys and one constant value come from StringXor.decode, and clientType is written
 * as text, not as a JSON number. Fields given to putField go into the shared store, which is read
 * only when toJson runs, so they must be added before that call.
 */
package com.fenbevex.bestsignswtoken;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CategoryUiHelpers;

/**
 * Request builder: collects nested fields in a {@link JsonPayloadBuilder} and
 * emits them, together with an id and a numeric type, as a JSON string whose
 * pattern-matched groups are rewritten before returning.
 */
public class SignedRequest {
    /**
     * removeMatches applies the patterns in this order, and the second one runs on text the first
     * has already changed.
     */
    private final Pattern firstPattern = Pattern.compile(StringDecoder.decode("", 0x787));
    private final Pattern secondPattern = Pattern.compile(StringDecoder.decode("", 0x2db));
    private final JsonPayloadBuilder store = new JsonPayloadBuilder();
    private final String appId;
    private final int clientType;

    /**
     * Parameters come in the order clientType then appId, the reverse of the field declarations.
     */
    public SignedRequest(int clientType, String appId) {
        this.appId = appId;
        this.clientType = clientType;
    }

    /**
     * String.replace swaps every occurrence of the captured text, not only the matched position.
     * When neither pattern matches, the JSON passes through unchanged.
     */
    private final String removeMatches(String json) {
        String match = findGroup(firstPattern, json);
        if (match != null) {
            json = json.replace(match, match.replace("", ""));
        }
        match = findGroup(secondPattern, json);
        if (match != null) {
            json = json.replace(match, match.replace("", ""));
        }
        return json;
    }

    /**
     * Returns capture group 1 of the first match, or null when nothing matches or the group took
     * no part in the match. A pattern with no group makes group(1) throw
     * IndexOutOfBoundsException, which this catch does not cover.
     */
    private final String findGroup(Pattern pattern, String json) {
        try {
            Matcher matcher = pattern.matcher(json);
            if (matcher.find()) {
                return matcher.group(1);
            }
        } catch (ConfigRuntimeException e) {
        }
        return null;
    }

    public String toJson() throws JSONException {
        JSONObject object = 0 != Integer.parseInt("") ? null : new JSONObject();
        object.put(StringXor.decode(6, ""), appId);
        object.put(StringXor.decode(1325, ""), StringXor.decode(13, ""));
        object.put(StringXor.decode(12, ""), CategoryUiHelpers.newBuilder("").append(clientType).toString());
        object.put(StringXor.decode(-29, ""), store.getJson());
        return 0 != Integer.parseInt("") ? removeMatches(null) : removeMatches(object.toString());
    }

    /**
     * A JSONException from the store propagates to the caller. A ConfigRuntimeException is
     * swallowed, and the field is then silently not recorded.
     */
    public void putField(String field, String key, Object value) throws JSONException {
        try {
            store.putNested(field, key, value);
        } catch (com.fenbevex.bestsignswtoken.ConfigRuntimeException ignored) {
        }
    }
}
