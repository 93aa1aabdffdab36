/*
 * Adds sample saving targets to a static list shared across the process, for showing the list
 * without real data. Each call appends two open targets (closeDate null), dated 35 and 300 days
 * ahead in the calendar zone. Ids are negative and follow the list size, so the first call yields
 * -1 and -2 and a second call yields -3 and -4.
 */
package de.welnezo.finanzassistent.features.savingtarget.list;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import de.welnezo.finanzassistent.features.savingtarget.list.SavingTargetList.SavingTargetEntry;

import unnamed.DateUtils2;
import unnamed.SavingTargetModel.TransactionItem;

/**
 * Helperclass to add some dummy savingtargets.
 */
public class SavingTargetSamples {
	public static final List<SavingTargetEntry> targets = new ArrayList<>();
	public static final List<TransactionItem> entries = new ArrayList<>();

	public static void addSampleTargets() {
		SavingTargetEntry target;

		target = new SavingTargetEntry();
		// Negative ids keep the samples apart from ids that are zero or positive.
		target.id = -(targets.size() + 1L);
		target.name = "Sommerurlaub";
		Calendar cal = Calendar.getInstance(DateUtils2.calendarZone);
		cal = DateUtils2.addDays(cal, 35);
		target.targetDate = cal.getTime();
		target.closeDate = null;
		target.projectedAmount = 1750d;
		target.goalAmount = 2400d;
		targets.add(target);

		target = new SavingTargetEntry();
		target.id = -(targets.size() + 1L);
		target.name = "Tauchschein";
		cal = Calendar.getInstance(DateUtils2.calendarZone);
		cal = DateUtils2.addDays(cal, 300);
		target.targetDate = cal.getTime();
		target.closeDate = null;
		target.projectedAmount = 0d;
		target.goalAmount = 550d;
		targets.add(target);

	}
}
