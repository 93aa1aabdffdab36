package unnamed

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import de.welnezo.finanzassistent.R

/**
 * Confirms that the BestSign activation letter was ordered by post; OK closes it. Opened by the
 * login screen when the BestSign setup ends with the postal order.
 */
class PostalOrderActivity : BaseActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_postal_order)
    findViewById<View>(R.id.postal_order_done)!!.setOnClickListener { finish() }
  }

  companion object {
    const val EXTRA_STARTED_FROM_LOGIN = "STARTED_FROM_LOGIN"

    fun start(activity: Activity, startedFromLogin: Boolean) {
      activity.startActivity(Intent(activity, PostalOrderActivity::class.java)
          .putExtra(EXTRA_STARTED_FROM_LOGIN, startedFromLogin))
    }
  }
}
