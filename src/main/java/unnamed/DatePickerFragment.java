/*
 * Shows a Caldroid month calendar for picking one date and returns the picker's DatePickerArgs,
 * with the chosen date in selectedDate, to whoever started it. show opens the picker either inside
 * a GeneralPurposeDialog2 on tablets or in its own host activity, and passes the args in the
 * fragment arguments under one key. onCreate reads the args back, builds the nested
 * CalendarFragment on an AsyncTask and attaches it under the tag "CaldroidFragment"; after
 * recreation it rewires the existing calendar instead. CalendarFragment hands its owner to each
 * CalendarDayAdapter it creates through Caldroid's extraData, so each day cell can read the args
 * and disable or color itself by the flags DateUtils2.checkDateFlags reports. The menu item, the
 * done button and the dialog buttons end in returnResult, which sends the args back with
 * RESULT_OK.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidGridAdapter;
import com.roomorama.caldroid.CalendarHelper;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.core.SingleFragmentHostActivity;

import hirondelle.date4j.DateTime;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DatePickerFragment extends BaseFragment implements Labeled {
    /**
     * Read from the fragment arguments in onCreate and sent back whole by returnResult; the
     * default selection and the extra button's clearing of selectedDate are written straight into
     * it.
     */
    public DatePickerArgs args;
    /**
     * Set either on the background thread in onCreate's task or from the child manager after
     * recreation; it is null until one of these has run.
     */
    public CalendarFragment calendarFragment;
    /**
     * Visible until onPostExecute attaches the calendar.
     */
    public ProgressBar progressBar;
    /**
     * Shown only outside a dialog and only when buttonText is set; pressing it returns the result
     * with selectedDate cleared.
     */
    public Button doneButton;

    /**
     * Caldroid calendar that knows its DatePickerFragment, so the day adapters it creates can read
     * the picker's args.
     */
    public static class CalendarFragment extends CaldroidFragment {
        /**
         * This must be set before Caldroid builds its adapters. It is a plain field, so onCreate
         * sets it again on a recreated instance.
         */
        public DatePickerFragment owner;
        @Override
        public CaldroidGridAdapter getNewDatesGridAdapter(int month, int year) {
            // The owner travels through extraData under this key, and CalendarDayAdapter's
            // constructor reads it back. A null owner here leaves the adapter unable to read args
            // later.
            this.extraData.put("DatePickerFragment", this.owner);
            return new CalendarDayAdapter(this.getActivity(), month, year, this.getCaldroidData(), this.extraData);
        }

        /**
         * The served Caldroid 3.0.1, written for the support library, sets the fragment's child manager to null in
         * onDetach (a workaround for that library); androidx's detach uses it right after, so it is set back.
         */
        @Override
        public void onDetach() {
            FragmentManager children = getChildFragmentManager();
            super.onDetach();
            try {
                java.lang.reflect.Field field = androidx.fragment.app.Fragment.class.getDeclaredField("mChildFragmentManager");
                field.setAccessible(true);
                // The saved manager is written into androidx's private field by reflection. If the
                // field cannot be found or set, detaching fails with an IllegalStateException
                // rather than going on without a child manager.
                field.set(this, children);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Caldroid day grid adapter that restyles each day cell and enables or fades it according to
     * the owning picker's args.
     */
    public static class CalendarDayAdapter extends CaldroidGridAdapter {
        public DatePickerFragment fragment;
        public CalendarDayAdapter(Context context, int month, int year, Map<String, Object> caldroidData, Map<String, Object> extraData) {
            super(context, month, year, caldroidData, extraData);
            // The owner comes from CalendarFragment.getNewDatesGridAdapter; an adapter built with
            // other extraData gets null here.
            this.fragment = (DatePickerFragment) extraData.get("DatePickerFragment");
        }
        @Override
        public DateTime getToday() {
            // Today is computed once per adapter from DateUtils2.today() and cached in the
            // inherited field. A grid left open past midnight therefore keeps the earlier day as
            // today.
            if (this.today == null) {
                this.today = CalendarHelper.convertDateToDateTime(DateUtils2.today());
            }

            return this.today;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            TextView dayView = (TextView) view;
            // Every day cell gets the same typeface, bold style, size and color state list before
            // the flags adjust it.
            Typeface typeface = App.getTypeface("frutiger-roman");
            dayView.setTypeface(typeface, Typeface.BOLD);
            // The size is read in pixels from a dimension resource and set in pixels, so it is not
            // scaled a second time.
            dayView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.getResources().getDimension(2131165365));
            dayView.setTextColor(this.context.getResources().getColorStateList(2131099837));
            // The cell's date is copied field by field into a Calendar for checkDateFlags. date4j
            // months run 1 to 12 and Calendar months 0 to 11, so March (3) becomes 2. Nanoseconds
            // become milliseconds, so 250000000 ns gives 250 ms.
            DateTime dateTime = this.datetimeList.get(position);
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, dateTime.getYear());
            calendar.set(Calendar.MONTH, dateTime.getMonth() - 1);
            calendar.set(Calendar.DAY_OF_MONTH, dateTime.getDay());
            calendar.set(Calendar.HOUR_OF_DAY, dateTime.getHour());
            calendar.set(Calendar.MINUTE, dateTime.getMinute());
            calendar.set(Calendar.SECOND, dateTime.getSecond());
            calendar.set(Calendar.MILLISECOND, dateTime.getNanoseconds() / 1000000);
            // A day is disabled when it is a holiday (isPreviousMonth) and allowHolidays is false,
            // a weekend day (isNextMonth) and allowWeekends is false, or a TARGET holiday
            // (isCurrentMonth) and allowTargetHolidays is false.
            DateFlags flags = DateUtils2.checkDateFlags(calendar, true, true, true);
            // When no flags come back, the day keeps the enabled state and color it has so far.
            if (flags != null) {
                boolean flag = flags.isNextMonth;
                boolean highlight = true;
                if (flag) {
                    flag = this.fragment.args.allowWeekends;
                } else {
                    flag = true;
                }

                boolean selectable = flag;
                if (flags.isPreviousMonth) {
                    selectable = selectable && this.fragment.args.allowHolidays;
                }

                flag = selectable;
                if (selectable) {
                    if (flags.isCurrentMonth) {
                        flag = this.fragment.args.allowTargetHolidays;
                    } else {
                        flag = true;
                    }
                }

                // This step only ever disables. A cell the base adapter already disabled stays
                // disabled even when the args allow the day.
                if (!flag) {
                    dayView.setEnabled(false);
                }

                // The red color goes on whenever any of the three flags is set, whatever the allow
                // settings say. A disabled flagged day is therefore red first and then faded
                // below.
                flag = highlight;
                if (!flags.isPreviousMonth) {
                    if (flags.isNextMonth) {
                        flag = highlight;
                    } else {
                        flag = flags.isCurrentMonth;
                    }
                }

                if (flag) {
                    dayView.setTextColor(Color.rgb(160, 0, 0));
                }
            }

            // A disabled day keeps its RGB values but gets alpha 128, about half opacity,
            // whichever step disabled it; red 160,0,0 becomes ARGB 128,160,0,0.
            if (!dayView.isEnabled()) {
                int currentTextColor = dayView.getCurrentTextColor();
                dayView.setTextColor(Color.argb(128, Color.red(currentTextColor), Color.green(currentTextColor), Color.blue(currentTextColor)));
            }

            return view;
        }
    }

    /**
     * Serializable, so it can travel in the fragment Bundle and come back in the result Intent
     * under the same key.
     */
    public static class DatePickerArgs implements Serializable {
        /**
         * Upper bound passed to Caldroid's setMaxDate when non-null.
         */
        public Date maxDate;
        /**
         * Lower bound passed to setMinDate when non-null; it is also the starting selection when
         * selectedDate is null.
         */
        public Date minDate;
        /**
         * Preselected date and the result. When the calendar is first built it defaults to minDate
         * or the current date, and the extra button sets it to null.
         */
        public Date selectedDate;
        /**
         * When non-null, adds an extra button: a dialog button on tablets, doneButton otherwise.
         */
        public String buttonText;
        /**
         * Used as the screen title when non-empty; otherwise a string resource is used.
         */
        public String title;
        public boolean enableOtherMonthDays = true;
        public boolean enableSwipe = true;
        public boolean showNavigationArrows = true;
        public String subtitle;
        public boolean allowFutureDates = true;
        public boolean allowPastDates = true;
        /**
         * CalendarDayAdapter.getView checks these three for each day cell against the DateUtils2
         * flags; each defaults to allowing the day.
         */
        public boolean allowWeekends = true;
        public boolean allowHolidays = true;
        public boolean allowTargetHolidays = true;
    }
    /**
     * Hides the keyboard, then shows the picker as a dialog on tablets or in a
     * SingleFragmentHostActivity otherwise; either way the result comes back under requestCode.
     * The tablet path reads params.buttonText, and onCreate throws IllegalStateException when the
     * args are missing.
     */
    public static void show(HostActivity activity, int requestCode, DatePickerArgs params) {
        ViewUtils viewUtils = App.get(ViewUtils.class);
        viewUtils.hideKeyboardForActivity(activity);
        Bundle arguments = new Bundle();
        arguments.putSerializable("DatePickerFragment.ID_PARAMS", params);
        if (viewUtils.isTablet()) {
            GeneralPurposeDialog2.Builder builder = GeneralPurposeDialog2.newBuilder();
            // The double cast through the raw Class type is needed because
            // Class<DatePickerFragment> cannot be cast to Class<BaseFragment> directly.
            builder.contentClass = (Class<BaseFragment>) (Class) DatePickerFragment.class;
            builder.contentArgs = arguments;
            builder.addButton(2131296262);
            String buttonText = params.buttonText;
            if (buttonText != null) {
                // canHandleOption treats this button id as the extra button and clears
                // selectedDate before returning.
                builder.addButtonWithLabel(2131296259, buttonText);
            }

            // For this id, canHandleOption returns the args with the selected date kept.
            builder.addButtonWithCode(2131296267, 2131822077);
            builder.requestCode = requestCode;
            builder.showDefault(activity.getSupportFragmentManager());
        } else {
            Intent intent = SingleFragmentHostActivity.createIntent(activity, DatePickerFragment.class, arguments);
            activity.startActivityForResult(intent, requestCode);
        }

    }

    /**
     * Sends the whole args, including a possibly null selectedDate, back with RESULT_OK under the
     * same key the arguments use, then calls finishHost.
     */
    public final void returnResult() {
        Intent result = new Intent();
        result.putExtra("DatePickerFragment.ID_PARAMS", this.args);
        this.finishWithResult(Activity.RESULT_OK, result);
        this.finishHost();
    }
    @Override
    public void onRestoreExtraState(Bundle savedInstanceState) {
        // The root is centered only when the picker runs in its own host activity with a
        // navigator. The cast needs the layout's root to be a LinearLayout.
        if (this.hasNavigator()) {
            if (this.isInHostActivity()) {
                ((LinearLayout) this.rootView).setGravity(Gravity.CENTER);
            }
        }

        this.progressBar = (ProgressBar) this.rootView.findViewById(2131296755);
        this.doneButton = (Button) this.rootView.findViewById(2131296564);
        String buttonText = this.args.buttonText;
        // In a dialog the extra button is one of the dialog's buttons (see show), so this one is
        // hidden there; it is also hidden when no buttonText is set.
        if (buttonText != null && !this.inDialog) {
            this.doneButton.setText(buttonText);
            this.doneButton.setOnClickListener(v -> {
                this.args.selectedDate = null;
                this.returnResult();
            });
        } else {
            this.doneButton.setVisibility(View.GONE);
        }

        this.setTitleText(this.getTitle());
        int backgroundColor;
        if (this.isHostBusy()) {
            // While the host is busy the background is -1, opaque white as an ARGB int; otherwise
            // a color resource is used.
            backgroundColor = -1;
        } else {
            backgroundColor = this.getContext().getColor(2131099691);
        }

        this.findViewInRoot(2131296756).setBackgroundColor(backgroundColor);
    }
    @Override
    public CharSequence getTitle() {
        // Falls back to a string resource when args are null or the title is empty.
        return this.args != null && !TextUtils.isEmpty(this.args.title) ? this.args.title : this.getString(2131821437);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.layoutResId = 2131492978;
        this.setHasOptionsMenu(true);
        // getArguments() must be non-null; show always supplies the params under this key, and
        // missing params end in the IllegalStateException below.
        DatePickerArgs params = (DatePickerArgs) this.getArguments().getSerializable("DatePickerFragment.ID_PARAMS");
        this.args = params;
        if (params != null) {
            // After recreation the child manager already holds the calendar under the tag
            // onPostExecute uses, so that calendar is reused rather than built again.
            CalendarFragment existing = (CalendarFragment) this.getChildFragmentManager().findFragmentByTag("CaldroidFragment");
            this.calendarFragment = existing;
            if (existing != null) {
                // The arguments are replaced by the state onSaveInstanceState stored under
                // "mCalendar", so the calendar is rebuilt from that state rather than from its
                // original arguments.
                if (savedInstanceState != null) {
                    if (savedInstanceState.containsKey("mCalendar")) {
                        existing.setArguments(savedInstanceState.getBundle("mCalendar"));
                    }
                }

                CalendarFragment fragment = this.calendarFragment;
                // owner and the listener are plain fields and are lost on a recreated instance, so
                // they are set again here.
                fragment.owner = this;
                fragment.setCaldroidListener(new DatePickerListener(this));
            } else {
                // Builds the calendar off the main thread and attaches it once ready
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    public Void doInBackground(Void... voids) {
                        DatePickerFragment.this.calendarFragment = new CalendarFragment();
                        CalendarFragment fragment = DatePickerFragment.this.calendarFragment;
                        DatePickerFragment host = DatePickerFragment.this;
                        fragment.owner = host;
                        Bundle arguments = new Bundle();
                        Calendar calendar = Calendar.getInstance();
                        // A missing selection defaults to minDate, or else the current date. It is
                        // written into args, so it is also what returnResult sends unless
                        // something changes it.
                        if (host.args.selectedDate == null) {
                            if (DatePickerFragment.this.args.minDate != null) {
                                DatePickerFragment.this.args.selectedDate = DatePickerFragment.this.args.minDate;
                            } else {
                                DatePickerFragment.this.args.selectedDate = new Date();
                            }
                        }

                        calendar.setTime(DatePickerFragment.this.args.selectedDate);
                        // The +1 turns Calendar's 0-based month into a 1-based one: a date in
                        // March gives 2 from Calendar and 3 in the arguments.
                        arguments.putInt("month", calendar.get(Calendar.MONTH) + 1);
                        arguments.putInt("year", calendar.get(Calendar.YEAR));
                        arguments.putInt("startDayOfWeek", 2);
                        arguments.putBoolean("sixWeeksInCalendar", true);
                        DatePickerFragment.this.calendarFragment.setArguments(arguments);
                        host = DatePickerFragment.this;
                        if (host.args.selectedDate != null) {
                            CaldroidFragment calendarView = host.calendarFragment;
                            Date selected = host.args.selectedDate;
                            // Clearing first leaves exactly one selected date.
                            calendarView.clearSelectedDates();
                            calendarView.setSelectedDate(selected);
                        }

                        host = DatePickerFragment.this;
                        Date limit;
                        // Limits are set only when given, so a null bound leaves that side open.
                        if (host.args.minDate != null) {
                            CaldroidFragment calendarView = host.calendarFragment;
                            limit = host.args.minDate;
                            calendarView.setMinDate(limit);
                        }

                        host = DatePickerFragment.this;
                        if (host.args.maxDate != null) {
                            CaldroidFragment calendarView = host.calendarFragment;
                            limit = host.args.maxDate;
                            calendarView.setMaxDate(limit);
                        }

                        host = DatePickerFragment.this;
                        host.calendarFragment.setCaldroidListener(new DatePickerListener(host));
                        return null;
                    }

                    @Override
                    public void onPostExecute(Void result) {
                        // If the picker is no longer added when the task ends, the built calendar
                        // is dropped unused.
                        if (DatePickerFragment.this.isAdded()) {
                            // progressBar is assigned in onRestoreExtraState, so this relies on
                            // that having run by the time the task finishes.
                            DatePickerFragment.this.progressBar.setVisibility(View.GONE);
                            FragmentManager childFragmentManager = DatePickerFragment.this.getChildFragmentManager();
                            FragmentTransaction transaction = childFragmentManager.beginTransaction();
                            // The tag must match the lookup in onCreate so that a recreated picker
                            // finds this calendar again.
                            transaction.replace(2131296570, DatePickerFragment.this.calendarFragment, "CaldroidFragment");
                            // commitAllowingStateLoss does not throw if state was already saved.
                            // In that case a recreated picker finds no calendar and builds it
                            // again.
                            transaction.commitAllowingStateLoss();
                        }
                    }
                }.execute(new Void[0]);
            }
        } else {
            throw new IllegalStateException();
        }
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        this.optionsMenu = menu;
        inflater.inflate(2131558425, menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only this menu item returns the result, with the selected date kept; other items go to
        // the default handling.
        if (item.getItemId() != 2131296385) {
            return super.onOptionsItemSelected(item);
        } else {
            this.returnResult();
            return true;
        }
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The calendar writes the same keys as its arguments use, so setArguments in onCreate rebuilds the same state.
        if (this.calendarFragment != null) {
            outState.putBundle("mCalendar", this.calendarFragment.getSavedStates());
        }
    }
    @Override
    public boolean canHandleOption(int optionId) {
        // The id used for the buttonText button clears selectedDate, and the id from
        // addButtonWithCode keeps it; both then return the result. Any other id, such as the one
        // from addButton, returns true without sending a result.
        if (optionId != 2131296259) {
            if (optionId != 2131296267) {
                return true;
            }
        } else {
            this.args.selectedDate = null;
        }

        this.returnResult();
        return true;
    }
}
