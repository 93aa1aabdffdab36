/*
 * Shows, as an animated progress bar on a 0 to 1000 scale, how many of the repository's accounts
 * report an OK status. onRestoreExtraState must run before updateProgress, because it finds the
 * bar and creates the added entry that updateProgress appends to the repository's accounts.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.model.Konto;

import java.util.ArrayList;
import java.util.List;

public class AccountProgressFragment extends BaseFragment {
    public List<Konto> accounts = new ArrayList();
    public Konto added;
    public ProgressBar progressBar;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        this.layoutResId = 2131493005;
    }

    public void onRestoreExtraState(Bundle savedInstanceState) {
        this.progressBar = (ProgressBar) findViewInRoot(2131297160);
        // The 0 to 1000 range matches the values that updateProgress computes as its target.
        this.progressBar.setMax(1000);
        this.progressBar.setProgress(0);
        this.added = new Konto();
    }

    public void updateProgress() {
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.accounts.clear();
        this.accounts.addAll(App.get(AccountRepository.class).getAccounts());
        Konto konto = this.added;
        if (konto != null) {
            this.accounts.add(konto);
        }
        int i = 0;
        for (Konto account : this.accounts) {
            // The added entry counts toward the total but never as OK, so while it is present the
            // bar stops short of full.
            if (account != this.added && account.isStatusOK()) {
                i++;
            }
        }
        int progress = 1000;
        if (this.accounts.size() > 0) {
            if (i != this.accounts.size()) {
                // The division comes before the multiply: with 3 accounts and 2 OK, 1000 / 3 =
                // 333, and 333 times 2 gives 666.
                progress = 1000 / this.accounts.size() * i;
            }
        } else {
            progress = 0;
        }
        // Animates from the bar's current value to the target over 500 ms, slowing toward the end.
        ObjectAnimator duration = ObjectAnimator.ofInt(this.progressBar, "progress", new int[]{progress}).setDuration(500);
        duration.setInterpolator(new DecelerateInterpolator());
        duration.start();
    }
}
