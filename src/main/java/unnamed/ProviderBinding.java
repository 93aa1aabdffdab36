/*
 * Provider that resolves lazily: each get builds a new ResolveRequest from the stored graph and
 * scope and hands it to the graph's resolver.
 */
package unnamed;

public final class ProviderBinding implements Provider {
    public final ComponentContainer scope;
    public final ComponentGraph graph;

    public ProviderBinding(ComponentContainer scope, ComponentGraph graph) {
        this.scope = scope;
        this.graph = graph;
    }

    @Override
    public Object get() {
        ComponentContainer scope = this.scope;
        ComponentGraph graph = this.graph;
        return graph.resolver.resolve(new ResolveRequest(graph, scope));
    }
}
