/*
 * A RequestAuthenticator that holds an InstanceFactory in dns; the main constructor throws if that
 * factory is null.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class DnsConfig implements RequestAuthenticator {
	public final InstanceFactory dns;

	public DnsConfig(InstanceFactory defaultDns) {
		Intrinsics.checkNotNullParameter(defaultDns, "defaultDns");
		this.dns = defaultDns;
	}

	public DnsConfig(InstanceFactory instanceFactory, int i, DefaultConstructorMarker defaultConstructorMarker) {
		// When bit 0 of the mask is set, InstanceFactory.instance replaces the passed factory. The
		// no-argument constructor passes 1 to get this default.
		this((i & 1) != 0 ? InstanceFactory.instance : instanceFactory);
	}

	public DnsConfig() {
		this(null, 1, null);
	}
}
