/*
 * Binds one saving-target list item to its row views and drives the row's animated parts.
 * onViewReady must run first: it inflates the row layout and looks up every view the other methods
 * write to. release fills in the title, date or placeholder, amounts and status colours from
 * item.target, then calls updateSecondaryAmount(0). updateProgress and updateSecondaryAmount take
 * phase fractions from the caller, which feed the circular progress view and interpolate the
 * secondary amount text.
 */
package de.welnezo.finanzassistent.features.savingtarget.list;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenbevex.bestsignswtoken.R;

import de.welnezo.finanzassistent.core.App;

import unnamed.AmountFormatter;
import unnamed.DateUtils2;
import unnamed.LayoutFragment;

public class SavingTargetViewHolder extends LayoutFragment<SavingTargetList.ListItem> {
    public FrameLayout container2;
    public View selectionMarker;
    public TextView titleView;
    public TextView primaryAmountView;
    public TextView secondaryAmountView;
    public TextView balanceView;
    public CircularProgressView progressView;

    @Override public void onViewReady() {
        inflateLayout(R.layout.list_item_savings_target);
        container2 = (FrameLayout) findViewById2(R.id.selected);
        titleView = (TextView) findViewById2(R.id.saving_target_title);
        primaryAmountView = (TextView) findViewById2(R.id.saving_target_primary_amount);
        secondaryAmountView = (TextView) findViewById2(R.id.saving_target_secondary_amount);
        balanceView = (TextView) findViewById2(R.id.saving_target_balance_amount);
        progressView = (CircularProgressView) findViewById2(R.id.saving_target_progress);
        selectionMarker = findViewById2(R.id.saving_target_selection_marker);
    }

    @Override public void release() {
        SavingTargetList.SavingTargetEntry e = item.target;

        // Every bound value comes from item.target, while the open/closed branch below reads
        // item.isOpen.
        titleView.setText(e.name);
        // Open targets show their target date, or placeholder text if none is saved. Closed
        // targets show the close date.
        if (item.isOpen) {
            // open: show end date
            if (e.targetDate != null) {
                primaryAmountView.setText(DateUtils2.formatDate(e.targetDate));
            } else { // no end date saved: show placeholder text
                primaryAmountView.setText(App.context.getString(R.string.in_app));
            }
        } else {
            // Closed targets always show the close date here.
            primaryAmountView.setText(DateUtils2.formatDate(e.closeDate));
        }
        // This projected amount is replaced by updateSecondaryAmount(0) below whenever both the
        // current and projected amounts are known.
        secondaryAmountView.setText(AmountFormatter.formatEuro(e.projectedAmount));

        // Target goal
        balanceView.setText(e.goalAmount != null ? AmountFormatter.formatEuro(e.goalAmount) : "-");
        // Show the marker only for open targets whose status is not 1
        selectionMarker.setVisibility((!e.isOpen() || e.status == 1) ? View.GONE : View.VISIBLE);
        // An open target with status 2 or 3 gets dunkelgelb for its date; every other case gets
        // blau.
        primaryAmountView.setTextColor(
            e.isOpen() ?
                (e.status == 2 || e.status == 3
                    ? container.getResources().getColor(R.color.dunkelgelb)
                    : container.getResources().getColor(R.color.blau)
                ) : container.getResources().getColor(R.color.blau));
        // An open target with status 4, 5 or 6 gets dunkelgelb for its amount; every other case
        // gets postgelb.
        secondaryAmountView.setTextColor(e.isOpen() ?
            (e.status == 4 || e.status == 5 || e.status == 6
                ? container.getResources().getColor(R.color.dunkelgelb)
                : container.getResources().getColor(R.color.postgelb)
            ) : container.getResources().getColor(R.color.postgelb));
        // At phase 0 the text shows the current amount, so the row starts at the value the
        // animation begins from.
        updateSecondaryAmount(0);
    }

    public void updateProgress(float phaseOne, float phaseTwo) {
        SavingTargetList.SavingTargetEntry e = item.target;

        boolean isClosed = !e.isOpen();
        progressView.setClosed(isClosed);
        // targetAmount is preferred as the reference for the previous state; goalAmount is used
        // when targetAmount is null.
        Double referenceAmount = e.targetAmount != null ? e.targetAmount : e.goalAmount;

        // The current state is created lazily; getPreviousState is assumed to exist already.
        if (progressView.getCurrentState() == null) {
            progressView.setCurrentState(new CircularProgressView.ProgressState());
        }
        // The current state takes projected, goal and transaction count; the previous state takes
        // current, reference and 0.
        progressView.getCurrentState().setValues(e.projectedAmount, e.goalAmount, e.transactionCount);
        progressView.getPreviousState().setValues(e.currentAmount, referenceAmount, 0);

        // && binds tighter than ||, so the view is shown when both projected and goal amounts are
        // set, or whenever a close date exists. INVISIBLE keeps its layout space.
        if (e.projectedAmount != null && e.goalAmount != null || e.closeDate != null) {
            progressView.setVisibility(View.VISIBLE);
        } else {
            progressView.setVisibility(View.INVISIBLE);
        }

        progressView.setPhaseOneFraction(phaseOne);
        progressView.setPhaseTwoFraction(phaseTwo);
        // Dirty entries ignore the passed phases and jump to phase one 0 and phase two 1.
        if (e.dirty) {
            progressView.setPhaseOneFraction(0);
            progressView.setPhaseTwoFraction(1);
        }

        progressView.invalidate();
    }

    public void updateSecondaryAmount(float phaseTwo) {
        SavingTargetList.SavingTargetEntry e = item.target;

        // Skipped when either amount is null, which leaves the earlier text. Example: current 100,
        // projected 250, phaseTwo 0.4 gives 100 + 150 × 0.4 = 160.
        if (e.currentAmount != null && e.projectedAmount != null) {
            // Interpolate between the current and the projected amount.
            secondaryAmountView.setText(AmountFormatter.formatEuro(e.currentAmount + (e.projectedAmount - e.currentAmount) * phaseTwo));
        }
    }
}
