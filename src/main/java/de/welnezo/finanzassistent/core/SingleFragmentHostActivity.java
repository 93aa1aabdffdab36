/*
 * Shows one BaseFragment, named by the Fragment and Arguments extras that createIntentForActivity
 * writes. onCreate reuses the fragment restored under FRAGMENT_TAG or builds a new one by
 * reflection. currentFragment tracks it, so back, Up, finishAll and the action bar mode can
 * delegate to it. replaceFragment swaps in another fragment under the same tag.
 */
package de.welnezo.finanzassistent.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import de.welnezo.finanzassistent.R;

import unnamed.BaseActivity;

public class SingleFragmentHostActivity extends BaseActivity {

    /**
     * Container view id used by both replace calls in this class.
     */
    private static final int FRAGMENT_CONTAINER_ID = 2131296946;

    /**
     * The fragment in the container; assigned in onCreate and replaceFragment and read by every
     * delegating method.
     */
    public BaseFragment currentFragment;

    @Override
    public void onCreate(final Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.activity_single_fragment_host);
        defaultMode = 2;
        applyActionBarState();
        // Looking the fragment up by tag first lets a recreated activity keep the restored
        // fragment instead of adding a fresh one over it.
        currentFragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (currentFragment == null) {
            final Intent intent = getIntent();
            try {
                // A missing Fragment extra or a class without a public no-argument constructor
                // throws here, and the RuntimeException aborts onCreate.
                currentFragment = createFragment((Class<? extends BaseFragment>) intent.getSerializableExtra("Fragment"), intent.getBundleExtra("Arguments"));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            final FragmentManager fm = getSupportFragmentManager();
            final FragmentTransaction ft = fm.beginTransaction();
            ft.replace(FRAGMENT_CONTAINER_ID, currentFragment, FRAGMENT_TAG);
            ft.commit();
        }
    }

    @Override
    public boolean isNotBestSignConfirmation() {
        // True only with a fragment present whose isEnabled2() holds.
        return currentFragment != null && currentFragment.isEnabled2();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // menu item/home button pressed
        if (item.getItemId() == android.R.id.home && currentFragment.onUpPressed()) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public int getDefaultActionBarMode() {
        // Nav mode 0 from the fragment, or no fragment at all, falls back to defaultMode, which
        // onCreate sets to 2.
        final int result = this.currentFragment == null ? 0 : this.currentFragment.getNavMode();
        return result == 0 ? defaultMode : result;
    }

    @Override
    public boolean finishAll(final boolean animated) {
        // With no fragment, result stays true and the activity finishes; otherwise it finishes
        // only when navigateUp returns true, and that value is returned.
        boolean result = true;
        if (currentFragment != null) {
            result = currentFragment.navigateUp(animated);
        }
        if (result) {
            //Fragment cant handle back to last fragment, so finish fragment host activity
            finish();
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed while the fragment reports onBackPressed.
        if (currentFragment == null || !currentFragment.onBackPressed()) {
            // A null fragment also gets the default back handling.
            super.onBackPressed();
        }
    }

    /**
     * Builds the fragment through its public no-argument constructor; every reflective failure is
     * rethrown as RuntimeException, and null args leave the arguments unset.
     */
    public BaseFragment createFragment(Class<? extends BaseFragment> fragmentClass, Bundle args) {

        try {
            BaseFragment mainFragment = fragmentClass.getConstructor().newInstance();
            if (args != null) {
                mainFragment.setArguments(args);
            }
            return mainFragment;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void replaceFragment(Class<? extends BaseFragment> fragmentClass, boolean animation, Bundle args) {
        // currentFragment changes before the commit, so the delegating methods see the new
        // fragment at once.
        currentFragment = createFragment(fragmentClass, args);
        final FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction ft = fm.beginTransaction();
        if (animation) {
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        }
        ft.replace(FRAGMENT_CONTAINER_ID, currentFragment, FRAGMENT_TAG);
        // A finishing activity uses commit(); otherwise commitAllowingStateLoss lets the swap go
        // through even after state was saved, though such a change is missing from the saved
        // state.
        if (isFinishing()) {
            ft.commit();
        } else {
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    public static Intent createIntent(Context context, Class<? extends BaseFragment> fragmentClass, Bundle args) {
        return createIntentForActivity(context, fragmentClass, args, SingleFragmentHostActivity.class);
    }

    private static final String FRAGMENT_TAG = "MainFragment";

    /**
     * Stores the Class as a Serializable extra under Fragment; Arguments is left out when args is
     * null, so onCreate's getBundleExtra returns null. activityClass lets subclasses reuse this
     * with their own activity.
     */
    public static Intent createIntentForActivity(Context context, Class<? extends BaseFragment> fragmentClass, Bundle args, Class<? extends SingleFragmentHostActivity> activityClass) {
        final Intent intent = new Intent(context, activityClass);
        intent.putExtra("Fragment", fragmentClass);
        if(args != null) {
            intent.putExtra("Arguments", args);
        }
        return intent;
    }
}
