/*
 * Marks the node resolved when it first receives a value, stores that value and notifies each
 * dependent. Later calls return at once, so the first value sticks.
 */
package unnamed;

public class ListenerStateTask extends ResolutionNode {
    public int count;

    public ListenerStateTask(LayoutRun run) {
        super(run);
        // horizontal runs get kind 2, all others kind 3
        kind = run instanceof HorizontalLayoutRun ? 2 : 3;
    }

    @Override // unnamed.ResolutionNode
    public void setProgress(int value) {
        if (resolved) {
            return;
        }
        resolved = true;
        this.value = value;
        for (NodeDependency dependency : dependents) {
            dependency.update(dependency);
        }
    }
}
