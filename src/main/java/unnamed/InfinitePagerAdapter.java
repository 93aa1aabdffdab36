/*
 * Makes a finite delegate adapter look endless. It reports Integer.MAX_VALUE pages and maps every
 * position onto the delegate by its remainder. Every other call is forwarded unchanged, so page
 * views, their matching and saved state all belong to the delegate.
 */
package unnamed;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public class InfinitePagerAdapter extends PagerAdapter {


    public PagerAdapter delegate;

    public InfinitePagerAdapter(PagerAdapter delegate) {
        this.delegate = delegate;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // This uses the same mapping as instantiateItem, so the delegate destroys the page it
        // created. With 3 pages, position 7 maps to 1. A delegate count of 0 throws
        // ArithmeticException.
        int virtualPosition = position % delegate.getCount();
        delegate.destroyItem(container, virtualPosition, object);
    }


    @Override
    public int getCount() {
        // увеличиваем число страниц чтобы текущая страница могла находится где угодно
        return Integer.MAX_VALUE;
    }

    @Override
    public void startUpdate(ViewGroup container) {
        delegate.startUpdate(container);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // оборачиваем позицию на количество элементов в адаптере
        int virtualPosition = position % delegate.getCount();
        // For example, position 10 with 4 delegate pages creates delegate page 2. Positions 2, 6
        // and 10 therefore all show the same content.
        return delegate.instantiateItem(container, virtualPosition);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Page objects come from the delegate, so the delegate decides whether a view belongs to
        // one.
        return delegate.isViewFromObject(view, o);
    }

    @Override
    public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
        delegate.restoreState(parcelable, classLoader);
    }

    @Override
    public Parcelable saveState() {
        // The wrapper keeps no state of its own, so only the delegate's state is saved and later
        // restored.
        return delegate.saveState();
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        delegate.finishUpdate(container);
    }

}
