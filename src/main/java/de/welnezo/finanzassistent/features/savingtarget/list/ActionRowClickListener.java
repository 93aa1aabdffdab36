/*
 * Responds to a tap on a saving-target row's selection marker by selecting that row in the
 * fragment and then choosing a dialog. The dialog is chosen by passing the target's status through
 * Bits.stateIndex and then SavingTargetTypeMap.ordinalMap. Cases 1 to 3 show a message with an OK
 * button. Cases 4 and 5 show a cancel/edit dialog whose result returns to
 * SavingTargetListFragment.onActivityResult with the target id under EXTRA_ITEMID. Any other
 * mapped value shows nothing.
 */
package de.welnezo.finanzassistent.features.savingtarget.list;

import android.content.Intent;
import android.view.View;

import de.welnezo.finanzassistent.R;

import unnamed.Bits;
import unnamed.GeneralPurposeDialog2;

public class ActionRowClickListener implements View.OnClickListener {
    /**
     * The row holder that created this listener. onClick reads its fragment and its current item
     * only at tap time, so the dialog concerns whatever item the holder is bound to then.
     */
    private final ActionRowRenderer renderer;

    public ActionRowClickListener(ActionRowRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void onClick(View v) {
        final SavingTargetListFragment fragment = renderer.fragment;
        final SavingTargetList.SavingTargetEntry target = ((SavingTargetList.ListItem) renderer.item).target;

        Intent data = new Intent();
        // onActivityResult reads this id back from the request data to find the target again with
        // findTarget.
        data.putExtra("EXTRA_ITEMID", target.id);

        // Selecting first moves the highlight, and may open the detail, before any dialog appears.
        fragment.selectItem(fragment.viewModel3.indexOfTarget(target.id));
        // Example: if ordinalMap holds 4 at this status's index, the finished dialog with an edit
        // button is shown. A 0 entry falls to default.
        switch (SavingTargetTypeMap.ordinalMap[Bits.stateIndex(target.status)]) {
            case 1:
            case 2:
            case 3: {
                GeneralPurposeDialog2.Builder builder = GeneralPurposeDialog2.newBuilder();
                builder.addButton(R.id.dialog_action_ok);
                builder.messageRes = R.string.SAVINGS_STATE_PENDING;
                builder.showDefault(fragment.getFragmentManager());
                break;
            }
            case 4: {
                GeneralPurposeDialog2.Builder builder = GeneralPurposeDialog2.newBuilder();
                builder.addButton(R.id.dialog_button_cancel);
                builder.addButtonWithCode(R.id.dialog_edit, R.string.EDIT);
                builder.messageRes = R.string.SAVINGS_STATE_FINISHED;
                builder.cancelCodeDefault = R.id.dialog_button_cancel;
                // With ANALYSIS_EDIT_REQUEST, a dialog_edit result makes onActivityResult open the
                // edit screen for this target.
                builder.requestCode = SavingTargetListFragment.ANALYSIS_EDIT_REQUEST;
                builder.requestData = data;
                builder.showDefault(fragment.getFragmentManager());
                break;
            }
            case 5: {
                GeneralPurposeDialog2.Builder builder = GeneralPurposeDialog2.newBuilder();
                builder.addButton(R.id.dialog_button_cancel);
                builder.addButtonWithCode(R.id.dialog_edit, R.string.SAVINGS_STATE_CANCEL_EDIT);
                builder.messageRes = R.string.SAVINGS_STATE_CANCEL;
                builder.cancelCodeDefault = R.id.dialog_button_cancel;
                // With ANALYSIS_REQUEST, a dialog_edit result makes onActivityResult run
                // CloseSavingTargetTask for this target in the background.
                builder.requestCode = SavingTargetListFragment.ANALYSIS_REQUEST;
                builder.requestData = data;
                builder.showDefault(fragment.getFragmentManager());
                break;
            }
            default:
                break;
        }
    }
}
