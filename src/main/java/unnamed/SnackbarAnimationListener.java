/*
 * Calls the snackbar's e() once an animator it listens to ends; the other animator events keep the
 * adapter's empty defaults.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.snackbar.BaseTransientBottomBar;

public class SnackbarAnimationListener extends AnimatorListenerAdapter
{
	public final BaseTransientBottomBar snackbar;

	public SnackbarAnimationListener(BaseTransientBottomBar snackbar)
	{
		this.snackbar = snackbar;
	}

	@Override
	public void onAnimationEnd(Animator animator)
	{
		snackbar.e();
	}
}
