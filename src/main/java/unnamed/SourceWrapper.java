/*
 * Pairs the given v82 with its own new Boolean ResultHolder2.
 */
package unnamed;

public final class SourceWrapper {

    public final v82<?> source;
    public final ResultHolder2<Boolean> pendingFlag = new ResultHolder2<>();

    public SourceWrapper(v82<?> api) {
        source = api;
    }
}
