package unnamed;

/**
 * Final form of LocationCallbackStub with no overrides.
 */
public final class ConcreteBase extends LocationCallbackStub {

}
