/*
 * When an animation ends, passes host.j to host.c_3.setChecked and then calls host.p.start(), so
 * that start follows the finished animation.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class EndIconAnimationListener extends AnimatorListenerAdapter {
    public final com.google.android.material.textfield.b host;

    public EndIconAnimationListener(com.google.android.material.textfield.b host) {
        this.host = host;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        host.c_3.setChecked(host.j);
        host.p.start();
    }
}
