/*
 * When the host's progress bar stands at 10000 as an animation ends, returns the new account ids
 * to the caller as an OK result through the host's action runner.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;

import java.util.Objects;

public class TransitionEndListener extends  AnimatorListenerAdapter {

    public final ThirdPartyAccountDetailFragment host;

    public TransitionEndListener(ThirdPartyAccountDetailFragment fragment) {
        host = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (host.progressBar.getProgress() == 10000) {

            final Intent data = new Intent()
                    .putExtra(
                            "EXTRA_NEW_ACCOUNTS_ID_LIST",
                            host.newAccountIds
                    );
            Objects.requireNonNull(host);
            host.runAction(new ResultAction(host, Activity.RESULT_OK, data));
        }
        // The superclass call runs whether or not the result was sent.
        super.onAnimationEnd(animation);
    }
}
