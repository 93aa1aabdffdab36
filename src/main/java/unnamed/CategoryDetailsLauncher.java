/*
 * Deferred task that has the category list fragment open CategoryDetailsFragment with the given
 * arguments under request code 300.
 */
package unnamed;

import android.os.Bundle;

import de.welnezo.finanzassistent.features.category.category.details.CategoryDetailsFragment;

public class CategoryDetailsLauncher implements Runnable {
    public final CategoryListFragment host;
    public final Bundle arguments;

    public CategoryDetailsLauncher(CategoryListFragment host, Bundle arguments) {
        this.host = host;
        this.arguments = arguments;
    }

    @Override
    public void run() {
        host.launchFragmentActivityForResult(CategoryDetailsFragment.class, this.arguments, 300);
    }
}
