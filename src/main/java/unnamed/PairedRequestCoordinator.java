/*
 * Joins two requests, a full one and a thumbnail one, into one request that a parent coordinator
 * sees as a single unit. Each side has an integer state; every read and write of these states, and
 * every call into the two requests, happens inside the shared lock passed to the constructor.
 * Lifecycle calls such as begin, pause and clear are forwarded to both requests, while enter and
 * exit callbacks from them update the matching state and pass only the full request's events up to
 * the parent. begin, pause, clear and isComplete call both request fields directly, so both must
 * be assigned first.
 */
package unnamed;

public class PairedRequestCoordinator implements StepController, Request {
    /**
     * Shared monitor, supplied by the caller, so this object and others holding the same lock
     * never change state at the same time.
     */
    public final Object lock;
    public final StepController parentCoordinator;
    public volatile Request fullRequest;
    public volatile Request thumbRequest;
    /**
     * Both states start at 3, which is the value clear restores and the only value isResourceSet
     * reports as true.
     */
    public int fullState = 3;
    public int thumbState = 3;
    public boolean beginInProgress;

    public PairedRequestCoordinator(Object lock, StepController parentCoordinator) {
        this.lock = lock;
        this.parentCoordinator = parentCoordinator;
    }

    @Override
    public boolean cancel(Request request) {
        boolean canCancel;
        synchronized (this.lock) {
            StepController stepController = this.parentCoordinator;
            // True when the parent either is absent or allows it, and either the asking request is
            // the full one or the full state is not 4.
            canCancel = (stepController == null || stepController.cancel(this)) && (request.equals(this.fullRequest) || this.fullState != 4);
        }
        return canCancel;
    }

    @Override
    public void begin() {
        synchronized (this.lock) {
            // Each side begins only while GiftStateUtils does not treat its state as final; the
            // thumbnail is started before the full request.
            if (!GiftStateUtils.isFinalState(this.thumbState)) {
                this.thumbState = 1;
                this.thumbRequest.begin();
            }
            if (!GiftStateUtils.isFinalState(this.fullState)) {
                this.fullState = 1;
                this.fullRequest.begin();
            }
        }
    }

    @Override
    public boolean isRunning() {
        boolean running;
        synchronized (this.lock) {
            running = this.fullState == 1;
        }
        return running;
    }

    @Override
    public void pause() {
        synchronized (this.lock) {
            this.beginInProgress = true;
            try {
                // The state is written before the request is told to pause, so a second pause call
                // skips requests whose state is already 2; the thumbnail is left alone once the
                // full state is 4.
                if (this.fullState != 4 && this.thumbState != 2) {
                    this.thumbState = 2;
                    this.thumbRequest.pause();
                }
                if (this.beginInProgress && this.fullState != 2) {
                    this.fullState = 2;
                    this.fullRequest.pause();
                }
            } finally {
                // Reset in finally so the flag is false again even when a request's pause throws.
                this.beginInProgress = false;
            }
        }
    }

    @Override
    public StepController next() {
        StepController next;
        synchronized (this.lock) {
            StepController stepController = this.parentCoordinator;
            // Without a parent this object acts as the root and returns itself.
            next = stepController != null ? stepController.next() : this;
        }
        return next;
    }

    @Override
    public boolean isComplete() {
        boolean complete;
        synchronized (this.lock) {
            // Reports complete as soon as either side is complete, so a finished thumbnail alone
            // is enough.
            complete = this.thumbRequest.isComplete() || this.fullRequest.isComplete();
        }
        return complete;
    }

    @Override
    public boolean isResourceSet() {
        boolean resourceSet;
        synchronized (this.lock) {
            resourceSet = this.fullState == 3;
        }
        return resourceSet;
    }

    @Override
    public boolean recycle() {
        boolean recycled;
        synchronized (this.lock) {
            recycled = this.fullState == 4;
        }
        return recycled;
    }

    @Override
    public void clear() {
        synchronized (this.lock) {
            this.beginInProgress = false;
            this.fullState = 3;
            this.thumbState = 3;
            // States are reset before the requests are cleared, so a callback from a clear call
            // sees the initial state 3.
            this.thumbRequest.clear();
            this.fullRequest.clear();
        }
    }

    @Override
    public void enter(Request request) {
        synchronized (this.lock) {
            // Only the full request's entry is reported to the parent; entry of any other request
            // just sets the thumbnail state to 5.
            if (!request.equals(this.fullRequest)) {
                this.thumbState = 5;
                return;
            }
            this.fullState = 5;
            StepController stepController = this.parentCoordinator;
            if (stepController != null) {
                stepController.enter(this);
            }
        }
    }

    @Override
    public void exit(Request request) {
        synchronized (this.lock) {
            // Any request other than the thumbnail is treated as the full one: its state becomes
            // 4, the parent is told, and a thumbnail not yet in a final state is cleared.
            if (!request.equals(this.thumbRequest)) {
                this.fullState = 4;
                StepController stepController = this.parentCoordinator;
                if (stepController != null) {
                    stepController.exit(this);
                }
                if (!GiftStateUtils.isFinalState(this.thumbState)) {
                    this.thumbRequest.clear();
                }
            } else {
                this.thumbState = 4;
            }
        }
    }

    @Override
    public boolean canLeave(Request request) {
        boolean canLeave;
        synchronized (this.lock) {
            StepController stepController = this.parentCoordinator;
            // Requires the parent's consent, that the asking request is the full one, and that
            // neither side is complete yet.
            canLeave = (stepController == null || stepController.canLeave(this)) && request.equals(this.fullRequest) && !isComplete();
        }
        return canLeave;
    }

    @Override
    public boolean canEnter(Request request) {
        boolean canEnter;
        synchronized (this.lock) {
            StepController stepController = this.parentCoordinator;
            // Like canLeave, but instead of completeness it refuses while the full state is 2, the
            // value pause sets.
            canEnter = (stepController == null || stepController.canEnter(this)) && request.equals(this.fullRequest) && this.fullState != 2;
        }
        return canEnter;
    }

    @Override
    public boolean isEquivalentTo(Request request) {
        boolean equals;
        // Compares the two sides pairwise, a null request matching only a null one; no lock is
        // taken here, so the request fields are read as they are at that moment.
        if (!(request instanceof PairedRequestCoordinator)) {
            return false;
        }
        PairedRequestCoordinator other = (PairedRequestCoordinator) request;
        Request fullRequest = this.fullRequest;
        if (fullRequest == null) {
            equals = other.fullRequest == null;
        } else {
            equals = fullRequest.isEquivalentTo(other.fullRequest);
        }
        Request thumbRequest = this.thumbRequest;
        if (thumbRequest == null) {
            return equals && other.thumbRequest == null;
        }
        return equals && thumbRequest.isEquivalentTo(other.thumbRequest);
    }
}
