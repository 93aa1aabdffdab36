/*
 * Inherits all fragment hosting from SingleFragmentHostActivity; only createIntent differs,
 * sending the same Fragment and Arguments extras to this subclass instead.
 */
package de.welnezo.finanzassistent.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class SingleFragmentHostNoTitleActivity extends SingleFragmentHostActivity {

    public static Intent createIntent(Context context, Class<? extends BaseFragment> fragmentClass, Bundle args) {
        return SingleFragmentHostActivity.createIntentForActivity(context, fragmentClass, args, SingleFragmentHostNoTitleActivity.class);
    }
}
