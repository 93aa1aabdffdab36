/*
 * Defines a state machine as a map from (from-state, event) pairs to target states, plus a start
 * state and a set of final states. FlowBuilder collects transitions through a chain: from or
 * fromAny gives a FromStepBuilder, onEvent gives an EventTransitionBuilder, and to writes the
 * entries and returns the same FlowBuilder. build then checks the collected data and produces an
 * immutable StateFlow.
 */
package unnamed;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class StateFlow {

    public final Set<NamedItem> finalStates;
    public final NamedItem startState;
    public final Map<TransferEntry<NamedItem, StatusEvent>, NamedItem> transitions;

    public StateFlow(Map<TransferEntry<NamedItem, StatusEvent>, NamedItem> transitions, NamedItem startState, Set<NamedItem> finalStates) {
        this.startState = startState;
        // Both collections are copied before wrapping, so later changes to the builder's map or
        // set do not reach a built flow.
        this.finalStates = Collections.unmodifiableSet(new HashSet<>(finalStates));
        this.transitions = Collections.unmodifiableMap(new HashMap<>(transitions));
    }


    public boolean isFinalState(NamedItem namedItem) {
        return this.finalStates.contains(namedItem);
    }

    public static class EventTransitionBuilder {

        public final FlowBuilder builder;
        public final Collection<NamedItem> fromStates;
        public final StatusEvent event;

        public EventTransitionBuilder(FlowBuilder builder, Collection<NamedItem> fromStates, StatusEvent event) {
            this.builder = builder;
            this.fromStates = fromStates;
            this.event = event;
        }

        /**
         * Writes one entry per from-state, all pointing at the same target; a pair already present
         * is overwritten, so the last to() for a given state and event wins.
         */
        public FlowBuilder to(NamedItem namedItem) {
            if (namedItem == null) {
                throw new IllegalArgumentException("To state argument cannot be null!");
            }

            // An empty from-set, as from fromAny() with no arguments, stores a single entry with a
            // null from-state.
            if (this.fromStates.isEmpty()) {

                this.builder.transitions.put(new TransferEntry<>(null, this.event), namedItem);

            } else {
                for (NamedItem fromState : this.fromStates) {

                    this.builder.transitions.put(new TransferEntry<>(fromState, this.event), namedItem);

                }
            }
            return this.builder;
        }
    }

    /**
     * startState and finalStates are public fields that the caller fills in directly; transitions
     * is filled through the from/onEvent/to chain.
     */
    public static class FlowBuilder {
        public final Set<NamedItem> finalStates = new HashSet();
        public final Map<TransferEntry<NamedItem, StatusEvent>, NamedItem> transitions = new HashMap();
        public NamedItem startState;

        /**
         * To build flow instance
         *
         * @return instance of flow
         */
        public StateFlow build() {
            // The checks run in this order, so a builder missing several parts reports the missing
            // transitions first, then the start state, then the final states.
            if (this.transitions.isEmpty()) {
                throw new IllegalArgumentException("Flow must have at least one point specified!");
            } else if (this.startState == null) {
                throw new IllegalArgumentException("Flow must have start point specified!");
            } else if (!this.finalStates.isEmpty()) {
                return new StateFlow(this.transitions, this.startState, this.finalStates);
            } else {
                throw new IllegalArgumentException("Flow must have at least one final point specified!");
            }
        }

        /**
         * To start building state transition
         *
         * @param namedItem - initial state
         * @return FromStepBuilder to continue building
         */
        public FromStepBuilder from(NamedItem namedItem) {
            if (namedItem != null) {
                return new FromStepBuilder(this, Collections.singletonList(namedItem));
            }
            throw new IllegalArgumentException("From state argument cannot be null!");
        }

        /**
         * To start building state transition for many initial states
         *
         * @param states - many initial states
         * @return FromStepBuilder to continue building
         */
        public FromStepBuilder fromAny(NamedItem... states) {
            // A set drops repeated states, so fromAny(a, a) yields one transition; any null
            // argument aborts the whole call before a FromStepBuilder is made.
            Set<NamedItem> fromStates = new HashSet<>();
            for (NamedItem namedItem : states) {
                if (namedItem == null) {
                    throw new IllegalArgumentException("From state argument cannot be null!");
                }
                fromStates.add(namedItem);
            }
            return new FromStepBuilder(this, fromStates);
        }
    }

    public static class FromStepBuilder {
        public final FlowBuilder builder;
        public final Collection<NamedItem> fromStates;

        public FromStepBuilder(FlowBuilder builder, Collection<NamedItem> fromStates) {
            this.builder = builder;
            this.fromStates = fromStates;
        }

        public EventTransitionBuilder onEvent(StatusEvent statusEvent) {
            if (statusEvent != null) {
                return new EventTransitionBuilder(this.builder, this.fromStates, statusEvent);
            }
            throw new IllegalArgumentException("Event cannot be null!");
        }
    }
}
