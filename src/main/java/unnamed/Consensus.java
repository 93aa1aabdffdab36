package unnamed;

import kotlinx.coroutines.internal.AtomicKt;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public abstract class Consensus<T> extends Transformer {
    public static final AtomicReferenceFieldUpdater CONSENSUS_UPDATER = AtomicReferenceFieldUpdater
            .newUpdater(Consensus.class, Object.class, "_consensus");

    /**
     * The field must stay volatile and be named _consensus, because the field updater requires
     * both.
     */
    private volatile Object _consensus = AtomicKt.NO_DECISION;

    /**
     * Tries to make this operation win in consensus and returns the winner.
     */
    @Override
    public final Object transform(Object affected) {
        /* fast path to check decision */
        Object decision = _consensus;
        if (decision == AtomicKt.NO_DECISION) {
            Object proposal = propose((T) affected);
            // Read again after propose, since another thread may have decided meanwhile. Several
            // threads may propose, but only one proposal is stored.
            decision = _consensus;
            if (decision == AtomicKt.NO_DECISION) {
                boolean updated;
                // retry until the proposal is stored or another decision is seen
                while (true) {
                    if (Consensus.CONSENSUS_UPDATER.compareAndSet(this, AtomicKt.NO_DECISION, proposal)) {
                        updated = true;
                        break;
                    }
                    if (Consensus.CONSENSUS_UPDATER.get(this) != AtomicKt.NO_DECISION) {
                        updated = false;
                        break;
                    }
                }

                // A losing caller adopts the stored winner, so every caller sees the same
                // decision.
                decision = updated ? proposal : _consensus;
            }
        }

        // onDecided runs once per caller, so it may run on several threads for one decision.
        onDecided((T) affected, decision);
        return decision;
    }

    /**
     * Immediately invoked right after consensus is reached.
     */
    public abstract void onDecided(T affected, Object decision);

    /**
     * Proposes an operation for consensus.
     */
    public abstract Object propose(T affected);
}
