/*
 * Edits a standing order's execution date, period and two integer spinner choices through a
 * `NotificationSettings` view model. `createViewModel` copies the order from the fragment
 * arguments and fills in a default date when it has none. `onRestoreExtraState` finds the views
 * that `onBindViewModel` then binds. The read-only date field opens a date picker with request
 * code 3, whose result `onActivityResult` writes back into the model. The preview menu item or the
 * toolbar close action sends `settingsValues` back as the host's OK result.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import de.welnezo.finanzassistent.R;
import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.model.bind.SimpleSpinnerEnumView;
import de.welnezo.finanzassistent.model.bind.SpinnerIntegerView;
import de.welnezo.finanzassistent.model.bind.TextViewDateView;
import de.welnezo.finanzassistent.model.bind.UiBinder;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Edits the date and schedule of a standing order and returns the edited model as result.
 * The date field is read-only and changed through a date picker.
 */
public class StandingOrderEditFragment extends BaseFragment {
	/**
	 * Key of the standing order in the arguments and in the result extras.
	 */
	private static final String EXTRA_STANDING_ORDER = "extraStandingOrderModel";
	public static final int NO_REQUEST_CODE = 0;
	public EditText dateField;
	public Spinner enumSpinner;
	public Spinner firstIntegerSpinner;
	public Spinner secondIntegerSpinner;
	public NotificationSettings model;

	/**
	 * Builds a spinner adapter over the given labels using the small row layout for the closed
	 * spinner and a separate drop-down layout for the list.
	 */
	public final SpinnerAdapter createAdapter(final List<String> list) {
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.row_small,
				android.R.id.text1, list) {
			@Override
			public View getDropDownView(int position, View convertView, ViewGroup parent) {
				final View dropDownView;
				final View v = dropDownView = super.getDropDownView(position, convertView, parent);
				final TextView textView = (TextView) dropDownView;
				// Turning off single-line mode is posted to the view's message queue, so it runs
				// after the adapter has returned the row; drop-down rows can then wrap long
				// labels.
				textView.post(new Runnable() {
					@Override
					public void run() {
						textView.setSingleLine(false);
					}
				});
				return v;
			}
		};
		adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		return adapter;
	}

	/**
	 * Puts `settingsValues` into a new Intent under `EXTRA_STANDING_ORDER`, reports OK and
	 * finishes the host. A null `settingsValues` throws instead, so no result is sent.
	 */
	public final void saveAndClose() {
		final Intent extra = new Intent();
		final Bundle bundle = new Bundle();

		if (model.settingsValues != null) {
			bundle.putParcelable(EXTRA_STANDING_ORDER, model.settingsValues);
			extra.putExtras(bundle);
			finishWithResult(Activity.RESULT_OK, extra);
			finishHost();
		} else {
			throw new IllegalArgumentException();
		}
	}

	@Override
	public void onRestoreExtraState(Bundle savedInstanceState) {
		// Takes the model from the base class's `viewModel`; `onBindViewModel` and the click
		// listener read these fields.
		model = (NotificationSettings) viewModel;
		dateField = (EditText) findViewInRoot(R.id.so_manage_date);
		enumSpinner = (Spinner) findViewInRoot(R.id.so_manage_spinner_period);
		firstIntegerSpinner = (Spinner) findViewInRoot(R.id.so_manage_spinner_month);
		secondIntegerSpinner = (Spinner) findViewInRoot(R.id.so_manage_spinner_which_day);

		// Blocks typing, so the date can only change through the picker opened on click.
		dateField.setFocusable(false);
		dateField.setKeyListener(null);

		dateField.setOnClickListener(new View.OnClickListener() {
			/**
			 * Called when a view has been clicked.
			 *
			 * @param v The view that was clicked.
			 */
			@Override
			public void onClick(View v) {
				final DatePickerFragment.DatePickerArgs datePickerParams = new DatePickerFragment.DatePickerArgs();

				// The minimum date is the current date in `DateUtils2.calendarZone` plus two days,
				// normalized the same way as the default in `createViewModel`.
				final java.util.Calendar calendarMinDate = java.util.Calendar.getInstance();
				calendarMinDate.setTime(DateUtils2.currentDate());
				DateUtils2.applyZone(calendarMinDate, DateUtils2.calendarZone);
				calendarMinDate.add(Calendar.DAY_OF_MONTH, 2);
				DateUtils2.normalizeDate(calendarMinDate, true, true, false);
				datePickerParams.minDate = calendarMinDate.getTime();

				// the maximum date continues from the minimum date
				final java.util.Calendar calendarMaxDate = calendarMinDate;
				// Because both names refer to one Calendar, `minDate` must already have been taken
				// with `getTime` before these changes.
				calendarMaxDate.add(Calendar.YEAR, 1);
				calendarMaxDate.set(Calendar.HOUR_OF_DAY, 0);
				calendarMaxDate.set(Calendar.MINUTE, 0);
				calendarMaxDate.set(Calendar.SECOND, 0);
				calendarMaxDate.set(Calendar.MILLISECOND, 0);
				// Moves to the last day of the month one year after the minimum, at midnight: a
				// minimum on day 10 of a month gives the last day of that month a year later.
				calendarMaxDate.set(Calendar.DAY_OF_MONTH, calendarMaxDate.getActualMaximum(Calendar.DAY_OF_MONTH));
				datePickerParams.maxDate = calendarMaxDate.getTime();

				datePickerParams.title = getActivity().getString(R.string.tx_view_date_picker_other_payment_date);
				datePickerParams.allowFutureDates = true;
				datePickerParams.allowPastDates = false;
				datePickerParams.allowWeekends = false;
				datePickerParams.selectedDate = model.settingsValues.executionDate.getValue();

				// Request code 3 is what `onActivityResult` checks for the picked date.
				DatePickerFragment.show((HostActivity) getActivity(), 3, datePickerParams);

			}

		});

		enumSpinner.setAdapter(createAdapter(model.labelsOne));
		firstIntegerSpinner.setAdapter(createAdapter(model.labelsTwo));
		secondIntegerSpinner.setAdapter(createAdapter(model.labelsThree));

		// A dialog keeps the default -1; otherwise the white color resource is used.
		int color = -1;
		if (!inDialog) {
			color = getContext().getColor(R.color.ds_primary_white);
		}
		findViewInRoot(R.id.so_manage_flex_backgrounded_layout).setBackgroundColor(color);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only the date picker's OK result is handled; other codes and cancelled picks leave the
		// model unchanged.
		if (requestCode == 3) {
			if (resultCode == Activity.RESULT_OK) {
				final DatePickerFragment.DatePickerArgs datePickerParams = (DatePickerFragment.DatePickerArgs) intent.getSerializableExtra("DatePickerFragment.ID_PARAMS");
				final Date dateToUse = datePickerParams.selectedDate;
				// A missing date keeps the current execution date.
				if (dateToUse != null) {
					model.settingsValues.executionDate.setValue2(dateToUse);
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// The layout and title are set before the base class creates the view.
		layoutResId = R.layout.swipeable_fragment_manage_standing_order;
		setTitleRes(R.string.tx_invoices_editStandingOrder);
	}

	@Override
	public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
		optionsMenu = menu;
		inflater.inflate(R.menu.standing_order_menu, menu);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Only the preview item saves and closes; every other item goes to the base class.
		if (item.getItemId() != R.id.menu_standing_order_preview) {
			return super.onOptionsItemSelected(item);
		}
		saveAndClose();
		return true;
	}

	@Override
	public void onBindViewModel(UiBinder binder) {
		// The date binding is read-only, so the view only shows the value, and changes come from
		// `onActivityResult`.
		binder.builder(model.settingsValues.executionDate, new TextViewDateView(dateField, "")).readOnly().build();
		binder.builder(model.settingsValues.subscriptionPeriod, new SimpleSpinnerEnumView<>(SubscriptionPeriod.class, enumSpinner)).build();
		binder.builder(model.flagOne, new SpinnerIntegerView(firstIntegerSpinner)).build();
		binder.builder(model.flagTwo, new SpinnerIntegerView(secondIntegerSpinner)).build();

	}

	@Override
	public Parcelable createViewModel() {
		model = new NotificationSettings();
		// Without the order in the arguments, `settingsValues` keeps whatever
		// `NotificationSettings` created.
		final StandingOrderModel standingOrderModel = (StandingOrderModel) getArguments().getParcelable(EXTRA_STANDING_ORDER);
		if (standingOrderModel != null) {
			model.settingsValues.copyFrom(standingOrderModel);
			if (model.settingsValues.executionDate.getValue() == null) {
				// default date: two days from now, adjusted
				final Calendar calendar = DateUtils2.currentCalendar();
				DateUtils2.applyZone(calendar, DateUtils2.calendarZone);
				calendar.add(Calendar.DAY_OF_MONTH, 2);
				DateUtils2.normalizeDate(calendar, true, true, false);
				model.settingsValues.executionDate.setValue2(calendar.getTime());
			}
		}

		return model;
	}

	@Override
	public boolean canHandleOption(int resourceId) {
		// Always reports the option as handled, but only the close action saves and returns the
		// result.
		if (resourceId == R.id.toolbar_action_close) {
			saveAndClose();
		}
		return true;
	}
}
