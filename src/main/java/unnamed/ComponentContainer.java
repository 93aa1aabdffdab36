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

/**
 * Builds a graph of all components, rejects duplicate value providers and cycles, then indexes
 * providers by class for single values and for sets.
 */
public class ComponentContainer extends ServiceRegistry {
    public static final int DEFAULT_FLAGS = 0;
    public final Map<Component<?>, ValueProvider<?>> providersByKey = new HashMap();
    public final Map<Class<?>, ValueProvider<?>> providersByClass = new HashMap();
    public final Map<Class<?>, ValueProvider<Set<?>>> setProvidersByClass = new HashMap();
    public final LazyExecutor lazyExecutor;

    public ComponentContainer(Executor executor, Iterable<ComponentRegistrar> iterable, Component<?>... componentArr) {
        LazyExecutor lazyExecutor = new LazyExecutor(executor);
        this.lazyExecutor = lazyExecutor;
        ArrayList arrayList = new ArrayList();
        // The container's own LazyExecutor is registered first, under LazyExecutor,
        // EventSubscriber and EventPublisher.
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
                Class<Object> next = it2.next();
                boolean z = !component.isValue();
                // The key is the interface plus a set flag. z is true for non-value components,
                // which are collected into sets.
                ClassFlagKey classFlagKey = new ClassFlagKey(next, z, null);
                if (!hashMap.containsKey(classFlagKey)) {
                    hashMap.put(classFlagKey, new HashSet());
                }
                Set set = (Set) hashMap.get(classFlagKey);
                // Several providers may share a set key. A second value provider for the same
                // interface throws.
                if (!set.isEmpty() && !z) {
                    throw new IllegalArgumentException(String.format("Multiple components provide %s.", next));
                }
                set.add(componentNode);
            }
        }
        Iterator it1 = hashMap.values().iterator();
        while (it1.hasNext()) {
            for (ComponentNode componentNode2 : (Set<ComponentNode>) it1.next()) {
                Iterator<Dependency> it3 = componentNode2.component.dependencies.iterator();
                while (it3.hasNext()) {
                    Dependency next2 = it3.next();
                    Set set2;
                    // Only dependencies with direct == 0 add edges. A dependency with no matching
                    // key adds no edge here.
                    if ((next2.direct == 0) && (set2 = (Set) hashMap.get(new ClassFlagKey(next2.anInterface, next2.isSet(), null))) != null) {
                        for (ComponentNode componentNode3 : (Set<ComponentNode>) set2) {
                            componentNode2.dependencies.add(componentNode3);
                            componentNode3.dependents.add(componentNode2);
                        }
                    }
                }
            }
        }
        // Merges all node sets so that a component listed under several interfaces appears once.
        HashSet hashSet = new HashSet();
        Iterator it4 = hashMap.values().iterator();
        while (it4.hasNext()) {
            hashSet.addAll((Set) it4.next());
        }
        Iterator it5 = hashSet.iterator();
        HashSet hashSet2 = new HashSet();
        while (it5.hasNext()) {
            ComponentNode componentNode4 = (ComponentNode) it5.next();
            if (componentNode4.isReady()) {
                hashSet2.add(componentNode4);
            }
        }
        // Starts from the nodes whose isReady() is true. Each removed node is dropped from the
        // dependents of what it depends on, and nodes that become ready are queued. size counts
        // removed nodes.
        int size = 0;
        while (!hashSet2.isEmpty()) {
            ComponentNode componentNode5 = (ComponentNode) hashSet2.iterator().next();
            hashSet2.remove(componentNode5);
            size++;
            for (ComponentNode componentNode6 : componentNode5.dependencies) {
                componentNode6.dependents.remove(componentNode5);
                if (componentNode6.isReady()) {
                    hashSet2.add(componentNode6);
                }
            }
        }
        // Falls short of the component count only when some nodes never became ready.
        if (size == arrayList.size()) {
            Iterator it6 = arrayList.iterator();
            while (it6.hasNext()) {
                Component component2 = (Component) it6.next();
                this.providersByKey.put(component2, new ValueProvider(new ProviderBinding(this, component2)));
            }
            for (Map.Entry entry : this.providersByKey.entrySet()) {
                Component component3 = (Component) entry.getKey();
                if (component3.isValue()) {
                    ValueProvider valueProvider = (ValueProvider) entry.getValue();
                    for (Iterator it7 = component3.interfaces.iterator(); it7.hasNext();) {
                        this.providersByClass.put((Class) it7.next(), valueProvider);
                    }
                }
            }
            for (Component component4 : this.providersByKey.keySet()) {
                Iterator it8 = component4.dependencies.iterator();
                while (it8.hasNext()) {
                    Dependency dependency = (Dependency) it8.next();
                    // Only type 1 dependencies must have a value provider. Other types may stay
                    // unsatisfied.
                    if (dependency.type == 1) {
                        if (!this.providersByClass.containsKey(dependency.anInterface)) {
                            throw new MessageException(String.format("Unsatisfied dependency for component %s: %s", component4, dependency.anInterface));
                        }
                    }
                }
            }
            HashMap hashMap2 = new HashMap();
            for (Map.Entry entry2 : this.providersByKey.entrySet()) {
                Component component5 = (Component) entry2.getKey();
                if (!component5.isValue()) {
                    ValueProvider valueProvider2 = (ValueProvider) entry2.getValue();
                    for (Iterator it9 = component5.interfaces.iterator(); it9.hasNext();) {
                        Class cls = (Class) it9.next();
                        // Runs at most once, creating the set the first time cls is seen.
                        while (!hashMap2.containsKey(cls)) {
                            hashMap2.put(cls, new HashSet());
                        }
                        ((Set) hashMap2.get(cls)).add(valueProvider2);
                    }
                }
            }
            for (Map.Entry entry3 : (Set<Map.Entry>) hashMap2.entrySet()) {
                Set set3 = (Set) entry3.getValue();
                this.setProvidersByClass.put((Class) entry3.getKey(), new ValueProvider(new SetProvider(set3)));
            }
            return;
        }
        // The error lists the components still not ready that have dependencies.
        ArrayList arrayList3 = new ArrayList();
        Iterator it10 = hashSet.iterator();
        while (it10.hasNext()) {
            ComponentNode componentNode7 = (ComponentNode) it10.next();
            if (!componentNode7.isReady() && !componentNode7.dependencies.isEmpty()) {
                arrayList3.add(componentNode7.component);
            }
        }
        throw new CyclicDependencyException(arrayList3);
    }

    @Override
    public <T> Provider<T> getService(Class<T> cls) {
        ParcelWriter.checkNotNull(cls, "Null interface requested.");
        // Returns null for an interface with no value provider.
        return (Provider<T>) this.providersByClass.get(cls);
    }

    @Override
    public <T> Provider<Set<T>> getServiceSet(Class<T> cls) {
        ValueProvider provider = this.setProvidersByClass.get(cls);
        if (provider != null) {
            return provider;
        }
        // An unknown interface yields an empty set instead of null.
        return Collections::emptySet;
    }
}
