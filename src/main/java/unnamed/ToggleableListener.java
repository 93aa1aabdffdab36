package unnamed;

/**
 * Forwards every entity callback to the delegate while enabled. While disabled, calls are dropped,
 * not queued.
 */
public class ToggleableListener<Entity, Key>
    implements EntityListener<Entity, Key>, EnableableView
{

    public final EntityListener<Entity, Key> delegate;
    /**
     * volatile so that a setEnabled call on one thread is seen by callbacks on another. A callback
     * already past its check still reaches the delegate.
     */
    public volatile boolean enabled;

    public ToggleableListener(EntityListener<Entity, Key> entitylistener)
    {
        enabled = true;
        delegate = entitylistener;
    }

    public void onInserted(Entity obj)
    {
        if (!enabled)
        {
            return;
        } else
        {
            delegate.onInserted(obj);
            return;
        }
    }

    public void onLoaded(Entity obj)
    {
        if (!enabled)
        {
            return;
        } else
        {
            delegate.onLoaded(obj);
            return;
        }
    }

    public void onPreInsert(Entity obj)
    {
        if (!enabled)
        {
            return;
        } else
        {
            delegate.onPreInsert(obj);
            return;
        }
    }

    public void onPreRemoval(Entity obj, Key obj1)
    {
        if (!enabled)
        {
            return;
        } else
        {
            delegate.onPreRemoval(obj, obj1);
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

    public void onPreUpdate(Entity obj)
    {
        if (!enabled)
        {
            return;
        } else
        {
            delegate.onPreUpdate(obj);
            return;
        }
    }

    public void onRemoved(Entity obj, Key obj1)
    {
        if (!enabled)
        {
            return;
        } else
        {
            delegate.onRemoved(obj, obj1);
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

    public void onUpdated(Entity obj)
    {
        if (!enabled)
        {
            return;
        } else
        {
            delegate.onUpdated(obj);
            return;
        }
    }

    /**
     * Takes effect from the next callback. It can be switched back and forth any number of times.
     */
    public void setEnabled(boolean flag)
    {
        enabled = flag;
    }
}
