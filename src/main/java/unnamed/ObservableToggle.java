/*
 * Wraps an ActionHandler and forwards start, isActive, stop and release to it unchanged.
 * dispatchState adds a one-time start, guarded by a boolean flag that starts false.
 */
package unnamed;

import com.fenbevex.bestsignswtoken.Constants2;

import de.welnezo.finanzassistent.model.bind.BooleanValue;

public class ObservableToggle implements ActionHandler {
    public final ActionHandler delegate;
    public final BooleanValue flag = new BooleanValue(Boolean.FALSE);

    public ObservableToggle(String name, ActionHandler delegate) {
        this.delegate = delegate;
    }

    @Override
    public void start() {
        int logLevel = Constants2.logLevel;
        delegate.start();
    }

    @Override
    public boolean isActive() {
        int logLevel = Constants2.logLevel;
        return delegate.isActive();
    }

    @Override
    public void stop() {
        int logLevel = Constants2.logLevel;
        delegate.stop();
    }

    @Override
    public void release() {
        int logLevel = Constants2.logLevel;
        delegate.release();
    }

    /**
     * When the delegate is inactive it is stopped. When active, it is released, and it is
     * restarted only if the flag is not yet set. For example, two active dispatches give
     * release-start, then release only.
     */
    public final void dispatchState() {
        int logLevel = Constants2.logLevel;
        if (!delegate.isActive()) {
            delegate.stop();
        } else {
            delegate.release();
            if (!flag.getValue2()) {
                flag.setValue2(Boolean.TRUE);
                delegate.start();
            }
        }
    }

}
