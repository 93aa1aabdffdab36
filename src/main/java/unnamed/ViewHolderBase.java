/*
 * Base view holder that keeps its view, index and item. Subclasses build the view in createView
 * and implement release.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewHolderBase<T> {
    public View itemView;
    public int index;
    public T item;

    public abstract View createView(LayoutInflater inflater, ViewGroup main);
    public abstract void release();
}
