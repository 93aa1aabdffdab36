/*
 * Dialog asking whether to proceed with a delete. "No" just dismisses it. "Yes" opens a
 * DeleteConfirmDialog with its boolean argument set to false, then dismisses this dialog. Title,
 * message and buttons are set on the view returned by BaseDialogFragment's onCreateView.
 */
package com.fenbevex.bestsignswtoken;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DeleteFirstDialog extends BaseDialogFragment {

    public static String getDialogTag() {
        return StringDecoder.valueOf("7)8':", 6);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        this.setTitle(R.string.fenbevex_delete_first_title);
        this.setMessage(R.string.fenbevex_delete_first_msg);

        this.setFirstButton(R.string.btn_no, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The confirm dialog is shown through this fragment's manager before dismiss(), while this
        // fragment is still attached. The false flag under DeleteConfirmDialog.argKey tells the
        // confirm dialog which case started it.
        this.setSecondButton(R.string.btn_yes, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeleteConfirmDialog confirmDialog = new DeleteConfirmDialog();
                Bundle args = new Bundle();
                args.putBoolean(DeleteConfirmDialog.argKey, false);
                confirmDialog.setArguments(args);
                confirmDialog.show(getFragmentManager(), null);
                dismiss();
            }
        });

        return v;
    }

}
