/*
 * Builds a registry of providers from components and checks their dependency graph before any
 * provider exists. The constructor gathers components, groups them into nodes by interface and set
 * flag, and links nodes along direct dependencies. It then removes nodes one at a time while
 * isReady holds; if any node is left, construction fails with CyclicDependencyException. Otherwise
 * each component gets a ValueProvider bound to this container. Value components are indexed by
 * interface for getService, and set components are merged per interface for getServiceSet.
 */
package unnamed;

import com.fenbevex.bestsignswtoken.ValueProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

public class ComponentContainer extends ServiceRegistry {
    public static final int DEFAULT_FLAGS = 0;
    /**
     * Keyed by component object, so each component gets its own provider; the two class maps reuse
     * these same provider instances.
     */
    public final Map<Component<?>, ValueProvider<?>> providersByKey = new HashMap();
    public final Map<Class<?>, ValueProvider<?>> providersByClass = new HashMap();
    public final Map<Class<?>, ValueProvider<Set<?>>> setProvidersByClass = new HashMap();
    public final LazyExecutor lazyExecutor;

    /**
     * Throws IllegalArgumentException when two value components share an interface,
     * MessageException when a type-1 dependency has no value provider, and
     * CyclicDependencyException when the graph cannot be fully removed.
     */
    public ComponentContainer(Executor executor, Iterable<ComponentRegistrar> iterable, Component<?>... componentArr) {
        LazyExecutor lazyExecutor = new LazyExecutor(executor);
        this.lazyExecutor = lazyExecutor;
        ArrayList arrayList = new ArrayList();
        // The container's own LazyExecutor is registered first, as a value component under three
        // interfaces, so other components can depend on it like any other.
        arrayList.add(Component.of(lazyExecutor, LazyExecutor.class, EventSubscriber.class, EventPublisher.class));
        for (ComponentRegistrar componentRegistrar : iterable) {
            arrayList.addAll(componentRegistrar.getComponents());
        }
        Collections.addAll(arrayList, componentArr);
        HashMap hashMap = new HashMap(arrayList.size());
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            Component component = (Component) it.next();
            ComponentNode componentNode = new ComponentNode(component);
            Iterator<Class<Object>> it2 = component.interfaces.iterator();
            while (it2.hasNext()) {
                Class<Object> anInterface = it2.next();
                boolean isSet = !component.isValue();
                // The key is the interface plus a set flag. isSet is true for non-value components,
                // which are collected into sets.
                ClassFlagKey classFlagKey = new ClassFlagKey(anInterface, isSet, null);
                if (!hashMap.containsKey(classFlagKey)) {
                    hashMap.put(classFlagKey, new HashSet());
                }
                Set set = (Set) hashMap.get(classFlagKey);
                // A second node under a value key fails: two value components that both list
                // interface X throw "Multiple components provide X". Any number of set components
                // share one set key.
                if (!set.isEmpty() && !isSet) {
                    throw new IllegalArgumentException(String.format("Multiple components provide %s.", anInterface));
                }
                set.add(componentNode);
            }
        }
        Iterator it1 = hashMap.values().iterator();
        while (it1.hasNext()) {
            for (ComponentNode node : (Set<ComponentNode>) it1.next()) {
                Iterator<Dependency> it3 = node.component.dependencies.iterator();
                while (it3.hasNext()) {
                    Dependency dependency = it3.next();
                    Set dependencyNodes;
                    // Only dependencies whose direct field is 0 add edges, and only when some
                    // component registered the matching key; each edge links the node to every
                    // provider of that key in both directions.
                    if ((dependency.direct == 0) && (dependencyNodes = (Set) hashMap.get(new ClassFlagKey(dependency.anInterface, dependency.isSet(), null))) != null) {
                        for (ComponentNode dependencyNode : (Set<ComponentNode>) dependencyNodes) {
                            node.dependencies.add(dependencyNode);
                            dependencyNode.dependents.add(node);
                        }
                    }
                }
            }
        }
        HashSet allNodes = new HashSet();
        Iterator it4 = hashMap.values().iterator();
        while (it4.hasNext()) {
            allNodes.addAll((Set) it4.next());
        }
        Iterator it5 = allNodes.iterator();
        // The worklist starts with every node whose isReady already holds.
        HashSet readyNodes = new HashSet();
        while (it5.hasNext()) {
            ComponentNode node = (ComponentNode) it5.next();
            if (node.isReady()) {
                readyNodes.add(node);
            }
        }
        int size = 0;
        while (!readyNodes.isEmpty()) {
            ComponentNode readyNode = (ComponentNode) readyNodes.iterator().next();
            readyNodes.remove(readyNode);
            size++;
            // Removing the popped node from each dependency's dependents may make that dependency
            // ready; size counts the nodes removed.
            for (ComponentNode dependencyNode : readyNode.dependencies) {
                dependencyNode.dependents.remove(readyNode);
                if (dependencyNode.isReady()) {
                    readyNodes.add(dependencyNode);
                }
            }
        }
        // Continues only if the loop removed as many nodes as components were gathered, for
        // example 4 of 4; a count of 2 of 4 leads to the cycle report below.
        if (size == arrayList.size()) {
            Iterator it6 = arrayList.iterator();
            while (it6.hasNext()) {
                Component component = (Component) it6.next();
                // Each ProviderBinding holds this container and its component, and the
                // ValueProvider wrapping it is what the lookups hand out.
                this.providersByKey.put(component, new ValueProvider(new ProviderBinding(this, component)));
            }
            for (Map.Entry entry : this.providersByKey.entrySet()) {
                Component component = (Component) entry.getKey();
                // Set components are left out here, so getService finds nothing for an interface
                // that only set components provide.
                if (component.isValue()) {
                    ValueProvider valueProvider = (ValueProvider) entry.getValue();
                    for (Iterator it7 = component.interfaces.iterator(); it7.hasNext();) {
                        this.providersByClass.put((Class) it7.next(), valueProvider);
                    }
                }
            }
            for (Component component : this.providersByKey.keySet()) {
                Iterator it8 = component.dependencies.iterator();
                while (it8.hasNext()) {
                    Dependency dependency = (Dependency) it8.next();
                    // Dependencies of type 1 need a value provider; a type-1 dependency met only
                    // by set components still throws MessageException.
                    if (dependency.type == 1) {
                        if (!this.providersByClass.containsKey(dependency.anInterface)) {
                            throw new MessageException(String.format("Unsatisfied dependency for component %s: %s", component, dependency.anInterface));
                        }
                    }
                }
            }
            HashMap setProvidersByInterface = new HashMap();
            for (Map.Entry entry : this.providersByKey.entrySet()) {
                Component component = (Component) entry.getKey();
                if (!component.isValue()) {
                    ValueProvider valueProvider = (ValueProvider) entry.getValue();
                    for (Iterator it9 = component.interfaces.iterator(); it9.hasNext();) {
                        Class cls = (Class) it9.next();
                        // Runs at most once per interface, creating its provider set the first
                        // time that interface is seen.
                        while (!setProvidersByInterface.containsKey(cls)) {
                            setProvidersByInterface.put(cls, new HashSet());
                        }
                        ((Set) setProvidersByInterface.get(cls)).add(valueProvider);
                    }
                }
            }
            for (Map.Entry entry : (Set<Map.Entry>) setProvidersByInterface.entrySet()) {
                Set providers = (Set) entry.getValue();
                // Each interface gets one ValueProvider over a SetProvider of all its set
                // components' providers.
                this.setProvidersByClass.put((Class) entry.getKey(), new ValueProvider(new SetProvider(providers)));
            }
            return;
        }
        // Reached only when removal stopped early; each node that is still not ready and still has
        // dependencies is reported.
        ArrayList cyclicComponents = new ArrayList();
        Iterator it10 = allNodes.iterator();
        while (it10.hasNext()) {
            ComponentNode node = (ComponentNode) it10.next();
            if (!node.isReady() && !node.dependencies.isEmpty()) {
                cyclicComponents.add(node.component);
            }
        }
        throw new CyclicDependencyException(cyclicComponents);
    }

    /**
     * Returns null when no value component provides the interface; a null class is rejected first
     * by ParcelWriter.checkNotNull.
     */
    @Override
    public <T> Provider<T> getService(Class<T> cls) {
        ParcelWriter.checkNotNull(cls, "Null interface requested.");
        return (Provider<T>) this.providersByClass.get(cls);
    }

    /**
     * Never returns null: when no set component provides the interface, it returns a provider of
     * an empty set.
     */
    @Override
    public <T> Provider<Set<T>> getServiceSet(Class<T> cls) {
        ValueProvider provider = this.setProvidersByClass.get(cls);
        if (provider != null) {
            return provider;
        }
        return Collections::emptySet;
    }
}
