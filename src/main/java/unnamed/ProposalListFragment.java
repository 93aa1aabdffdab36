/*
 * Shows a list of recurring-transaction proposals and lets the user accept all of them as
 * recurring rules with one button, or reject them one at a time with an animation. The view model
 * ProposalListState holds the items and a count. onRestoreExtraState wires the list, header,
 * footer and adapter, and on a fresh start launches ProposalLoadTask. onBindViewModel refreshes
 * the adapter and footer whenever the items change. The accept button lives either in a list
 * footer or in a fixed bottom bar, and updateFooterVisibility points footerButton at whichever one
 * is in use. Rejections go through RejectAnimationListener, which animates the row out, then
 * updates the stored proposal and removes the item.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.core.HomeActivity;
import de.welnezo.finanzassistent.core.MasterDetailFragment;
import de.welnezo.finanzassistent.core.SingleFragmentHostActivity;
import de.welnezo.finanzassistent.model.RecurringTxRule;
import de.welnezo.finanzassistent.model.RecurringTxRuleDao;
import de.welnezo.finanzassistent.model.RecurringTxRuleProposal;
import de.welnezo.finanzassistent.model.RecurringTxRuleProposalDao;
import de.welnezo.finanzassistent.model.bind.BaseAdapterListView;
import de.welnezo.finanzassistent.model.bind.BindableValue;
import de.welnezo.finanzassistent.model.bind.UiBinder;
import de.welnezo.finanzassistent.services.DataImportService;

import java.util.List;

/**
 * Displays recurring transaction proposals and allows quick creation of recurring transaction rules.
 */
public class ProposalListFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Fixed button bar outside the list; both it and footerView contain a positive_button.
     */
    public View bottomView;
    /**
     * headerView is either a view from the root layout (busy host) or one inflated and added as a
     * list header; footerView is inflated once and is added or removed as a list footer.
     */
    public View headerView, footerView;
    public ListView listView;
    /**
     * Adapter over viewModel.items; ProposalViewHolder also reads its count to hide the divider on
     * the last row.
     */
    public ItemAdapter<ProposalListState.ProposalItem> adapter;
    /**
     * Amount text colours read in onCreate: negativeColor for amounts of zero or less,
     * positiveColor otherwise.
     */
    public int positiveColor, negativeColor;
    /**
     * Number of reject animations in progress; onClick ignores new rejections while it is above
     * zero, and finishReject lowers it.
     */
    public int animatingCount = 0;

    public ProposalListState viewModel;
    /**
     * The latest reject animation, kept so onPause can cancel it.
     */
    public AnimatorSet animatorSet;
    public Button footerButton;
    /**
     * Opens the rule list; it is disabled when chosen and enabled again in onPrepareOptionsMenu.
     */
    public MenuItem menuItem;

    /**
     * Tracks an event only when the drawer reaches the OPENED state; other states are ignored.
     */
    @Dispatch
    public void onDrawerEvent(TransitionHolder event) {
        if (event.state == TransitionHolder.State.OPENED) {
            EventTracker.getInstance().trackSimpleEvent("Wiederk. Buchungen zu Sidemenu");
        }
    }

    @Override
    public void onRestoreExtraState(Bundle savedInstanceState) {
        // The base class holds the view model under a general type; the cast stores it under its
        // concrete type for the rest of the fragment.
        viewModel = (ProposalListState) super.viewModel;

        listView = (ListView) findTypedViewInRoot(R.id.proposal_list);
        bottomView = findViewInRoot(R.id.recurring_proposal_bottom);

        // Inflated with the list as parent for its layout params but not attached; addFooterView
        // below attaches it.
        footerView = getActivityInflater().inflate(2131493289, listView, false);

        // A busy host supplies its own header in the root layout, so only the non-busy case adds a
        // list header; updateFooterVisibility measures whichever view is chosen here.
        if (isHostBusy()) {
            headerView = findViewInRoot(R.id.busy_header_view);
        } else {
            // if not busy mode, use our own header view
            headerView = getActivityInflater().inflate(2131493290, listView, false);
            listView.addHeaderView(headerView, null, false);
        }
        // Attached up front; updateFooterVisibility may remove it and add it back later, checking
        // getFooterViewsCount first.
        listView.addFooterView(footerView, null, false);

        // Starts with the bottom bar's button; updateFooterVisibility may move the reference to
        // the footer's copy.
        footerButton = (Button) bottomView.findViewById(R.id.positive_button);
        footerButton.setOnClickListener(this);

        adapter = new ItemAdapter<>(getActivityInflater(), new ProposalItemFactory());
        adapter.setItems(viewModel.items);
        listView.setAdapter(adapter);

        if (savedInstanceState == null) {
            // do only on freshly created fragments and not after an orientation change etc.
            App.execute(new ProposalLoadTask(viewModel));

            App.get(RecurringRuleHelper.class).startServiceForAllAccounts();

        } else {
            // update footer after orientation changed etc.
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        updateFooterVisibility();
                    }
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Colours are read here for ProposalViewHolder.release, and layoutResId is set before
        // super.onCreate is called.
        positiveColor = getResources().getColor(2131100089);
        negativeColor = getResources().getColor(2131100090);
        layoutResId = 2131493031;
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The title resource depends on whether the host is in busy mode.
        setTitleRes(isHostBusy()? 2131821485 : 2131821484);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // optionsMenu is a base-class field; menuItem is looked up so it can be toggled in
        // onOptionsItemSelected and onPrepareOptionsMenu.
        optionsMenu = menu;
        inflater.inflate(2131558420, menu);
        menuItem = menu.findItem(R.id.main_view_recurring);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.main_view_recurring:
                menuItem.setEnabled(false);
                Bundle newArgs = new Bundle();
                Bundle subFragmentArgs = new Bundle();
                // The inner bundle gives the rule list finish action 2; the outer bundle tells
                // MasterDetailFragment which master class to build and with which args.
                subFragmentArgs.putInt("EXTRA_ON_FINISH_EXECUTE_ACTION", 2);
                newArgs.putSerializable("MasterDetailFragment.MASTER_CLASS_KEY", RecurringRuleListFragment.class);
                newArgs.putBundle("MasterDetailFragment.MASTER_CLASS_ARGS_KEY", subFragmentArgs);
                // HomeActivity shows the fragment, SingleFragmentHostActivity replaces its current
                // one, and any other host throws.
                if ( getActivity() instanceof HomeActivity ) {
                    getHostActivityAs(HomeActivity.class).showFragment(MasterDetailFragment.class, true, newArgs);
                } else if ( getActivity() instanceof SingleFragmentHostActivity) {
                    getHostActivityAs(SingleFragmentHostActivity.class).replaceFragment(MasterDetailFragment.class, true, newArgs);
                } else {
                    // should never happen
                    throw new IllegalStateException("should never happen, we always use SingleFragmentHostActivity or HomeActivity");
                }
                break;
        }
        // The superclass still receives every selection, including the one handled here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling runs the set's cancel callback, so finishReject still updates the data and
        // lowers animatingCount; its finished flag stops the following end callback from repeating
        // that.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // menuItem is null until onCreateOptionsMenu has run.
        if(menuItem != null) {
            menuItem.setEnabled(true);
        }
    }

    @Override
    public void onClick(View clickedView) {

        switch (clickedView.getId()) {
            case R.id.positive_button: {
                // Disabled while the proposals are converted and enabled again before navigating
                // away.
                footerButton.setEnabled(false);
                // The tracked label is the number of items, written as text.
                EventTracker.getInstance().trackEvent("Wiederk. Buchungen Vorschlag", CategoryUiHelpers.newBuilder("").append(viewModel.items.size()).toString());
                // turn every proposal into a recurring transaction rule
                int index = viewModel.items.size();
                while (--index >= 0) {
                    Long proposalId = viewModel.items.get(index).proposalId;
                    if (proposalId != null) {
                        RecurringTxRuleProposal proposal = App.get(RecurringTxRuleProposalDao.class).load(proposalId);
                        if (proposal == null) {
                            continue;
                        }
                        // Each rule copies amount, first date, name, period, category and filter
                        // from its proposal, uses the LAST_VALUE prognosis, is marked as not
                        // system-provided and takes the next sort order.
                        RecurringTxRule rule = new RecurringTxRule();
                        rule.setAmount(proposal.getAmount());
                        rule.setDateOfFirstTransaction(proposal.getDateOfFirstTransaction());
                        rule.setName(proposal.getName());
                        rule.setPeriod(proposal.getPeriod());
                        rule.setPrognosisType(RecurringTxRuleEditor.PrognosisType.LAST_VALUE.code);
                        rule.setIsProvidedBySystem(Boolean.FALSE);
                        rule.setCategoryId(proposal.getCategoryId());
                        rule.setFilterId(proposal.getFilterId());
                        rule.setSortOrder(App.get(RecurringTxHelper.class).nextSortOrder());
                        // The proposal is deleted only after its rule is inserted, and both
                        // changes are posted to the event bus, old proposal first.
                        App.get(RecurringTxRuleDao.class).insert(rule);
                        App.get(RecurringTxRuleProposalDao.class).delete(proposal);
                        App.getEventBus().post(EntityChange.ofOld(proposal));
                        App.getEventBus().post(EntityChange.ofNew(rule));
                    }
                }
                // The loop does not remove items, so this checks the original list; categorisation
                // starts once for the whole batch.
                if (!viewModel.items.isEmpty()) {
                    DataImportService.startCategorizeTransactions();
                }
                footerButton.setEnabled(true);
                // With no rules or proposals left, the bookings screen is shown or, in other
                // hosts, the activity finishes; otherwise the rule list opens in a
                // MasterDetailFragment, and other hosts get no navigation.
                if(RecurringTxHelper.hasNoRulesOrProposals()) {
                    if ( getActivity() instanceof HomeActivity ) {
                        getHostActivityAs(HomeActivity.class).showFragment(RecurringBookingsFragment.class, true, null);
                    } else if ( getActivity() instanceof SingleFragmentHostActivity) {
                        getHostActivityAs(SingleFragmentHostActivity.class).replaceFragment(RecurringBookingsFragment.class, true, null);
                    } else {
                        getActivity().finish();
                    }
                } else {
                    Bundle newArgs = new Bundle();
                    newArgs.putSerializable("MasterDetailFragment.MASTER_CLASS_KEY", RecurringRuleListFragment.class);
                    if ( getActivity() instanceof HomeActivity ) {
                        getHostActivityAs(HomeActivity.class).showFragment(MasterDetailFragment.class, true, newArgs);
                    } else if ( getActivity() instanceof SingleFragmentHostActivity) {
                        getHostActivityAs(SingleFragmentHostActivity.class).replaceFragment(MasterDetailFragment.class, true, newArgs);
                    }
                }
                break;
            }

            case R.id.reject_proposal: {

                // Only reject buttons bound by ProposalViewHolder.release carry a Long tag; a null
                // or other tag is ignored.
                if (!(clickedView.getTag() instanceof Long)) {
                    return;
                }

                final Long proposalId = (Long) clickedView.getTag();

                if (animatingCount > 0) {
                    // only one rejection animation at a time
                    return;
                }

                // The counter is raised before the listener is added; finishReject lowers it
                // again.
                animatingCount += 1;
                // The listener finds the item's position in its constructor, so that position
                // reflects the list before this rejection.
                listView.getViewTreeObserver().addOnPreDrawListener(new RejectAnimationListener(proposalId));

                // the next operation triggers the OnPreDraw fired by addOnPreDrawListener()
                listView.requestLayout();

                // count is read before the item is removed, so 1 means this rejection empties the
                // list.
                int count = viewModel.count.getValue2();
                if (count == 1) {
                    // the last proposal is being rejected, leave this screen after the animation
                    rootView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // With no activity left by the time this runs, all three checks fail
                            // and nothing happens.
                            if (getActivity() instanceof HomeActivity) {
                                getHostActivityAs(HomeActivity.class).showFragment(RecurringBookingsFragment.class, true, null);
                            } else if (getActivity() instanceof SingleFragmentHostActivity) {
                                getHostActivityAs(SingleFragmentHostActivity.class).replaceFragment(RecurringBookingsFragment.class, true, null);
                            } else if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }
                    }, 600L);

                    // fade out the button bar
                    if (isHostBusy()) {
                        // In busy mode only the button fades. Otherwise the whole bar fades and
                        // slides down by its own measured height. Each end listener hides the view
                        // and then restores alpha and translation, so a later show starts from the
                        // normal state.
                        footerButton.animate().setDuration(200L).alpha(0).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                footerButton.setVisibility(View.GONE);
                                footerButton.setAlpha(1f);
                            }
                        }).start();
                    } else {
                        bottomView.animate().setDuration(200L).alpha(0).translationY(bottomView.getMeasuredHeight()).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                bottomView.setVisibility(View.GONE);
                                bottomView.setAlpha(1f);
                                bottomView.setTranslationY(0f);
                            }
                        }).start();
                    }
                }
                break;
            }
        }
    }

    /**
     * Shows or hides the footer depending on space constraints.
     */
    public void updateFooterVisibility() {
        // Compares the height left for rows (root minus header minus bottom bar) with a number of
        // rows times the fixed item height.
        int rootHeight = rootView.getHeight();
        int headerHeight = headerView.getHeight();
        int footerHeight = bottomView.getHeight();
        int singleItemHeight = getResources().getDimensionPixelSize(2131165748);
        boolean showAllItems;
        if (isHostBusy()) {
            // Busy host, e.g. 1000 px root, 200 header, 100 bar, 80 px rows and a threshold of 10:
            // 700 > 800 is false, so the bottom bar is used.
            showAllItems = (rootHeight - headerHeight - footerHeight > ObjectUtils2.intOrDefault(viewModel.threshold.getValue(), 0) * singleItemHeight);
        } else {
            // Non-busy host, e.g. 700 px free and 9 items of 80 px: 700 <= 720 is true, so the
            // button goes into the list footer.
            showAllItems = rootHeight - headerHeight - footerHeight <= viewModel.items.size() * singleItemHeight;
        }

        int count = viewModel.count.getValue2();
        if (showAllItems) {
            bottomView.setVisibility(View.GONE);
            // The footer is added only when none is present, so repeated calls do not attach it
            // twice.
            if (listView.getFooterViewsCount() == 0) {
                listView.addFooterView(footerView, null, false);
            }
            // footerButton is rebound on each call to the copy in use, and this fragment is set as
            // its listener again.
            footerButton = (Button) footerView.findViewById(R.id.positive_button);
            footerButton.setOnClickListener(this);
        } else {

            // The bar is shown only while count is non-zero.
            bottomView.setVisibility((count != 0) ? View.VISIBLE : View.GONE);
            listView.removeFooterView(footerView);

            // since footer view is gone, set the reference to the button in the bottom view
            footerButton = (Button) bottomView.findViewById(R.id.positive_button);
            footerButton.setOnClickListener(this);
        }

        // For count zero the label is left unchanged; otherwise the label for 1 or the label for
        // more is formatted with count.
        if( count > 0 ) {
            final int buttonLabelResId = (count == 1) ? 2131821478 : 2131821477;
            footerButton.setText(getString(buttonLabelResId, count));
        }
    }

    @Override
    public void onBindViewModel(UiBinder uiBinder) {
        viewModel = (ProposalListState) super.viewModel;
        // The items are bound read-only; on each change the listener pushes the new list into the
        // adapter, if it exists, and recomputes the footer.
        uiBinder.builder(viewModel.items, new BaseAdapterListView<>(adapter))
                .addOnValueChangedListener(new BindableValue.OnValueChangedListener<List<ProposalListState.ProposalItem>>() {
                    @Override
                    public void onValueChanged(BindableValue<List<ProposalListState.ProposalItem>> proposalItems) {
                        if (adapter != null) {
                            adapter.setItems(proposalItems.getValue());
                        }
                        updateFooterVisibility();
                    }
                })
                .readOnly()
                .build();
    }

    @Override
    public Parcelable createViewModel() {
        // The new state is kept in the field as well as returned to the base class.
        viewModel = new ProposalListState();
        return viewModel;
    }

    /**
     * Row holder for one proposal; createView finds the subviews once, and release fills them from
     * item.
     */
    public class ProposalViewHolder extends ViewHolderBase<ProposalListState.ProposalItem> {

        public View container, divider;
        public ImageView iconView, rejectButton;
        public TextView amountText, titleText, categoryText, noteText;

        @Override
        public View createView(LayoutInflater inflater, ViewGroup parent) {
            View result = inflater.inflate(2131493182, parent, false);
            container = result.findViewById(R.id.proposal_container);
            divider = result.findViewById(R.id.transaction_divider);
            amountText = (TextView) result.findViewById(R.id.amount_text);
            titleText = (TextView) result.findViewById(R.id.title_text);
            categoryText = (TextView) result.findViewById(R.id.category_text);
            noteText = (TextView) result.findViewById(R.id.note_text);
            iconView = (ImageView) result.findViewById(R.id.category_image);
            rejectButton = (ImageView) result.findViewById(R.id.reject_proposal);
            return result;
        }

        @Override
        public void release() {
            ProposalListState.ProposalItem item = this.item;
            // Alpha and visibility are reset because the reject animation fades and hides the
            // container of a row that may be reused.
            container.setAlpha(1f);
            container.setVisibility(View.VISIBLE);
            // The divider is hidden only on the adapter's last row.
            divider.setVisibility((index == adapter.getCount() - 1) ? View.GONE : View.VISIBLE);
            titleText.setText(item.title);
            amountText.setText(AmountFormatter.formatEuro(item.amount));
            // Zero counts as negative: amounts at or below 0.0 take negativeColor.
            amountText.setTextColor((item.amount.doubleValue() <= 0.0) ? negativeColor : positiveColor);
            categoryText.setText(item.category.getName());
            iconView.setImageResource(CategoryIcon.fromCode(item.category.getIcon()).iconResId);
            noteText.setText(item.note);
            // The tag carries the proposal id that the reject case in onClick reads back.
            rejectButton.setTag(item.proposalId);
            rejectButton.setOnClickListener(ProposalListFragment.this);
        }
    }

    /**
     * Single view type: getViewType always returns 0 and every holder is a ProposalViewHolder.
     */
    public class ProposalItemFactory implements ItemSelector {
        @Override
        public int getLayoutRes() {
            return 1;
        }

        @Override
        public ViewHolderBase<ProposalListState.ProposalItem> createHolder(boolean expectNull, int type) {
            return new ProposalViewHolder();
        }

        @Override
        public int getViewType(Object item) {
            ProposalListState.ProposalItem proposalItem = (ProposalListState.ProposalItem) item;
            return 0;
        }
    }

    /**
     * One-shot listener that animates a rejected row out on the next draw and then records the
     * rejection.
     */
    public class RejectAnimationListener implements ViewTreeObserver.OnPreDrawListener {

        public int position;
        public Long proposalId;

        public RejectAnimationListener(Long proposalId) {

            this.proposalId = proposalId;
            // calculate and cache the index in the list of items for this proposalId
            int i = 0;
            // Matching uses null-tolerant equality and stops at the first hit; position stays -1
            // if no item has the id.
            position = -1;
            for (ProposalListState.ProposalItem pi : viewModel.items.getValue2()) {
                if (ObjectUtils2.equalNullable(proposalId, pi.proposalId)) {
                    position = i;
                    break;
                }
                i += 1;
            }
        }

        @Override
        public boolean onPreDraw() {

            listView.getViewTreeObserver().removeOnPreDrawListener(this);

            // Converts the adapter position to a child index, because header rows come first and
            // only visible rows are children; e.g. 1 header, position 5 and first visible 3 give
            // child 3.
            final View itemView = listView.getChildAt(listView.getHeaderViewsCount() + position - listView.getFirstVisiblePosition());
            final View container = itemView.findViewById(R.id.proposal_container);
            final View content = itemView.findViewById(R.id.transaction_item);

            // If the row has no container, nothing is animated and the item stays in the list.
            if (container != null) {

                final int height = container.getHeight();
                // Step one fades the container from 1 to 0; step two shrinks content from the
                // container's height to 0 by rewriting its layout height on each frame.
                ObjectAnimator hideFadeAnimator = ObjectAnimator.ofFloat(container, "alpha", 1f, 0f);
                ValueAnimator contentSizeAnimator = ValueAnimator.ofInt(height, 0);

                hideFadeAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // After the fade the container is hidden and content takes its place at
                        // the same height, so the shrink starts without a jump.
                        container.setVisibility(View.GONE);
                        content.getLayoutParams().height = height;
                        content.setVisibility(View.VISIBLE);
                    }
                });

                contentSizeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        content.getLayoutParams().height = (Integer) valueAnimator.getAnimatedValue();
                        content.requestLayout();
                    }
                });

                animatorSet = new AnimatorSet();
                animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
                animatorSet.playSequentially(hideFadeAnimator, contentSizeAnimator);
                // The duration applies to each child, so the fade and the shrink take 250 ms each.
                animatorSet.setDuration(250L);
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        finishReject();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                        finishReject();
                    }

                    // Guards against running twice when a cancel is followed by an end callback.
                    private boolean finished;

                    private void finishReject() {
                        if (finished) {
                            return;
                        }
                        finished = true;
                        animatingCount -= 1;
                        ProposalListState state = viewModel;
                        Long rejectedId = proposalId;
                        // A null id becomes -1, so null, zero or negative ids skip the database
                        // update and the list removal; the content is still hidden.
                        if (ObjectUtils2.longOrDefault(rejectedId, -1L) > 0L) {
                            if (rejectedId != null) {
                                RecurringTxRuleProposal proposal = App.get(RecurringTxRuleProposalDao.class).load(rejectedId);
                                if (proposal != null) {
                                    EntityChange.Builder<RecurringTxRuleProposal> update = EntityChange.builderWithOld(proposal);
                                    // A null rejection count starts at 1, otherwise it is
                                    // incremented; the rejection date is then set to now before
                                    // saving.
                                    Integer rejectionCount = proposal.getRejectionCount();
                                    proposal.setRejectionCount(rejectionCount == null ? 1
                                            : rejectionCount.intValue() + 1);
                                    proposal.setRejectionDate(DateUtils2.now());
                                    App.get(RecurringTxRuleProposalDao.class).update(proposal);
                                    // The change event carries the proposal as it was before the
                                    // update and a copy made after it.
                                    EventBus changeBus = App.getEventBus();
                                    update.newValue = update.copyOf(proposal);
                                    changeBus.post(update.build());
                                }
                            }
                            for (int i = 0; i < state.items.size(); i++) {
                                ProposalListState.ProposalItem item = state.items.get(i);
                                if (ObjectUtils2.equalNullable(item.proposalId, rejectedId)) {
                                    // count is set to the size before removal minus one and the
                                    // item is then removed, so count matches the new size; only
                                    // the first matching item is removed.
                                    state.count.setValue2(state.items.size() - 1);
                                    state.items.remove(item);
                                    break;
                                }
                            }
                        }
                        // Hiding content removes the collapsed placeholder from the row.
                        content.setVisibility(View.GONE);
                    }
                });
                animatorSet.start();
            }

            // Returning true lets the current frame draw; the animation shows on the frames that
            // follow.
            return true;
        }
    }
}
