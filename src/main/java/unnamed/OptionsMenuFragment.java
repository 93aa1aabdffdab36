/*
 * Fragment that uses the options-menu layout and, during onCreate, marks itself as contributing
 * items to the options menu.
 */
package unnamed;

import android.os.Bundle;

import de.welnezo.finanzassistent.core.BaseFragment;

public class OptionsMenuFragment extends BaseFragment implements Labeled {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.layoutResId = R.layout.fragment_options_menu;
        this.setHasOptionsMenu(true);
    }
}
