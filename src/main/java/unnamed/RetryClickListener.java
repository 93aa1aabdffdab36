package unnamed;

import android.view.View;

/**
 * The summary's toolbar navigation: each tap goes back, as the back key does.
 */
public class RetryClickListener implements View.OnClickListener {
   public final VoucherSummaryFragment fragment;

   public RetryClickListener(VoucherSummaryFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View v) {
      fragment.getActivity().onBackPressed();
   }
}
