package unnamed

import android.content.Context
import android.widget.TextView
import de.welnezo.finanzassistent.R

/** Colours an account card's balance: a strictly positive amount gets the positive colour. */
class BalanceStyler {
    companion object {
        fun applyAmountColor(view: TextView, context: Context, amount: Double) {
            view.setTextColor(context.getColor(
                if (amount > 0.0) R.color.account_detail_color_res else R.color.account_detail_color_res_2))
        }
    }
}
