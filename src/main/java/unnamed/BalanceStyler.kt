package unnamed

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import de.welnezo.finanzassistent.R
import de.welnezo.finanzassistent.core.MasterDetailFragment
import de.welnezo.finanzassistent.core.SingleFragmentHostActivity

/** Colours an account card's balance: a strictly positive amount gets the positive colour. */
class BalanceStyler {
    /** Opens the bookings of the account whose dashboard card was tapped. */
    class Navigator {
        fun launch(activity: Activity, accountId: Long) {
            val args = Bundle()
            ObjectUtils2.putLongList(args, "SELECTED_ACCOUNTS_KEY", listOf(accountId))
            val detailArgs = Bundle()
            detailArgs.putSerializable("MasterDetailFragment.MASTER_CLASS_KEY", TransactionListFragment::class.java)
            detailArgs.putBundle("MasterDetailFragment.MASTER_CLASS_ARGS_KEY", args)
            activity.startActivity(SingleFragmentHostActivity.createIntent(activity, MasterDetailFragment::class.java, detailArgs))
        }
    }

    companion object {
        @JvmField
        val navigator = Navigator()

        fun applyAmountColor(view: TextView, context: Context, amount: Double) {
            view.setTextColor(context.getColor(
                if (amount > 0.0) R.color.account_detail_color_res else R.color.account_detail_color_res_2))
        }
    }
}
