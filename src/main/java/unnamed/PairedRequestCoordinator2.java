/*
 * Coordinates a full request and a thumb request under one shared lock and forwards to an optional
 * parent StepController. Each request has its own state number. enter, exit, begin, pause and
 * clear move those numbers and call into the requests, while the query methods only read them.
 * Only the full request may enter, and once a non-thumb request has entered, leaving passes to the
 * thumb request.
 */
package unnamed;

public final class PairedRequestCoordinator2 implements StepController, LoadRequest {

    public final Object lock;
    public final StepController parent;
    /**
     * Both request fields are assigned outside the constructor and dereferenced without null
     * checks, so both must be set before any method is called.
     */
    public volatile LoadRequest fullRequest;
    public volatile LoadRequest thumbRequest;
    // 3 is the cleared state, 4 the finished state, 5 means the thumb request took over
    public int fullState = 3;
    public int thumbState = 3;

    public PairedRequestCoordinator2(Object lock, StepController parent) {
        this.lock = lock;
        this.parent = parent;
    }

    @Override
    public boolean isComplete() {
        synchronized (lock) {
            // Complete as soon as either request is complete.
            return fullRequest.isComplete() || thumbRequest.isComplete();
        }
    }

    @Override
    public boolean canEnter(LoadRequest request) {
        synchronized (lock) {
            // Only the full request can enter, and only if the parent, when present, allows this
            // coordinator.
            boolean result = (parent == null || parent.canEnter(this))
                    && request.equals(fullRequest);
            return result;
        }
    }

    @Override
    public boolean canLeave(LoadRequest request) {
        synchronized (lock) {
            boolean result;

            if ((parent == null || parent.canLeave(this))) {
                // Example: after enter(full) sets fullState to 5, canLeave(full) is false, and
                // canLeave(thumb) stays false until the thumb's state becomes 4 or 5.
                if (fullState != 5) {
                    result = request.equals(fullRequest);
                } else {
                    result = request.equals(thumbRequest) && (thumbState == 4
                            || thumbState == 5);
                }
            } else {
                result = false;
            }


            return result;
        }
    }

    @Override
    public void clear() {
        synchronized (lock) {
            fullState = 3;
            fullRequest.clear();
            // The full request is cleared every time, the thumb only when it is not already in
            // state 3.
            if (thumbState != 3) {
                thumbState = 3;
                thumbRequest.clear();
            }
        }
    }

    @Override
    public void enter(LoadRequest request) {
        synchronized (lock) {
            // Entering with any request other than the thumb marks the full side as 5 and pauses
            // the thumb unless it is already in state 1; the parent is told only when the thumb
            // enters.
            if (!request.equals(thumbRequest)) {
                fullState = 5;
                if (thumbState != 1) {
                    thumbState = 1;
                    thumbRequest.pause();
                }
            } else {
                thumbState = 5;
                if (parent != null) parent.enter(this);
            }
        }
    }

    @Override
    public boolean cancel(LoadRequest request) {
        synchronized (lock) {
            // The request argument plays no part; the answer comes from the parent alone, or is
            // true without one.
            boolean result = parent == null || parent.cancel(this);

            return result;
        }
    }

    @Override
    public void exit(LoadRequest request) {
        synchronized (lock) {
            if (request.equals(fullRequest)) {
                fullState = 4;
            } else if (request.equals(thumbRequest)) {
                thumbState = 4;
            }
            // The parent is notified on every exit, even for a request that matches neither field.
            if (parent != null) parent.exit(this);
        }
    }

    @Override
    public StepController next() {
        synchronized (lock) {
            // Without a parent, this coordinator is its own next step.
            final StepController target = parent != null ? parent.next() : this;

            return target;
        }
    }

    @Override
    public boolean isRunning() {
        synchronized (lock) {
            final boolean result = fullState == 1 || thumbState == 1;

            return result;
        }
    }

    @Override
    public void begin() {
        synchronized (lock) {
            // Only requests in state 1 are begun, and each moves to 2 first.
            if (fullState == 1) {
                fullState = 2;
                fullRequest.begin();
            }
            if (thumbState == 1) {
                thumbState = 2;
                thumbRequest.begin();
            }
        }
    }

    @Override
    public void pause() {
        synchronized (lock) {
            // Only the full request is paused here; the thumb is paused from enter.
            if (fullState != 1) {
                fullState = 1;
                fullRequest.pause();
            }
        }
    }

    @Override
    public boolean isEquivalentTo(LoadRequest o) {
        // Compares both pairs of requests without taking the lock.
        if (o instanceof PairedRequestCoordinator2) {
            PairedRequestCoordinator2 other = (PairedRequestCoordinator2) o;
            boolean result = fullRequest.isEquivalentTo(other.fullRequest)
                    && thumbRequest.isEquivalentTo(other.thumbRequest);

            return result;
        }
        return false;
    }

    @Override
    public boolean isCleared() {
        synchronized (lock) {
            final boolean result = fullState == 3 && thumbState == 3;

            return result;
        }
    }

    @Override
    public boolean isResourceSet() {
        synchronized (lock) {
            // True once either request has exited and been marked 4.
            final boolean result = fullState == 4 || thumbState == 4;

            return result;
        }
    }
}
