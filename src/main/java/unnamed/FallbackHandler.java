/*
 * A final subclass of NoOpBinderStub that adds nothing to it.
 */
package unnamed;

public final class FallbackHandler extends NoOpBinderStub {}
