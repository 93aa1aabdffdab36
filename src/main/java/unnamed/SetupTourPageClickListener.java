package unnamed;

import android.view.View;

import de.welnezo.finanzassistent.features.bestsign.BestSignSetupTourActivity;

/**
 * A tap on a page indicator of the BestSign setup tour turns to that page.
 */
public final class SetupTourPageClickListener implements View.OnClickListener {
    public final BestSignSetupTourActivity activity;
    public final int page;

    public SetupTourPageClickListener(BestSignSetupTourActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        activity.viewPager.setCurrentItem(page);
    }
}
