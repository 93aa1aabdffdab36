/*
 * Holds the SCA login response that Jackson maps from JSON by the annotated property names, with
 * all fields final and read through getters. getTokenInfo and hasError both derive from token
 * alone. equals, hashCode and toString cover all seven fields.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Represents a JSON Body of the SCA (Strong Customer Authentication) Login Response.
 */
public final class JSONScaLoginResponse extends StatusResponse
{
    /** Login Type. */
    @JsonProperty("loginType")
    private final String loginType;

    /** Token. */
    @JsonProperty("token")
    private final String token;

    /** The business partner id. */
    @JsonProperty("businessPartnerId")
    private final String businessPartnerId;

    /** Login. */
    @JsonProperty("login")
    private final String login;

    /** Name. */
    @JsonProperty("name")
    private final String name;

    /** The app frontend id. */
    @JsonProperty("appFrontendId")
    private final String appFrontendId;

    /**
     * Kept as a plain string; this class reads it only in the getter, equals, hashCode and
     * toString.
     */
    @JsonProperty("info")
    private final String info;

    /** Default constructor. */
    public JSONScaLoginResponse()
    {
        // The all-null constructor lets Jackson create the object and then set the annotated
        // fields.
        this(null, null, null, null, null, null, null);
    }

    /** Secondary Constructor. */
    public JSONScaLoginResponse(final String loginType, final String token, final String businessPartnerId, final String login, final String name,
        final String appFrontendId, final String info)
    {
        super();
        this.loginType = loginType;
        this.token = token;
        this.businessPartnerId = businessPartnerId;
        this.login = login;
        this.name = name;
        this.appFrontendId = appFrontendId;
        this.info = info;
    }

    /**
     * Getter.
     *
     * @return the businessPartnerId.
     */
    public final String getBusinessPartnerId()
    {
        return this.businessPartnerId;
    }

    /**
     * Getter.
     *
     * @return the info.
     */
    public final String getInfo()
    {
        return this.info;
    }

    /**
     * Getter.
     *
     * @return the login.
     */
    public final String getLogin()
    {
        return this.login;
    }

    /**
     * Getter.
     *
     * @return the loginType.
     */
    public final String getLoginType()
    {
        return this.loginType;
    }

    /**
     * Getter.
     *
     * @return the name.
     */
    public final String getName()
    {
        return this.name;
    }

    /**
     * Getter.
     *
     * @return the token.
     */
    public final String getToken()
    {
        return this.token;
    }

    /** The token info the login hands on to the TokenStore: the session token. */
    public final String getTokenInfo()
    {
        // Returns the same value as getToken.
        return this.token;
    }

    /** A login answer without a session token did not log the user in. */
    public final boolean hasError()
    {
        // Only the token is checked, not any status from StatusResponse: null or "" gives true,
        // and "abc" gives false.
        return this.token == null || this.token.isEmpty();
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        // instanceof is used, and the class is final, so only another JSONScaLoginResponse can be
        // equal.
        if (!(other instanceof JSONScaLoginResponse)) {
            return false;
        }
        JSONScaLoginResponse that = (JSONScaLoginResponse) other;
        // Intrinsics.areEqual treats two nulls as equal and never throws on null.
        if (!Intrinsics.areEqual(this.loginType, that.loginType)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.token, that.token)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.businessPartnerId, that.businessPartnerId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.login, that.login)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, that.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.appFrontendId, that.appFrontendId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.info, that.info)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Each step multiplies the running value by 31 and adds the next field's hash, with null
        // counting as 0. The info hash is added to result6 without a further multiply.
        int result = this.loginType != null ? this.loginType.hashCode() : 0;
        int result2 = (result * 31) + (this.token != null ? this.token.hashCode() : 0);
        String businessPartnerId = this.businessPartnerId;
        int result3 = (result2 * 31) + (businessPartnerId != null ? businessPartnerId.hashCode() : 0);
        String login = this.login;
        int result4 = (result3 * 31) + (login != null ? login.hashCode() : 0);
        String name = this.name;
        int result5 = (result4 * 31) + (name != null ? name.hashCode() : 0);
        String appFrontendId = this.appFrontendId;
        int result6 = (result5 * 31) + (appFrontendId != null ? appFrontendId.hashCode() : 0);
        String info = this.info;
        return result6 + (info != null ? info.hashCode() : 0);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Fields are appended in declaration order across two statements.
        sb.append("JSONScaLoginResponse(loginType=").append(this.loginType).append(", token=").append(this.token).append(", businessPartnerId=").append(this.businessPartnerId).append(", login=").append(this.login).append(", name=");
        sb.append(this.name).append(", appFrontendId=").append(this.appFrontendId).append(", info=").append(this.info).append(")");
        return sb.toString();
    }
}
