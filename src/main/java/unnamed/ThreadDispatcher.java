/*
 * BaseDispatcher whose getThread returns the Thread given at construction.
 */
package unnamed;

public final class ThreadDispatcher extends BaseDispatcher
{
    public final Thread thread;

	public ThreadDispatcher(Thread thread) {
		this.thread = thread;
	}
    
    @Override public Thread getThread() {
        return this.thread;
    }
}
