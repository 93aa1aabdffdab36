/*
 * Adapts a view factory to LayoutInflater.Factory2, so both inflater callbacks end in one
 * createView call, and the parentless form passes null as the parent. The delegate is cast to
 * ViewCreator on every call, so a delegate of another type fails with ClassCastException only when
 * a view is inflated.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

public class LayoutFactoryWrapper implements LayoutInflater.Factory2 {
    
    public final ViewFactory delegate;
    
    public LayoutFactoryWrapper(ViewFactory delegate)
    {
        this.delegate = delegate;
    }
    
    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs)
    {
        return ((ViewCreator) this.delegate).createView(null, name, context, attrs);
    }
    
    @Override
    public String toString()
    {
        // Gives text such as "unnamed.LayoutFactoryWrapper{...}", with the delegate's own toString
        // inside the braces.
        return LayoutFactoryWrapper.class.getName() + "{" + this.delegate + "}";
    }
    
    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs)
    {
        return ((ViewCreator) this.delegate).createView(parent, name, context, attrs);
    }
}
