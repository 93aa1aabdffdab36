package unnamed;

import android.view.View;

import de.welnezo.finanzassistent.features.login.tour.InitialTourActivity;

/**
 * A tap on the dot of a tour page turns the tour to that page.
 */
public final class PageDotClickListener implements View.OnClickListener {
    public final InitialTourActivity activity;
    public final int page;

    public PageDotClickListener(InitialTourActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        activity.fingerprintPager.setCurrentItem(page);
    }
}
