/*
 * Swaps the background of the owner fragment's imgSelectedBeneficiaty view to focusicon while the
 * watched view has focus and to emptyicon when it loses focus.
 */
package unnamed;

import android.view.View;

import de.welnezo.finanzassistent.core.BaseFragment;

public class FocusIconListener implements View.OnFocusChangeListener {
   public final TransferFragment owner;

   public FocusIconListener(final TransferFragment owner) {
      this.owner = owner;
   }

   @Override
   public void onFocusChange(final View view, final boolean hasFocus) {
      final BaseFragment owner = this.owner;
      final int unset_VALUE = TransferFragment.UNSET_VALUE;
      int icon;
      if (hasFocus) {
         icon = R.drawable.focusicon;
      } else {
         icon = R.drawable.emptyicon;
      }
      final View rootView = owner.rootView;
      // Without a root view there is nothing to look up, so null goes to
      // ViewUtils.setBackgroundRes.
      final View viewById = (rootView != null) ? rootView.findViewById(R.id.imgSelectedBeneficiaty): null;
      ViewUtils.setBackgroundRes(viewById, icon);
   }
}
