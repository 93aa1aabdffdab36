/*
 * Shows one account's page with a forecast: the fragment gets its layout in onCreate, then
 * onViewCreated reads the account from the fragment arguments and passes it to bindAccountItem.
 * bindAccountItem fills the title, icon, balances, forecast sums and dates, and picks the forecast
 * label by comparing today with the payday held in DayOfMonthStore. It also sets click handlers on
 * the forecast date label and the page view.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.welnezo.finanzassistent.core.App;

import java.util.Calendar;

public final class AccountDetailFragment2 extends AccountPageFragment {

    /**
     * Holder with no members of its own; its two constructors only chain to each other.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Payday store fetched from App once, when the fragment is constructed; getDayOfMonth may
     * return null when no payday is set.
     */
    public final DayOfMonthStore paymentDayProvider = App.get(DayOfMonthStore.class);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, so the value is in place before the fragment's view is created
        // later in the lifecycle.
        this.layoutResId = R.layout.fragment_account_detail2;
    }

    @Override
    public void bindAccountItem(AccountItem accountItem) {
        Intrinsics.checkNotNullParameter(accountItem, "accountItem");
        // Only forecast accounts are accepted; any other AccountItem kind fails here with a
        // ClassCastException.
        AccountItem.AccountWithForecast accountData = (AccountItem.AccountWithForecast) accountItem;
        // Passes the account number to the inherited setAccountNumber before any view is looked
        // up.
        setAccountNumber(accountData.accountNumber);

        View findViewById = findViewByIdAs(R.id.account_balance);
        // Only the balance view is checked for null here; the other lookups below are cast without
        // a check.
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewByIdAs<TextView>(R.id.account_balance)");
        TextView tvAccountBalance = (TextView) findViewById;
        TextView tvAccountTitle = (TextView) findViewByIdAs(R.id.account_title);
        ImageView ivAccountIcon = (ImageView) findViewByIdAs(R.id.icon);
        TextView balanceForeCasted = (TextView) findViewByIdAs(R.id.account_balance_forecasted);
        TextView tvForecastDate = (TextView) findViewByIdAs(R.id.account_forecast_date);
        TextView accountNumber = (TextView) findViewByIdAs(R.id.account_number);
        TextView tvRemainingExpenditure = (TextView) findViewByIdAs(R.id.account_forecast_remaining_expenditure);
        TextView tvRemainingIncoming = (TextView) findViewByIdAs(R.id.account_income_forecast);
        TextView tvForecastSince = (TextView) findViewByIdAs(R.id.account_forecast_since_date);

        //set view
        tvAccountTitle.setText(accountData.name);
        ivAccountIcon.setImageResource(accountData.iconResId);
        tvAccountBalance.setText(AmountFormatter.formatEuro(Double.valueOf(accountData.balance)));
        // When balance colouring is turned off, the balance keeps the view's default text colour.
        if (!isBalanceColorDisabled()) {
            BalanceStyler.Companion balanceStyler = BalanceStyler.Companion;
            Context requireContext = requireContext();
            Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
            balanceStyler.applyAmountColor(tvAccountBalance, requireContext, accountData.balance);
        }
        balanceForeCasted.setText(AmountFormatter.formatEuro(Double.valueOf(accountData.forecastBalance)));
        // "Today" comes from the DateHolder's getNow, converted to a Calendar, not from the system
        // clock directly.
        Calendar c = DateUtils2.toCalendar(App.get(DateHolder.class).getNow());
        int day = c.get(Calendar.DAY_OF_MONTH);
        Integer dayOfMonth = paymentDayProvider.getDayOfMonth();
        // Depends on the month and year, e.g. 30 for April or 29 for a leap-year February.
        int lastDayOfMonth = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Parsed as (payday set, not the 1st, and today is the day before it) or (no payday, and
        // today is the month's last day). Payday 15 and today 14 gives true; no payday and April
        // 30 gives true; payday 1 never gives true.
        boolean isLastDayOfMonth =
                dayOfMonth != null && dayOfMonth != 1 && day == dayOfMonth - 1 || dayOfMonth == null && day == lastDayOfMonth;
        if (isLastDayOfMonth) {
            tvForecastDate.setText(getString(R.string.forecast_until_payday));
        } else {
            tvForecastDate.setText(getString(R.string.forecast_until, accountData.forecastDateText));
        }
        accountNumber.setText(accountData.accountNumber);
        tvRemainingExpenditure.setText(AmountFormatter.formatEuro(Double.valueOf(accountData.forecastExpenditureAmount)));
        tvRemainingIncoming.setText(AmountFormatter.formatEuro(Double.valueOf(accountData.forecastIncomingAmount)));
        tvForecastSince.setText(getString(R.string.remaining_expenses_since, accountData.forecastSinceDateText));

        //set account info data in tooltip

        Intrinsics.checkNotNullExpressionValue(tvForecastDate, "tvForecastDate");

        // Packs the account id and five amounts into one value holder, which the forecast date
        // label's click handler carries.
        NumericValueHolder tooltipData = new NumericValueHolder();
        tooltipData.longValue.setValue2(accountData.id);
        tooltipData.doubleValue1.setValue2(accountData.balance);
        tooltipData.doubleValue2.setValue2(accountData.forecastExpenditureAmount);
        tooltipData.doubleValue3.setValue2(accountData.forecastIncomingAmount);
        tooltipData.doubleValue4.setValue2(accountData.forecastBalance);
        tooltipData.doubleValue5.setValue2(accountData.prebookedTransactionBalance);

        tvForecastDate
                .setOnClickListener(
                        new ClickHandler(this, tooltipData, 6));
        // getView may be null here, in which case the page gets no click handler.
        View view = getView();
        if (view != null) {
            view
                    .setOnClickListener(
                            new ClickHandler(this, accountData, 5));
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        Bundle bundle = this.getArguments();
        // Missing arguments and a missing "ARG_ACCOUNT_DATA" entry both give null.
        AccountItem.AccountWithForecast arguments = bundle == null ? null : (AccountItem.AccountWithForecast) bundle.getParcelable("ARG_ACCOUNT_DATA");
        if (arguments == null) {
            throw new IllegalArgumentException("Required value was null.");
        }

        // The base class's onViewCreated runs before binding.
        super.onViewCreated(view, savedInstanceState);
        bindAccountItem(arguments);
    }

    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }

    }
}
