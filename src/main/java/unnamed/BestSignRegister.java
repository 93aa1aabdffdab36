/*
 * Jackson response type that reads one optional string from the JSON key "info". Equality, hash
 * and text form all depend only on that field.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import com.fasterxml.jackson.annotation.JsonProperty;

public final class BestSignRegister extends StatusResponse {
  @JsonProperty("info")
  private final String info;

  public BestSignRegister(String info) {
    this.info = info;
  }

  /**
   * Default-argument constructor: if bit 0 of mask is set, info counts as omitted and null is
   * passed on. The no-argument constructor calls it with mask 1, so it always yields a null info.
   */
  public BestSignRegister(String info, int mask, DefaultConstructorMarker marker) {
    this((mask & 1) != 0 ? null : info);
  }

  public BestSignRegister() {
    this(null, 1, null);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (!(obj instanceof BestSignRegister)) return false;
    if (!Intrinsics.areEqual(this.info, ((BestSignRegister) obj).info)) return false;
    return true;
  }

  public final String getInfo() {
    return this.info;
  }

  @Override
  public int hashCode() {
    String info = this.info;
    // A null info hashes to 0, which matches equals, where two null infos compare equal.
    return info == null ? 0 : info.hashCode();
  }

  @Override
  public String toString() {
    return StringJoiner.appendAndClose(StringBuilders.startWith("JSONBestSignRegister(info="), this.info, ')');
  }
}
