/*
 * Click listener bound to one PostalStatusFragment, with an integer type fixed at construction
 * choosing what each click does.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.Fragment;

import de.welnezo.finanzassistent.core.BaseFragment;

public final class ClickAction implements View.OnClickListener {
    public final int type;
    public final PostalStatusFragment target;

    public ClickAction(PostalStatusFragment postalStatusFragment, int n) {
        this.type = n;
        this.target = postalStatusFragment;
    }

    @Override
    public final void onClick(View view) {
        // type 0 closes the fragment's host, any other type shows the removal confirmation dialog
        switch (this.type) {
            case 0: {
                BaseFragment fragment = this.target;
                fragment.finishHost();
                return;
            }
            default: {
                Fragment fragment = this.target;
                // The dialog has title and message resources and two buttons, and the first button
                // added is also the default. It carries request code 2613 and the tag
                // removal_confirmation_dialog, which code handling its result can match.
                GeneralPurposeDialog2.Builder builder = new GeneralPurposeDialog2.Builder();
                builder.titleRes = 2131821090;
                builder.messageRes = 2131821089;
                builder.addButton(2131296266);
                builder.addButton(2131296268);
                builder.defaultButtonId = 2131296266;
                builder.requestCode = 2613;
                // requireActivity throws IllegalStateException when the fragment is not attached,
                // so a click that arrives after detachment fails here instead of showing the
                // dialog.
                builder.showWithTag(fragment.requireActivity().getSupportFragmentManager(), "removal_confirmation_dialog");
                return;
            }
        }
    }
}
