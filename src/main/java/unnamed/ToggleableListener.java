/*
 * Wraps an EntityListener and forwards each of the nine callbacks it implements to the delegate
 * only while enabled is true. Calls made while disabled are dropped, not queued, so those events
 * never reach the delegate, even after re-enabling. setEnabled, from EnableableView, flips the
 * switch.
 */
package unnamed;

public class ToggleableListener<Entity, Key>
    implements EntityListener<Entity, Key>, EnableableView
{

    public final EntityListener<Entity, Key> delegate;
    /**
     * Volatile, so a setEnabled call on one thread is seen by callbacks on other threads; with no
     * lock, a callback that already read true still forwards after a concurrent disable.
     */
    public volatile boolean enabled;

    /**
     * Starts enabled, so callbacks forward until setEnabled(false) is called.
     */
    public ToggleableListener(EntityListener<Entity, Key> entitylistener)
    {
        enabled = true;
        delegate = entitylistener;
    }

    /**
     * Every callback below uses the same guard: return early when disabled, else pass the
     * arguments through unchanged.
     */
    public void onInserted(Entity entity)
    {
        if (!enabled)
        {
            return;
        } else
        {
            delegate.onInserted(entity);
            return;
        }
    }

    public void onLoaded(Entity entity)
    {
        if (!enabled)
        {
            return;
        } else
        {
            delegate.onLoaded(entity);
            return;
        }
    }

    public void onPreInsert(Entity entity)
    {
        if (!enabled)
        {
            return;
        } else
        {
            delegate.onPreInsert(entity);
            return;
        }
    }

    public void onPreRemoval(Entity entity, Key key)
    {
        if (!enabled)
        {
            return;
        } else
        {
            delegate.onPreRemoval(entity, key);
            return;
        }
    }

    public void onPreRemoveAll()
    {
        if (!enabled)
        {
            return;
        } else
        {
            delegate.onPreRemoveAll();
            return;
        }
    }

    public void onPreUpdate(Entity entity)
    {
        if (!enabled)
        {
            return;
        } else
        {
            delegate.onPreUpdate(entity);
            return;
        }
    }

    public void onRemoved(Entity entity, Key key)
    {
        if (!enabled)
        {
            return;
        } else
        {
            delegate.onRemoved(entity, key);
            return;
        }
    }

    public void onRemovedAll()
    {
        if (!enabled)
        {
            return;
        } else
        {
            delegate.onRemovedAll();
            return;
        }
    }

    public void onUpdated(Entity entity)
    {
        if (!enabled)
        {
            return;
        } else
        {
            delegate.onUpdated(entity);
            return;
        }
    }

    public void setEnabled(boolean flag)
    {
        enabled = flag;
    }
}
