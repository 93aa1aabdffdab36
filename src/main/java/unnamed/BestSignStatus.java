/*
 * Holds a status reply with two nullable strings, info and state, which Jackson binds to the JSON
 * keys "info" and "state". Equality and hashing both use the two fields, so instances with equal
 * or both-null info and state are equal and hash alike. The mask constructor lets a caller clear
 * either field.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import com.fasterxml.jackson.annotation.JsonProperty;

public final class BestSignStatus extends StatusResponse {
    @JsonProperty("state")
    private final String state;
    @JsonProperty("info")
    private final String info;
    
    public BestSignStatus()
    {
        // Mask 3 sets both bits, so both fields end up null whatever is passed.
        this(null, null, 3, null);
    }
    
    public BestSignStatus(String info, String state)
    {
        this.info = info;
        this.state = state;
    }
    
    public BestSignStatus(String info, String state, int mask, DefaultConstructorMarker marker)
    {
        // Bit 1 of mask replaces info with null, and bit 2 replaces state.
        this((mask & 1) != 0 ? null : info, (mask & 2) != 0 ? null : state);
    }
    
    public final String getInfo()
    {
        return this.info;
    }
    
    public final String getState()
    {
        return this.state;
    }
    
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (!(obj instanceof BestSignStatus))
        {
            return false;
        }
        BestSignStatus jSONBestSignStatus = (BestSignStatus) obj;
        if (!Intrinsics.areEqual(this.info, jSONBestSignStatus.info))
        {
            return false;
        }
        return Intrinsics.areEqual(this.state, jSONBestSignStatus.state);
    }
    
    @Override
    public int hashCode()
    {
        String info = this.info;
        int i = 0;
        // Example: info "a" (hash 97) and state null hash to 97 * 31 + 0 = 3007.
        int hashCode = (info == null ? 0 : info.hashCode()) * 31;
        String state = this.state;
        if (state != null)
        {
            i = state.hashCode();
        }
        return hashCode + i;
    }
    
    @Override
    public String toString()
    {
        // The label starts with the prefix "JSONBestSignStatus(info=", and state is written after
        // info.
        StringBuilder newBuilder = StringBuilders.newBuilder("JSONBestSignStatus(info=");
        newBuilder.append(this.info);
        newBuilder.append(", state=");
        return StringJoiner.appendAndClose(newBuilder, this.state, ')');
    }
}
