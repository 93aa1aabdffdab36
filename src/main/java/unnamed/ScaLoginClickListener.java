/*
 * One click listener serves two controls of the login fragment, chosen by action. Action 0 posts a
 * new login view state built with false to the fragment's view model. Any other value opens an
 * information link and records a tracking event.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.Fragment;

import de.welnezo.finanzassistent.core.App;

public final class ScaLoginClickListener implements View.OnClickListener {

	public final int action;

	public final ScaLoginFragment owner;

	public ScaLoginClickListener(ScaLoginFragment owner, int action) {
		this.action = action;
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		switch (this.action) {
			case 0:
				ScaLoginFragment scaLoginFragment = this.owner;
				scaLoginFragment.getViewModel().postState(new LoginViewState.PostbankLoginView(
						false));
				break;
			default:
				Fragment fragment = this.owner;
				AppHelper.openUrl(fragment.requireActivity(), "https://www.finance.example/id-info");
				App.get(EventTracker.class).trackSimpleEvent("Info Finance ID");
				break;
		}

	}
}
