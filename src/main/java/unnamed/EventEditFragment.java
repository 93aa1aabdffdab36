/*
 * Screen that creates or edits an event together with its budget limit: a name, an icon, a start
 * and end date and an amount. onRestoreExtraState reads the mode and id from the arguments, builds
 * working Event and BudgetLimit objects, binds the views and attaches the amount keyboard. Clicks
 * open a category picker or a date-picker dialog, and their results come back through
 * onActivityResult to update the event. The finish menu item checks the name, icon, date range and
 * budget and shows warnings for what fails. On success it inserts or updates both records through
 * the DAOs, posts an EntityChange on the event bus and closes the host.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import de.welnezo.finanzassistent.R;
import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.features.overview.AmountKeyboardView;
import de.welnezo.finanzassistent.model.BudgetLimit;
import de.welnezo.finanzassistent.model.BudgetLimitDao;
import de.welnezo.finanzassistent.model.Event;
import de.welnezo.finanzassistent.model.EventDao;
import de.welnezo.finanzassistent.widgets.AmountEditText;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.EnumSet;

public class EventEditFragment extends BaseFragment implements Labeled, View.OnClickListener {

	/**
	 * Format for the two date labels: two-digit day, two-digit month and four-digit year,
	 * separated by dots.
	 */
	public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd.MM.yyyy");

	/**
	 * Request codes let onActivityResult tell the icon picker apart from the two date pickers; the
	 * date codes are passed to the dialog as its request code.
	 */
	private static final int REQUEST_ICON = 323;
	private static final int REQUEST_END_DATE = 1101;
	private static final int REQUEST_START_DATE = 1100;

	public EditText nameField;
	public TextView nameError;
	public TextView startEndWarning;
	public TextView budgetWarning;
	public ImageView iconView;
	public TextView startDateView;
	public TextView endDateView;
	public AmountEditText amountField;
	/**
	 * Created at the end of onRestoreExtraState; onBackPressed uses it, so it must exist before
	 * back is handled.
	 */
	public AmountKeyboardController amountKeyboard;

	public BudgetLimitCalculator service = App.get(BudgetLimitCalculator.class);

	public Event event;
	public BudgetLimit budgetLimit;
	/**
	 * Bit set tested by hasMode: flag 1 leads to insert on save, flag 2 loads an existing event.
	 * Arguments without a mode give 1.
	 */
	public int mode = 0;
	/**
	 * Id of the event to edit, or null when the arguments carry no id.
	 */
	public Long dataId;
	/**
	 * Last amount read from the amount field; null means no amount. It survives recreation through
	 * onSaveInstanceState.
	 */
	public Double balance = 0.0;

	/**
	 * wird verwendet um ein {@link Calendar}-Objekt aus den Extras eines {@link Bundle}s zu
	 * extrahieren.
	 * 
	 * @param extras
	 *            das Bundle, das ein Datum enthält
	 * @param extraName
	 *            der Name des Extras unter dem das Datum gespeichert ist
	 * @return das Datum als {@link Calendar} oder <code>null</code>, wenn kein Datum
	 *         gespeichert wurde
	 */
	public final Calendar getCalendarExtra(Bundle extras, String extraName) {
		// A missing bundle or a missing key both give null rather than a default date.
		if (extras == null || !extras.containsKey(extraName)) {
			return null;
		}
		Calendar extraDate = Calendar.getInstance();
		extraDate.setTimeInMillis(extras.getLong(extraName));
		return extraDate;
	}

	public final boolean hasMode(int queriedMode) {
		// Bitwise test, so one mode value can hold several flags: mode 3 matches both 1 and 2, and
		// mode 0 matches neither.
		return (mode & queriedMode) != 0;
	}

	public final void updateDateViews() {
		// A null date shows the placeholder string instead of a formatted date.
		startDateView.setText(event.getStart() == null ? getString(R.string.eventedit_missing_date_text) : DATE_FORMAT.format(event.getStart()));
		endDateView.setText(event.getEnd() == null ? getString(R.string.eventedit_missing_date_text) : DATE_FORMAT.format(event.getEnd()));
	}

	public final void updateIcon() {
		// With no icon set, the image view keeps whatever it already shows.
		if (event.getIcon() != null) {
			int drawableId = IconChoice.fromValue(event.getIcon()).resourceId;
			iconView.setImageResource(drawableId);
		}
	}

	/**
	 * Type 0 opens the start picker and any other value opens the end picker. The allowed range
	 * defaults to today plus or minus two years, then the start picker is capped at the end date
	 * and the end picker starts no earlier than the start date.
	 */
	public final void showDatePicker(int type) {
		Calendar eventStart = event.getStart() != null ? DateUtils2.toCalendar(event.getStart()) : null;
		Calendar eventEnd = event.getEnd() != null ? DateUtils2.toCalendar(event.getEnd()) : null;

		int reqCode;
		Calendar prefilledDate;
		Calendar minDate;
		Calendar maxDate;

		if (type == 0) {
			reqCode = REQUEST_START_DATE;
		} else {
			reqCode = REQUEST_END_DATE;
		}

		Calendar today = Calendar.getInstance();
		DateUtils2.normalize(today, DateUtils2.calendarZone);
		prefilledDate = today;
		// The bounds are copies because prefilledDate may still be the same object as today, and
		// adding years to it would move the preselected date.
		minDate = DateUtils2.copy(today);
		maxDate = DateUtils2.copy(today);
		minDate.add(Calendar.YEAR, -2);
		maxDate.add(Calendar.YEAR, +2);

		if (type == 0) {
			if (eventStart == null) {
				// With no start yet and an end date already in the past, the picker opens on the
				// end date, so the suggestion lies inside the range the end date caps.
				if (eventEnd != null && today.after(eventEnd)) {
					prefilledDate = eventEnd;
				} else {
					prefilledDate = today;
				}
			} else {
				prefilledDate = eventStart;
			}
			if (eventEnd != null) {
				maxDate = eventEnd;
			}
		} else if (type == 1) {
			if ((eventStart != null)) {
				minDate = eventStart;
			}
			// An existing end date wins; otherwise a future start date is suggested, so the picker
			// never opens before its own minimum.
			if (eventEnd != null) {
				prefilledDate = eventEnd;
			} else if (eventStart != null && eventStart.after(today)) {
				prefilledDate = eventStart;
			} else {
				prefilledDate = today;
			}

		}

		Bundle args = new Bundle();
		// Dates travel as epoch milliseconds; the picked date comes back under "extraDate" and is
		// read by getCalendarExtra.
		args.putLong("extraDate", prefilledDate.getTime().getTime());
		args.putLong("extraMinDate", minDate.getTime().getTime());
		args.putLong("extraMaxDate", maxDate.getTime().getTime());
		GeneralPurposeDialog2.Builder builder = GeneralPurposeDialog2.newBuilder();
		builder.title = "";
		builder.addButtonWithCode(2131296267, 2131820593);
		// The raw-type cast is needed to turn Class<DatePickerFragment2> into the
		// Class<BaseFragment> the builder field holds.
		builder.contentClass = (Class<BaseFragment>) (Class) DatePickerFragment2.class;
		builder.contentArgs = args;
		builder.requestCode = reqCode;
		builder.showDefault(getActivity().getSupportFragmentManager());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onRestoreExtraState(Bundle savedInstanceState) {
		Bundle extras = getArguments();
		if (extras != null) {
			if (extras.containsKey("extraDataId")) {
				dataId = extras.getLong("extraDataId");
			} else {
				dataId = null;
			}
			// Arguments without a mode fall back to 1, the insert flag.
			mode = extras.getInt("extraMode", 1);
		}
		// Working objects are built on first creation, or after restore when no event is held; a
		// restored fragment that still holds its event keeps its edits.
		if (savedInstanceState == null || event == null) {
			if (hasMode(2) && dataId != null) {
				if (event == null) {
					Event foundEvent = App.get(EventDao.class).load(dataId);
					// Edits go to a new Event made from the loaded one, not to the instance the
					// DAO returned.
					event = new Event(foundEvent);
					// Type 1 matches the type given to new limits below.
					BudgetLimit foundLimit = service.findLimit(dataId, 1);
					if (foundLimit != null) {
						budgetLimit = new BudgetLimit(foundLimit);
					} else {
						// An event without a stored limit gets an empty limit with no value and no
						// calculation time, the same as a new event.
						budgetLimit = new BudgetLimit();
						budgetLimit.setCalculatedOn(null);
						budgetLimit.setValue(null);
						budgetLimit.setType(1);
					}
				}
			} else {
				if (event == null) {
					event = new Event();
				}
				if (budgetLimit == null) {
					budgetLimit = new BudgetLimit();
					budgetLimit.setCalculatedOn(null);
					budgetLimit.setValue(null);
					budgetLimit.setType(1);
				}
			}
		}
		if (savedInstanceState != null) {
			// On restore balance is read back. The key holds a double despite its name, and a
			// missing key means no amount.
			if (savedInstanceState.containsKey("extraBalanceString")) {
				balance = savedInstanceState.getDouble("extraBalanceString");
			} else {
				balance = null;
			}
		}

		nameField = (EditText) findTypedViewInRoot(R.id.eventedit_name_edittext);
		nameError = (TextView) findTypedViewInRoot(R.id.eventedit_name_error_textview);
		startEndWarning = (TextView) findTypedViewInRoot(R.id.eventedit_startend_warning_textview);
		budgetWarning = (TextView) findTypedViewInRoot(R.id.eventedit_budget_warning_textview);
		iconView = (ImageView) findTypedViewInRoot(R.id.eventedit_icon_imageview);
		startDateView = (TextView) findTypedViewInRoot(R.id.eventedit_start_date_textview);
		endDateView = (TextView) findTypedViewInRoot(R.id.eventedit_end_date_textview);
		amountField = (AmountEditText) findTypedViewInRoot(R.id.eventedit_binaryamount_amountfield);
		// Negative amounts are blocked in the field itself.
		amountField.setMinusAllowed(false);

		nameField.setNextFocusForwardId(2131296864);
		nameField.setText(event.getName());

		updateIcon();
		updateDateViews();
		amountField.setAmount(budgetLimit.getValue());

		startDateView.setOnClickListener(this);
		endDateView.setOnClickListener(this);
		iconView.setOnClickListener(this);

		// Keeps balance in step with every edit, so onSaveInstanceState saves what was last typed.
		amountField.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				balance = amountField.getAmount();
			}
		});

		amountKeyboard = new AmountKeyboardController(this,
				(AmountKeyboardView) findViewInRoot(R.id.eventedit_binaryamount_keyboardview));
		// The keyboard is attached to the amount field with every keyboard mode enabled.
		amountKeyboard.attach(amountField, EnumSet.of(AmountKeyboardController.AmountKeyboardMode.ALL));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public CharSequence getTitle() {
		// Mode 2 takes priority for the edit title, then mode 1 for the add title; any other mode
		// gets the generic title.
		return getString(
			hasMode(2)
			? R.string.eventedit_title
			: hasMode(1)
			? R.string.eventadd_title
			: R.string.action_money_event_edit
		);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bundle extras;

		switch (requestCode) {
		case REQUEST_ICON:
			if (resultCode == Activity.RESULT_OK) {
				// A result without extras counts as an empty bundle, so neither icon nor name
				// changes, but the icon view is still refreshed.
				extras = data == null || data.getExtras() == null
						? new Bundle()
						: data.getExtras();
				if (extras.containsKey("extraIcon")) {
					event.setIcon(extras.getInt("extraIcon"));
				}
				if (extras.containsKey("extraName")) {
					// A name returned by the category picker replaces what the user typed, both in
					// the event and in the field.
					String matchingName = extras.getString("extraName");
					event.setName(matchingName);
					nameField.setText(matchingName);
				}
				updateIcon();
			}
			break;
		case REQUEST_START_DATE:
			if (resultCode == Activity.RESULT_OK) {
				extras = data == null || data.getExtras() == null
						? new Bundle()
						: data.getExtras();
				// The picked date replaces the start date; the range check is left to the finish
				// action.
				event.setStart(getCalendarExtra(extras, "extraDate").getTime());
				updateDateViews();
			}
			break;
		case REQUEST_END_DATE:
			if (resultCode == Activity.RESULT_OK) {
				extras = data == null || data.getExtras() == null
						? new Bundle()
						: data.getExtras();
				event.setEnd(getCalendarExtra(extras, "extraDate").getTime());
				updateDateViews();
			}
			break;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.eventedit_icon_imageview:
			Bundle extras = new Bundle();
			Integer icon = event.getIcon();
			if (icon != null) {
				extras.putInt("extraIcon", icon);
			}
			// The picker always gets type 1, together with the current icon and name when they are
			// set.
			extras.putInt("extraType", 1);
			// The typed name is trimmed and stored before the picker opens, so the picker gets the
			// current name.
			event.setName(nameField.getText().toString().trim());
			String name = event.getName();
			if (name != null) {
				extras.putString("extraName", name);
			}
			launchFragmentActivityForResult(CategoryPickerFragment.class, extras, REQUEST_ICON);
			break;
		case R.id.eventedit_start_date_textview:
			showDatePicker(0);
			break;
		case R.id.eventedit_end_date_textview:
			showDatePicker(1);
			break;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		layoutResId = R.layout.eventedit_interface;
		setHasOptionsMenu(true);
		navUpEndMode = 2;
		updateNavigationDrawer();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
		// Kept in optionsMenu so the base class can reach the inflated menu.
		optionsMenu = menu;
		menuInflater.inflate(R.menu.menu_finish, menu);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The keyboard is hidden for any menu item, not only for finish.
		App.get(ViewUtils.class).hideKeyboardForActivity(getActivity());
		if (item.getItemId() == R.id.action_finish) {
			App.get(ViewUtils.class).hideKeyboardForActivity(getActivity());

			// Name and amount are written into the model before validation; a null field text
			// becomes an empty name.
			event.setName(nameField.getText() != null ? nameField.getText().toString().trim() : "");
			balance = amountField.getAmount();
			budgetLimit.setValue(balance);
			boolean valid;
			// The name is valid only when the trimmed text is not empty; spaces alone fail.
			boolean isNameValid = !TextUtils.isEmpty(nameField.getText() != null
														? nameField.getText().toString().trim()
														: null);
			boolean isIconValid = event.getIcon() != null;
			boolean isDateRangeValid;
			// The budget passes when there is no limit object, when an amount is entered, or when
			// the limit already has a calculation time. Example: a new event with an empty amount
			// field has a null balance and a null calculation time, so it fails.
			boolean isBudgetValid = budgetLimit == null
			|| balance != null || budgetLimit.getCalculatedOn() != null;
			// Both dates are required and the start may not be after the end, so a one-day event
			// with equal dates passes.
			if ((event.getStart() != null && event.getEnd() != null
			&& !event.getStart().after(event.getEnd()))) {
				isDateRangeValid = true;
			} else {
				isDateRangeValid = false;
			}
			// Each check sets its own warning, so every failure shows at once and earlier ones are
			// cleared.
			if (!isNameValid) {
				nameError.setVisibility(View.VISIBLE);
				nameField.setError(nameError.getText());
			} else {
				nameError.setVisibility(View.GONE);
				nameField.setError(null);
			}
			if (!isDateRangeValid) {
				startEndWarning.setVisibility(View.VISIBLE);
			} else {
				startEndWarning.setVisibility(View.GONE);
			}
			if (!isBudgetValid) {
				budgetWarning.setVisibility(View.VISIBLE);
			} else {
				budgetWarning.setVisibility(View.GONE);
			}
			valid = isNameValid && isIconValid && isDateRangeValid && isBudgetValid;
			// A missing icon has no inline warning and is reported in a dialog instead.
			if (!isIconValid) {
				App.get(ViewUtils.class).showMessageDialog(getActivity(), R.string.eventadd_map_from_bank_warning_categories_missing_title,
					R.string.eventadd_map_from_bank_warning_categories_missing_text);
			}
			if (valid) {
				EventDao eventDAO = App.get(EventDao.class);
				BudgetLimitDao limitDAO = App.get(BudgetLimitDao.class);
				// Insert path: the event is inserted first so it has an id, the limit is stored
				// with that id as its external id, then the event is updated to link the limit.
				if (hasMode(1)) {
					eventDAO.insert(event);

					budgetLimit.setExternalId(event.getId());
					limitDAO.insert(budgetLimit);
					event.setBudgetLimit(budgetLimit);
					eventDAO.update(event);

					App.getEventBus().post(EntityChange.ofNew(event));
				} else {
					// Edit path: the stored rows are loaded, a limit row is inserted if none
					// exists, the old snapshot is taken before the setters run, and the limit is
					// updated before the event that links it.
					Event storedEvent = eventDAO.load(event.getId());
					BudgetLimit storedLimit = limitDAO.load(budgetLimit.getId());
					if (storedLimit == null) {
						budgetLimit.setExternalId(storedEvent.getId());
						limitDAO.insert(budgetLimit);
						storedLimit = budgetLimit;
					}
					EntityChange.Builder change = EntityChange.builderWithOld(storedEvent);

					storedEvent.setName(event.getName());
					storedEvent.setStart(event.getStart());
					storedEvent.setEnd(event.getEnd());
					storedEvent.setIcon(event.getIcon());
					storedLimit.setValue(budgetLimit.getValue());
					limitDAO.update(storedLimit);
					storedEvent.setBudgetLimit(storedLimit);
					eventDAO.update(storedEvent);

					// The change carries the old and new state of the event so listeners on the
					// bus can compare them.
					change.newValue = change.copyOf(storedEvent);
					App.getEventBus().post(change.build());
				}
			}

			if (valid) {
				// The host closes only after a successful save. Otherwise the screen stays open
				// with its warnings. The list selects the event by the returned id.
				finishWithResult(Activity.RESULT_OK, new Intent().putExtra("extraId", event.getId()));
				finishHost();
			}
		}
		// The base class handles every item, including finish after saving.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onPause() {
		super.onPause();
		// Leaving the screen also hides the soft keyboard.
		App.get(ViewUtils.class).hideKeyboardForActivity(getActivity());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// A null balance leaves the key out, which onRestoreExtraState reads back as no amount.
		if (balance != null) {
			outState.putDouble("extraBalanceString", balance);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean onBackPressed() {
		// Back first closes an open amount keyboard and consumes the press; otherwise
		// isSyncProgressFragment decides.
		if (amountKeyboard.closeIfOpen()) {
			return true;
		}
		return isSyncProgressFragment();
	}
}
