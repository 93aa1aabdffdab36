/*
 * Applies one deferred view change chosen by kind: kinds 0 and 1 scroll a ListView to its first
 * row, any other kind sets a TextView's text and fades it fully in. The target must match that
 * kind's view type.
 */
package unnamed;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

public final class ViewUpdater2 implements Runnable {
	public final Object target;
	public final int kind;

	public ViewUpdater2(View header, int s) {
		kind= s;
		target= header;
	}
	@Override
	public final void run() {
		switch(kind) {
		case 0:
			((ListView) target).setSelection(0);
			break;
		case 1:
			((ListView) target).setSelection(0);
			break;
		default:
			final TextView t=(TextView) target;

			t.setText(2131821594);
			// fade the view in
			androidx.core.view.ViewPropertyAnimatorCompat animation = androidx.core.view.ViewCompat.animate(t);
			animation.alpha(1.0F);
			animation.start();
			break;
		}
	}
}
