/*
 * Runnable that opens DeleteCategoryFragment for a result from a category list fragment, passing
 * the given bundle.
 */
package unnamed;

import android.os.Bundle;

public class OpenScreenTask
    implements Runnable
{
    public final CategoryListFragment fragment;
    public final Bundle args;

    public OpenScreenTask(CategoryListFragment paramCategoryListFragment, Bundle paramBundle)
    {
        this.fragment = paramCategoryListFragment;
        this.args = paramBundle;
    }

    @Override
    public void run()
    {
        // Request code 305 identifies this launch when the result comes back.
        this.fragment.launchFragmentActivityForResult(DeleteCategoryFragment.class, this.args, 305);
    }
}
