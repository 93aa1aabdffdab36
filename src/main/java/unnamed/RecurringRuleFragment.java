package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbevex.bestsignswtoken.R;
import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.model.Kategorie;
import de.welnezo.finanzassistent.model.KategorieDao;
import de.welnezo.finanzassistent.model.RecurringTxRule;
import de.welnezo.finanzassistent.model.RecurringTxRuleDao;
import de.welnezo.finanzassistent.model.bind.FragmentTitleStringView;
import de.welnezo.finanzassistent.model.bind.TextViewCharSequenceView;
import de.welnezo.finanzassistent.model.bind.TextViewDoubleView;
import de.welnezo.finanzassistent.model.bind.TextViewEnumView;
import de.welnezo.finanzassistent.model.bind.TextViewStringView;
import de.welnezo.finanzassistent.model.bind.UiBinder;
import de.welnezo.finanzassistent.model.bind.ValueFormatter;
import de.welnezo.finanzassistent.model.bind.ViewVisibilityBooleanView;
import de.welnezo.finanzassistent.model.bind.ViewVisibilityViewView;
import de.welnezo.finanzassistent.services.DataImportService;

/**
 * Read-only detail screen for one recurring rule. It reloads statistics when an import broadcast
 * reports state 11.
 */
public class RecurringRuleFragment extends BaseFragment implements android.view.View.OnClickListener, Labeled {
    public static final int NO_FLAGS = 0x0;

    public TextView nameView;
    public TextView editButton;
    public TextView categoryNameView;
    public ImageView categoryIcon;
    public TextView titleView;

    public ViewGroup detailsGroup;
    public ViewGroup periodGroup;
    public ViewGroup endGroup;
    public ViewGroup noteGroup;

    public TextView typeView;
    public TextView dateView;
    public TextView statusView;
    public TextView amountView;

    public RecurringTxRuleEditor model;

    public ImportStateReceiver importReceiver = new ImportStateReceiver();

    @Override
    public void onRestoreExtraState(Bundle savedInstanceState) {
        // Layout transitions are enabled on the root and its direct child groups only; deeper
        // groups are not touched.
        final ViewGroup rootView = (ViewGroup) findTypedViewInRoot(R.id.root_view);
        ViewUtils.enableLayoutTransitions(rootView);
        for (int i = 0; i < rootView.getChildCount(); i++) {
            View child = rootView.getChildAt(i);
            if(child instanceof ViewGroup) {
                ViewUtils.enableLayoutTransitions((ViewGroup) child);
            }
        }

        // viewModel must be a RecurringTxRuleEditor, which is what createViewModel returns.
        model = (RecurringTxRuleEditor) viewModel;

        navigator.refresh();

        nameView = (TextView) findTypedViewInRoot(R.id.text_tx_name);
        editButton = (TextView) findTypedViewInRoot(R.id.edit_button);
        categoryNameView = (TextView) findTypedViewInRoot(R.id.text_edit_category);
        titleView = (TextView) findTypedViewInRoot(R.id.text_date);
        categoryIcon = (ImageView) findTypedViewInRoot(R.id.image_category);
        // The default icon is set first so the view has one before the category lookup.
        categoryIcon.setImageResource(CategoryIcon.DEFAULT.iconResId);

        detailsGroup = (ViewGroup) findTypedViewInRoot(R.id.details_group);
        periodGroup = (ViewGroup) findTypedViewInRoot(R.id.period_group);
        endGroup = (ViewGroup) findTypedViewInRoot(R.id.end_group);
        noteGroup = (ViewGroup) findTypedViewInRoot(R.id.view_group2);

        typeView = (TextView) findTypedViewInRoot(R.id.text_type);
        dateView = (TextView) findTypedViewInRoot(R.id.text_next_date);
        statusView = (TextView) findTypedViewInRoot(R.id.text_progress_status);
        amountView = (TextView) findTypedViewInRoot(R.id.text_amount);

        editButton.setOnClickListener(this);

        Kategorie category = null;
        // -1 marks a rule without a category, and in that case the DAO is not queried.
        if(model.categoryId != -1L) {
            KategorieDao dao = App.getDao(KategorieDao.class);
            category = dao.load(model.categoryId);
        }
        // Reached when there is no category id and also when load returns null. The name is
        // blanked and a fixed icon is shown.
        if(category == null) {
            categoryNameView.setText("");
            categoryIcon.setImageResource(2131231009);
        } else {
            categoryIcon.setImageResource(CategoryIcon.fromCode(category.getIcon()).iconResId);
            categoryNameView.setText(category.getName());
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.edit_button) {
            // start Rule Fragment
            RecurringTxRule rule = model.buildRule(true);
            int noFlags = RecurringTxFragment.NO_FLAGS;
            Bundle bundle = new Bundle();
            // The next screen receives the id of the built rule under "ruleId".
            bundle.putLong("ruleId", rule.getId());
            navigator.startForResult(
                RecurringTxFragment.class,
                bundle,
                1302
            );
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title, the layout and the options-menu flag are set in onCreate, before any view is
        // created.
        setTitleRes(R.string.title_recurring_details);
        layoutResId = R.layout.recurring_details_view;
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        optionsMenu = menu;
        inflater.inflate(R.menu.menu_budget_details, menu);
    }

    @Override
    public void onPause() {
        super.onPause();
        // This must stay paired with the registration in onResume, because unregistering a
        // receiver that is not registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(importReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed, so broadcasts that arrive in the background are not seen.
        getActivity().registerReceiver(importReceiver, new IntentFilter(DataImportService.refreshStateAction));
    }

    @Override
    public void onBindViewModel(UiBinder uiBinder) {
        // Re-read from viewModel so the bindings below use the current editor.
        model = (RecurringTxRuleEditor) viewModel;

        // Every binding in this method is built readOnly.
        uiBinder.builder(model.period, new TextViewEnumView(typeView) {
            @Override
            public CharSequence enumToText(Enum value) {
                RecurrencePeriod period = (RecurrencePeriod) value;
                // A null period shows no text.
                return (period == null? null: period.getLabel(getResources()));
            }
        }).readOnly().build();

        uiBinder.builder(model.prognosisType, new TextViewEnumView(dateView) {
            @Override
            public CharSequence enumToText(Enum value) {
                RecurringTxRuleEditor.PrognosisType e = (RecurringTxRuleEditor.PrognosisType) value;
                // The enum value only decides between null and text; the text itself comes from
                // getPrognosisText().
                return (e == null)? null : model.currentPrognosisText();
            }
        }).readOnly().build();

        uiBinder.builder(model.ruleName, new FragmentTitleStringView(this)).readOnly().build();

        uiBinder.builder(model.countText, new TextViewStringView(editButton))
            .addModelToViewValueFormatter(new ValueFormatter() {
                @Override
                public Object onFormatValue(Object value) {
                    final String countText = (String) value;
                    // Example: countText "3" gives the txs_count_text string, a space, then "3".
                    final String formattedText = getString(R.string.txs_count_text) + " " + countText;
                    return formattedText;
                }
            }).readOnly().build();

        // The same visibility drives both the edit button and the follow arrow.
        uiBinder.builder(model.statisticsVisibility, new ViewVisibilityViewView(editButton)).readOnly().build();
        uiBinder.builder(
                model.statisticsVisibility,
            new ViewVisibilityViewView(findViewInRoot(R.id.follow_arrow)))
                .readOnly().build();

        StringUtils.bindReadOnly(uiBinder, model.dateText, new TextViewStringView(titleView));

        // Three groups follow isPeriodic, and each is set to VISIBLE or GONE.
        CategoryUiHelpers.bindVisibility(uiBinder, model.isPeriodic,
            new ViewVisibilityBooleanView(findViewInRoot(R.id.period_divider_group), android.view.View.VISIBLE, android.view.View.GONE, android.view.View.GONE));
        CategoryUiHelpers.bindVisibility(uiBinder, model.isPeriodic,
            new ViewVisibilityBooleanView(findViewInRoot(R.id.details_group), android.view.View.VISIBLE, android.view.View.GONE, android.view.View.GONE));
        CategoryUiHelpers.bindVisibility(uiBinder, model.isPeriodic,
            new ViewVisibilityBooleanView(findViewInRoot(R.id.divider_group), android.view.View.VISIBLE, android.view.View.GONE, android.view.View.GONE));

        // details_group is also driven by isPeriodic above, so two bindings set its visibility.
        uiBinder.builder(model.periodVisibility, new ViewVisibilityViewView(detailsGroup)).readOnly().build();
        uiBinder.builder(model.expenditureVisibility, new ViewVisibilityViewView(periodGroup)).readOnly().build();
        uiBinder.builder(model.incomeVisibility, new ViewVisibilityViewView(endGroup)).readOnly().build();
        uiBinder.builder(model.loadingVisibility, new ViewVisibilityViewView(noteGroup)).readOnly().build();

        uiBinder.builder(model.amountSign, new TextViewEnumView(statusView) {
            @Override
            public CharSequence enumToText(Enum value) {
                RecurringTxRuleEditor.AmountSign e = (RecurringTxRuleEditor.AmountSign) value;
                return (e == null? null : e.label);
            }
        }).readOnly().build();
        uiBinder.builder(model.amount, new TextViewDoubleView(amountView, true, true)).readOnly().build();

        uiBinder.builder(model.summaryText, new TextViewCharSequenceView(nameView)).readOnly().build();
        // Hides the name and its label together.
        uiBinder.builder(model.summaryVisibility, new ViewVisibilityViewView(nameView)).readOnly().build();
        uiBinder.builder(
                model.summaryVisibility,
            new ViewVisibilityViewView(findViewInRoot(R.id.text_rule_name_label)))
                .readOnly().build();
    }

    @Override
    public Parcelable createViewModel() {
        RecurringTxRuleEditor ruleEditor = new RecurringTxRuleEditor();
        ruleEditor.mode.setValue2(RecurringTxRuleEditor.Mode.DETAIL);
        Bundle args = getArguments();
        // Bundle.getLong returns 0 when "extraWkbId" is missing. getArguments() must not be null.
        long ruleId = args.getLong("extraWkbId");
        ruleEditor.bindRule(App.getDao(RecurringTxRuleDao.class).load(ruleId), null);
        return ruleEditor;
    }

    /**
     * Set outside the binder so the date text follows account changes.
     */
    @Dispatch
    public void onModelUpdated(AccountsUpdatedEvent modelEvent) {
        dateView.setText(model.currentPrognosisText());
    }

    public class ImportStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                final String extra = intent.getStringExtra("MODE");
                // Putting the constant first in equals also rejects a broadcast without a MODE
                // extra.
                if (!"categorize transactions".equals(extra)) {
                    return;
                }

                // A missing state reads as 0 and is ignored, like every value except 11.
                final int stateExtra = intent.getIntExtra("refresh.state", 0);
                switch (stateExtra) {
                    case 11:
                        model.refreshStatistics();
                        break;
                    default:
                        break;
                }
            } catch (Exception ignored) {
                int level = LogConfig.level;
            }
        }
    }
}
