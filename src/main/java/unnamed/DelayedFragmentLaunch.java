/*
 * When run, clears the owner fragment's navigation stack and then opens CategoryEditFragment with
 * the stored arguments for a result under request code 301.
 */
package unnamed;

import android.os.Bundle;

public class DelayedFragmentLaunch implements Runnable {
    public final CategoryListFragment owner;
    public final Bundle arguments;

    public DelayedFragmentLaunch(CategoryListFragment owner, Bundle arguments) {
        this.owner = owner;
        this.arguments = arguments;
    }

    public void run() {

        // reset navigation stack
        owner.navigator.resetNavigation();
        // launch new fragment on top
        owner.launchFragmentActivityForResult(
                CategoryEditFragment.class,
                arguments,
                301);
    }
}
