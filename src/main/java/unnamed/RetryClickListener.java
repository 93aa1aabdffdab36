package unnamed;

import android.view.View;

/**
 * Each tap calls the summary fragment's retry, with no guard against repeated taps.
 */
public class RetryClickListener implements View.OnClickListener {
   public final VoucherSummaryFragment fragment;

   public RetryClickListener(VoucherSummaryFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View v) {
      fragment.retry();
   }
}
