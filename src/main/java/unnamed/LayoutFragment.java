package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base for views inflated from layoutResId or built directly in onViewReady.
 */
public abstract class LayoutFragment<T> extends ViewHolderBase<T>
{
    public int layoutResId = 0;
    public LayoutInflater inflater = null;
    public ViewGroup container = null;

    /** Inflates the layout if one is set, lets the subclass set up the view and returns it. */
    @Override
    public final View createView(LayoutInflater layoutInflater, ViewGroup container)
    {
        inflater = layoutInflater;
        this.container = container;
        // A layoutResId of 0 skips inflation. onViewReady must then set itemView itself, or
        // createView throws.
        if (this.layoutResId > 0)
        {
            inflateLayout(this.layoutResId);
        }
        onViewReady();
        if (this.itemView == null)
        {
            throw new RuntimeException("mView is null!");
        }
        return this.itemView;
    }

    /**
     * The cast is unchecked, so a wrong V fails with ClassCastException at the caller. A missing
     * id gives null.
     */
    public final <V extends View> V findViewById2(int id)
    {
        return (V) this.itemView.findViewById(id);
    }

    public final <V extends View> V findViewByIdChecked(int id)
    {
        return (V) this.itemView.findViewById(id);
    }

    /**
     * Stores the id even without an inflater, but inflates only once createView has set one. The
     * view is not attached to container.
     */
    public final void inflateLayout(int id)
    {
        this.layoutResId = id;
        if (this.layoutResId > 0 && this.inflater != null)
        {
            container.getContext();
            this.itemView = this.inflater.inflate(this.layoutResId, container, false);
        }
    }

    /** Called after the layout is inflated; overridden by subclasses to set up the view. */
    public void onViewReady()
    {
    }

    @Override
    public void release()
    {
    }
}
