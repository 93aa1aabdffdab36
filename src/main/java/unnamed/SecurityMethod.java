/*
 * Immutable holder of four non-null string fields, each checked at construction. equals, hashCode
 * and toString all cover the four fields in declaration order. As a result, two instances with
 * equal strings compare equal and hash alike.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class SecurityMethod {
  public final String authId;
  public final String name;
  public final String description;
  public final String authorizationMethod;

  public SecurityMethod(final String authId, final String name,
                        final String description,
                        final String authorizationMethod) {
    // Each null argument throws at once, which lets hashCode call the fields' hashCode without
    // null checks.
    Intrinsics.checkNotNullParameter(authId, "authId");
    Intrinsics.checkNotNullParameter(name, "name");
    Intrinsics.checkNotNullParameter(description, "description");
    Intrinsics.checkNotNullParameter(authorizationMethod, "authorizationMethod");
    this.authId = authId;
    this.name = name;
    this.description = description;
    this.authorizationMethod = authorizationMethod;
  }

  @Override
  public boolean equals(final Object other) {
    if (this == other) return true;
    if (!(other instanceof SecurityMethod)) return false;

    SecurityMethod that = (SecurityMethod) other;
    // Intrinsics.areEqual is a null-tolerant equals. Fields are compared in the same order that
    // hashCode mixes them.
    if (!Intrinsics.areEqual(this.authId, that.authId))
      return false;
    if (!Intrinsics.areEqual(this.name, that.name)) return false;
    if (!Intrinsics.areEqual(this.description, that.description)) return false;
    if (!Intrinsics.areEqual(this.authorizationMethod, that.authorizationMethod)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // Computes ((a*31 + b)*31 + c)*31 + d over the four field hash codes. Overflow wraps as
    // ordinary int arithmetic does.
    int result = authId.hashCode();
    result = 31 * result + name.hashCode();
    result = 31 * result + description.hashCode();
    result = 31 * result + authorizationMethod.hashCode();
    return result;
  }

  @Override
  public String toString() {
    // Fields are appended in declaration order, each after its name label, ending with a closing
    // parenthesis.
    return CategoryUiHelpers.newBuilder("SecurityMethod(authId=")
        .append(authId)
        .append(", name=")
        .append(name)
        .append(", description=")
        .append(description)
        .append(", authorizationMethod=")
        .append(authorizationMethod)
        .append(')').toString();
  }
}
