/*
 * Lets the user pick a day of the month from a grid and returns it to the caller. onCreate fills
 * the day values and restores the selection, onRestoreExtraState preselects a stored day and
 * installs the grid adapter and click listeners, and onSaveInstanceState keeps the selection
 * across recreation. Confirming through the date_picker_view menu item or pressing delete puts
 * selectedDay + 1 under pk_day_of_month, sets RESULT_OK and finishes the host, so a cleared
 * selection is reported as 0.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.fenbevex.bestsignswtoken.R;

import de.welnezo.finanzassistent.core.BaseFragment;

import java.util.Objects;

public class DayOfMonthPickerFragment extends BaseFragment implements Labeled {

	public static final int defaultFlags = 0;
	/**
	 * Only indices 0 to 30 receive the days 1 to 31 in onCreate; the last four slots are never
	 * read because getItem returns -2 for them.
	 */
	public int[] dayValues = new int[35];

	/**
	 * Zero-based grid position of the chosen day, or -1 for none; for example, position 14 is
	 * returned as day 15.
	 */
	public int selectedDay = -1;
	public DayGridAdapter dayAdapter;

	@Override
	public void onRestoreExtraState(Bundle savedInstanceState) {

		GridView gridView = (GridView) findViewInRoot(R.id.gridView);
		Button btnDelete = (Button) findViewInRoot(R.id.delete);


		// preselect day of current date...?
		int dayOfCurrentDate = DateFormatter.getStoredDayOfMonth();
		// The stored day is preselected only when no selection was restored, e.g. the 15th gives position
		// 14.
		if ((dayOfCurrentDate > 0) && (selectedDay < 0)) {
			// Kalender beginnt bei 0 zu zählen:
			selectedDay = dayOfCurrentDate - 1;
		}

		dayAdapter = new DayGridAdapter();
		gridView.setAdapter(dayAdapter);
		// isEnabled is false for positions 31 to 34, so only real day cells can become the
		// selection.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				selectedDay = i;
				dayAdapter.notifyDataSetChanged();
			}
		});

		btnDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reset
				selectedDay = -1;
				dayAdapter.notifyDataSetChanged();

				// Call back
				DayOfMonthPickerFragment fragment = DayOfMonthPickerFragment.this;
				Objects.requireNonNull(fragment);
				Intent changesIntent = new Intent();
				// selectedDay was just set to -1, so this always sends 0.
				changesIntent.putExtra("pk_day_of_month", fragment.selectedDay + 1);
				fragment.finishWithResult(Activity.RESULT_OK, changesIntent);
				fragment.finishHost();
			}
		});
	}

	@Override
	public CharSequence getTitle() {
		return getString(2131821362);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);

		layoutResId = 2131493019;

		if (savedInstanceState != null) {
			// Falls back to -1 when the key is absent.
			selectedDay = savedInstanceState.getInt("selectedDate", -1);
		}

		for (int i = 0; i < 31; i++) {
			dayValues[i] = i + 1;
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		optionsMenu = menu;
		inflater.inflate(2131558425, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.date_picker_view:
				Intent changesIntent = new Intent();
				changesIntent.putExtra("pk_day_of_month", selectedDay + 1);
				finishWithResult(Activity.RESULT_OK, changesIntent);
				finishHost();
				return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		bundle.putInt("selectedDate", selectedDay);
	}

	/**
	 * Backs the grid with 35 cells: days 1 to 31, then four disabled blank cells whose item value
	 * is -2.
	 */
	public class DayGridAdapter extends BaseAdapter {

		@Override
		public Object getItem(int i) {
			if (i < 31) {
				return dayValues[i];
			} else {
				// placeholder cells after day 31
				return -2;
			}
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public boolean isEnabled(int position) {
			return position < 31;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DayViewHolder viewHolder;
			if (convertView == null) {
				convertView = getActivityInflater().inflate(2131493238, parent, false);
				viewHolder = new DayViewHolder(convertView);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (DayViewHolder) convertView.getTag();
			}

			int day = (Integer) getItem(position);
			if (day > 0) {
				viewHolder.label.setText(day + "");

				// weekend is true only for the selected cell, which gets its own background and a
				// single text colour instead of a colour state list.
				boolean weekend = false;
				if (position == selectedDay) {
					weekend = true;
				}
				viewHolder.label.setBackgroundResource(weekend ? 2131099716 : 2131099700);
				if (weekend) {
					viewHolder.label.setTextColor(getResources().getColor(2131100097));
				} else {
					viewHolder.label.setTextColor(getResources().getColorStateList(2131099984));
				}
			} else {
				// dummy
				viewHolder.label.setBackgroundResource(2131099702);
				// Clears the text because a recycled view may still show a day number.
				viewHolder.label.setText("");
			}

			return convertView;
		}

		@Override
		public int getCount() {
			return 35;
		}

		public class DayViewHolder {
			public TextView label;

			public DayViewHolder(View view) {
				label = (TextView) view.findViewById(R.id.label);
			}
		}
	}
}
