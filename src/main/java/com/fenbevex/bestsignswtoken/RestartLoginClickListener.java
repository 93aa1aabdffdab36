/*
 * Click handler that opens SettingsActivity in a new task, then dismisses the given dialog and
 * finishes its activity.
 */
package com.fenbevex.bestsignswtoken;

import android.content.Intent;
import android.view.View;

public class RestartLoginClickListener implements View.OnClickListener {

    public final S1DuringPushDialog dialog;

    public RestartLoginClickListener(S1DuringPushDialog dialog2) {
        dialog = dialog2;
    }

    @Override
    public void onClick(View view) {
        Intent i = new Intent(dialog.getActivity(), SettingsActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The activity starts before dismiss and finish, while the dialog can still reach its
        // activity.
        dialog.startActivity(i);
        dialog.dismiss();
        dialog.getActivity().finish();
    }
}
