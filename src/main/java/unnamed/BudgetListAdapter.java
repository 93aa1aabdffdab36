/*
 * Lists budget events in a ListView, one row each, and runs a raw SQL sum of the event's bookings
 * every time a row is bound. getView reuses or inflates a row with its ViewHolder and queries the
 * database for the total. It then fills the row: name, date range, amount, the balance against the
 * event's budget limit, and a selection divider. The listener is cast to EventListFragment
 * throughout, and that fragment owns the events list and the selected id. notifyDataSetChanged
 * copies the fragment's list reference here and writes the selected position back, so the fragment
 * must update its list before calling it.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.greenrobot.dao.custom.Property;
import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.features.category.category.list.CircleColorView;
import de.welnezo.finanzassistent.model.BudgetLimit;
import de.welnezo.finanzassistent.model.Event;
import de.welnezo.finanzassistent.model.KontoDao;
import de.welnezo.finanzassistent.model.UmsatzDao;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class BudgetListAdapter extends BaseAdapter {

	/**
	 * Day and month only; formats both ends of the date range shown in a row.
	 */
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM");
	
	public Context context;
	/**
	 * Starts empty, so getCount is 0 until notifyDataSetChanged takes the fragment's list.
	 */
	public List<Event> events = new ArrayList<>();
	/**
	 * Must be an EventListFragment, because getView and notifyDataSetChanged cast it without
	 * checking.
	 */
	public ItemClickListener listener;
	public LayoutInflater inflater;
	public CategoryHelper budgetRepository = App.get(CategoryHelper.class);
	/**
	 * Only its current calendar is used here, to test whether today falls inside an event's range.
	 */
	public BudgetLimitCalculator localeProvider = App.get(BudgetLimitCalculator.class);
	
	public BudgetListAdapter(ItemClickListener listener, LayoutInflater inflater) {
		this.context = inflater.getContext();
		this.listener = listener;
		this.inflater = inflater;
	}
	
	@Override
	public int getCount() {
		return this.events.size();
	}

	@Override
	public Object getItem(int position) {
		return this.events.get(position);
	}

	@Override
	public long getItemId(int position) {
		return this.events.get(position).getId();
	}

	@Override
	public View getView(int position, final View convertView, ViewGroup parent) {
		final Event event = this.events.get(position);
		View view = convertView;
		ViewHolder holder;
		// A recycled row already carries its ViewHolder as its tag, so the child views are looked
		// up only on inflation.
		if (view == null) {
			view = this.inflater.inflate(R.layout.row_budget, parent, false);
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		// sum of the event's bookings on active accounts, excluding zero amounts and split originals
		long eventId = event.getId();
		ArrayList args = new ArrayList<>();
		Pair filter = AccountRepository.accountSubquery();
		// The account subquery's SQL text is joined in before String.format fills the
		// placeholders, giving SELECT SUM(amount) FROM UMSATZ WHERE (account id IN (SELECT id FROM
		// KONTO WHERE active = 1 AND <filter>)) AND ...
		String format = StringAppender.appendAndBuild(
				StringBuilderFactory.create("SELECT %1$s(%2$s) FROM %3$s WHERE (%4$s IN (SELECT %5$s FROM %6$s WHERE %7$s = 1 AND "),
				(String) filter.first, ")) AND ");
		Property amountProperty = UmsatzDao.Properties.Betrag;
		String query = String.format(format, "SUM", amountProperty.columnName, "UMSATZ",
				UmsatzDao.Properties.KontoId.columnName, KontoDao.Properties.Id.columnName, "KONTO",
				KontoDao.Properties.IsAktiv.columnName);
		// The filter's bind values go first, because its ? marks come before the event id's in the
		// query text.
		Collections.addAll(args, (Object[]) filter.second);
		query = query + String.format("( %1$s = ? )", UmsatzDao.Properties.EventId.columnName);
		args.add("" + eventId);
		Property originalIdProperty = UmsatzDao.Properties.OriginalbuchungId;
		// A booking counts when its id differs from its original-booking id, when that id is null,
		// or when it equals -1. Rows with amount 0 are dropped. The bound values follow in order:
		// event id, "-1", "0".
		query = query + " AND ((" + UmsatzDao.Properties.Id.columnName + " <> " + originalIdProperty.columnName + " OR "
				+ originalIdProperty.columnName + " IS NULL OR " + originalIdProperty.columnName + " = ?) AND "
				+ amountProperty.columnName + " <> ?)";
		args.add("-1");
		args.add("0");
		
		SQLiteDatabase db = App.get(SQLiteDatabase.class);
		// Remains 0 when the cursor has no row.
		double sum = 0;
		Cursor cursor = db.rawQuery(query, SqlCipherHelper.toStringArgs(args));
		try {
			if (cursor.moveToFirst()) {
				sum = cursor.getDouble(0);
			}
		} finally {
			cursor.close();
		}
		sum = AmountFormatter.roundToCents(sum).doubleValue();
		
		holder.nameView.setText(event.getName());
		Calendar now = this.localeProvider.getCurrentCalendar();
		// Clearing the time makes the range test compare days only.
		DateUtils2.clearTime(now);
		String date;
		if (DateUtils2.isInRange(now.getTime(), event.getStart(), event.getEnd(), DateUtils2.calendarZone)) {
			date = this.context.getString(R.string.budget_row_date, dateFormat.format(event.getStart()), dateFormat.format(event.getEnd()));
		} else {
			date = this.context.getString(R.string.budget_row_nodate);
		}
		holder.dateView.setText(date);
		holder.amountView.setText(AmountFormatter.formatEuro(Double.valueOf(sum)));
		// A sum of exactly 0 takes the minus colour.
		holder.amountView.setTextColor(this.context.getResources().getColor(sum > 0 ? R.color.budget_amount_plus : R.color.budget_amount_minus));
		holder.iconView.setImageResource(IconChoice.fromValue(event.getIcon()).resourceId);
		
		BudgetLimit limit = event.getBudgetLimit();
		if (limit != null && limit.getValue() != null) {
			double limitValue = limit.getValue();
			// Balance is limit plus sum. With limit 200 and sum -250 it is -50, so the icon shows
			// the exceeded image. With sum 30 it is 230, above the limit, so the icon shows the
			// not-exceeded image. A limit of 0 never shows the icon.
			double currentAmount = limitValue + sum;
			Double balance = currentAmount;
			holder.balanceView.setText(balance != null ? BudgetLimitCalculator.amountFormat.format(balance) : "?");
			holder.colorView.setColor(CategoryHelper.BudgetStatus.statusFor(limitValue, sum).color);
			holder.limitIconView.setVisibility(((currentAmount < 0 || currentAmount > limitValue) && limitValue != 0) ? View.VISIBLE : View.GONE);
			holder.limitIconView.setImageResource(currentAmount < 0 ? R.drawable.status_exceeded : R.drawable.status_not_exceeded );
		} else {
			holder.balanceView.setText("?");
			// Grey circle when the event has no limit or the limit has no value.
			holder.colorView.setColor(Color.rgb(112, 112, 112));
			holder.limitIconView.setVisibility(View.GONE);
		}
		
		// The divider marks the selected event, and only while the fragment's action mode is
		// active.
		boolean isChecked = ((EventListFragment) this.listener).actionMode != null && ObjectUtils2.isEqual(((EventListFragment) this.listener).selectedId, event.getId());
		holder.dividerView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
		
		return view;
	}
	
	@Override
	public void notifyDataSetChanged() {
		// Takes the fragment's list reference itself, so both share one list.
		this.events = ((EventListFragment) this.listener).events;
		Long lastPosition = ((EventListFragment) this.listener).selectedId;
		// When there is no selected id, or it is not in the list, selectedPosition keeps its old
		// value.
		if (lastPosition != null) {
			for (int i = 0; i < events.size(); i++) {
				if (ObjectUtils2.isEqual(events.get(i).getId(), lastPosition)) {
					((EventListFragment) this.listener).selectedPosition = i;
					break;
				}
			}
		}
		
		// Called last, so the redraw sees the new list.
		super.notifyDataSetChanged();
	}

	/**
	 * Caches a row's child views and is stored as the row's tag.
	 */
	public class ViewHolder {
		
		public TextView nameView;
		public TextView dateView;
		public TextView amountView;
		public TextView balanceView;
		public CircleColorView colorView;
		public ImageView limitIconView;
		public ImageView iconView;
		public View dividerView;
		
		public ViewHolder(View view) {
			nameView = (TextView) view.findViewById(R.id.budget_row_name);
			dateView = (TextView) view.findViewById(R.id.budget_row_date);
			amountView = (TextView) view.findViewById(R.id.budget_row_amount);
			balanceView = (TextView) view.findViewById(R.id.budget_row_balance);
			colorView = (CircleColorView) view.findViewById(R.id.budget_row_color);
			limitIconView = (ImageView) view.findViewById(R.id.budget_row_limit_icon);
			iconView = (ImageView) view.findViewById(R.id.budget_row_icon);
			dividerView = view.findViewById(R.id.budget_row_divider);
		}
		
	}
	
	/**
	 * Adds no methods to View.OnClickListener.
	 */
	public interface ItemClickListener extends View.OnClickListener { }
	
}
