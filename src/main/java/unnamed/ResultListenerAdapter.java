/*
 * Snackbar BaseCallback subclass that only stores the MarkerDelegate it is given and overrides
 * nothing.
 */
package unnamed;

import com.google.android.material.snackbar.BaseTransientBottomBar.BaseCallback;

public final class ResultListenerAdapter extends BaseCallback
{
	public final MapDelegateImpl.MarkerDelegate callback;
	
	public ResultListenerAdapter(MapDelegateImpl.MarkerDelegate callback) {
		this.callback = callback;
	}
}
