/*
 * Defers a call of d(3) on the held snackbar's a field until run is invoked.
 */
package unnamed;

public class SnackbarDismissRunnable implements Runnable {
    public final com.google.android.material.snackbar.f snackbar;

	public SnackbarDismissRunnable(com.google.android.material.snackbar.f snackbar) {
		this.snackbar = snackbar;
	}

	@Override
	public void run() {
		this.snackbar.a.d(3);
	}
}
