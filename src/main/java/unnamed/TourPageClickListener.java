/*
 * Click handler that moves the BestSignIntroTourActivity's view pager to the page index fixed at
 * construction.
 */
package unnamed;

import android.view.View;

import de.welnezo.finanzassistent.features.bestsign.BestSignIntroTourActivity;

public class TourPageClickListener implements View.OnClickListener {

	public final BestSignIntroTourActivity activity;
	public final int position;

	public TourPageClickListener(BestSignIntroTourActivity intoTourActivity, int position) {
		this.activity = intoTourActivity;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		activity.viewPager.setCurrentItem(position);
	}
}
