/*
 * Builds the detail state for one saving target and then copies it into the screen model on the
 * main thread. When the model is active, it loads the target, its contribution summary and its
 * transaction records. Otherwise it uses a sample target and five fixed sample items. The items
 * are then sorted and given running balances and date-header flags. A main-thread runnable fills
 * the model's fields, derives the due date, its label and the recurring flag, and posts an update
 * event.
 */
package unnamed;

import android.util.Pair;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.features.savingtarget.list.SavingTargetList;
import de.welnezo.finanzassistent.model.SavingTarget;
import de.welnezo.finanzassistent.model.SavingTargetDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class SavingTargetDetailsLoader implements Runnable {
    public final SavingTargetModel viewModel;
    public final de.welnezo.finanzassistent.features.savingtarget.list.SavingTargetList listState;
    /**
     * Copied into the state's selected flag. When it is true, the model's title keeps its current
     * value.
     */
    public final boolean reload;

    public SavingTargetDetailsLoader(SavingTargetModel viewModel, boolean reload, de.welnezo.finanzassistent.features.savingtarget.list.SavingTargetList listState) {
        this.viewModel = viewModel;
        this.reload = reload;
        this.listState = listState;
    }

    @Override
    public void run() {
        SavingTargetModel viewModel = this.viewModel;
        boolean isReload = this.reload;
        de.welnezo.finanzassistent.features.savingtarget.list.SavingTargetList savingTargetList = this.listState;
        Objects.requireNonNull(viewModel);

        SavingTargetModel.SavingTargetState targetState = new SavingTargetModel.SavingTargetState();
        targetState.selected = isReload;

        // The active flag decides between real database data and sample data.
        if (viewModel.active.getValue2()) {
            // The target and its list entry are looked up by the same id. A missing entry only
            // leaves status null, but a missing target stops the load with a RuntimeException.
            SavingTarget target = App.get(SavingTargetDao.class).load(viewModel.targetId.getValue());
            SavingTargetList.SavingTargetEntry entry = savingTargetList.findTarget(viewModel.targetId.getValue());

            if (target == null) {
                throw new RuntimeException("SavingTarget with given id does not exist");
            } else {
                targetState.savingTarget = target;
                targetState.status = entry;
            }

            Long targetId = viewModel.targetId.getValue2();
            // The pair's first value is a set whose size becomes count and which is matched
            // against IBANs below. Its second value fills both remainingPercent and the starting
            // percentFilled.
            Pair result = viewModel.repository.sumContributions(targetId);
            targetState.count = ((Set) ((Pair) result).first).size();
            targetState.remainingPercent = ((Number) ((Pair) result).second).doubleValue();
            // percentFilled starts equal to remainingPercent and is lowered in the loop by each
            // transfer that is also recurring.
            targetState.percentFilled = targetState.remainingPercent;

            List<TransactionRecord> transactionRecords = viewModel.repository.loadTransactions(targetId, null);
            // The repository's result must be an ArrayList, otherwise these casts throw
            // ClassCastException. The item list is presized to the same length.
            List<SavingTargetModel.TransactionItem> list = new ArrayList(((ArrayList) transactionRecords).size());
            targetState.savedAmount = viewModel.repository.getSavedAmount(targetId).doubleValue();
            // When the target has no list entry, totalAmount is left unset.
            SavingTargetList.SavingTargetEntry targetEntry = savingTargetList.findTarget(targetId);
            if (targetEntry != null) {
                targetState.totalAmount = targetEntry.currentAmount;
            }

            Iterator recordIterator = ((ArrayList) transactionRecords).iterator();

            while (recordIterator.hasNext()) {
                TransactionRecord record = (TransactionRecord)recordIterator.next();
                SavingTargetModel.TransactionItem item = new SavingTargetModel.TransactionItem(record);
                // The IBAN comes from the linked bank transaction when umsatzId is set, otherwise
                // from the transaction copy when copyId is set, and is null otherwise.
                String iban = record.umsatzId != null ? record.getUmsatz().getBankkontakt().getIban() : (record.copyId != null ? record.getTransactionCopy().getIban() : null);
                // An item is marked recurring only when its IBAN is in the contribution set.
                item.hasRecurringRule = iban != null && ((Set) ((Pair) result).first).contains(iban);
                // A record is a transfer only if it is not a copy and either its transaction id or
                // its umsatz id is a key in the matching map of the list.
                boolean isTransfer = record.copyId == null && (record.transactionId != null && savingTargetList.transactionCopyTargetMap.containsKey(record.transactionId) || record.umsatzId != null && savingTargetList.umsatzTargetMap.containsKey(record.umsatzId));
                if (isTransfer && item.hasRecurringRule) {
                    // Example: percentFilled 500 and a recurring transfer of 200 leave 300.
                    targetState.percentFilled -= record.amount;
                }

                item.isTransfer = isTransfer;
                list.add(item);
            }

            targetState.items = list;
            // refreshing is true once the saved amount reaches or passes a set target amount. A
            // null target amount gives false.
            targetState.refreshing = target.getTargetAmount() != null && AmountFormatter.compareDoubles(targetState.savedAmount, target.getTargetAmount()) >= 0;
            // When count is 0, loaded keeps its default. Otherwise loaded becomes true, and the
            // flag is saved to the database, when the share-progress feature was not yet
            // introduced or the target is inactive and has reached its amount.
            if (targetState.count > 0) {
                if (target.getShareProgressFeatureIntroduced() && (target.isActive() || !targetState.refreshing)) {
                    targetState.loaded = false;
                } else {
                    target.setShareProgressFeatureIntroduced(Boolean.TRUE);
                    App.get(SavingTargetDao.class).update(target);
                    targetState.loaded = true;
                }
            }
        } else {
            Long targetId = viewModel.targetId.getValue();
            SavingTargetList.SavingTargetEntry targetEntry = null;
            Iterator targetIterator;
            // Only negative ids stand for sample targets. The static sample list is filled on
            // first use and searched by id, and status stays null when nothing matches.
            if (targetId != null && targetId < 0L) {
                Iterable targets = de.welnezo.finanzassistent.features.savingtarget.list.SavingTargetSamples.targets;
                if (((ArrayList) targets).isEmpty()) {
                    de.welnezo.finanzassistent.features.savingtarget.list.SavingTargetSamples.addSampleTargets();
                }

                targetIterator = ((ArrayList) targets).iterator();

                while (targetIterator.hasNext()) {
                    SavingTargetList.SavingTargetEntry entry = (SavingTargetList.SavingTargetEntry)targetIterator.next();
                    if (ObjectUtils2.areEqual(entry.id, targetId)) {
                        targetEntry = entry;
                        break;
                    }
                }
            }

            targetState.status = targetEntry;
            // Setting up static sample items
            List<SavingTargetModel.TransactionItem> samples = (ArrayList) de.welnezo.finanzassistent.features.savingtarget.list.SavingTargetSamples.entries;
            // The static sample list is filled only once, so later loads reuse the same five
            // items. Their timestamps come from offsetDate applied to the current date with 5 down
            // to 1.
            if (samples.isEmpty()) {
                SavingTargetModel.TransactionItem item0 = new SavingTargetModel.TransactionItem();
                item0.timestampMillis = DateUtils2.offsetDate(new Date(), DateUtils2.calendarZone, 5).getTime();
                item0.umsatzTitle = "Maximilian Mustermann";
                item0.amount = Double.valueOf(200.0D);
                item0.yearLabel = "2015";
                item0.dayOfMonth = "14";
                item0.monthLabel = "JAN";
                item0.isTransfer = true;
                item0.isRecurring = true;
                item0.isSplit = false;
                item0.isSavingTargetTransaction = true;
                item0.sourceId = 0L;
                samples.add(item0);

                SavingTargetModel.TransactionItem item1 = new SavingTargetModel.TransactionItem();
                item1.timestampMillis = DateUtils2.offsetDate(new Date(), DateUtils2.calendarZone, 4).getTime();
                item1.umsatzTitle = "Maximilian Mustermann";
                item1.amount = Double.valueOf(200.0D);
                item1.yearLabel = "2015";
                item1.dayOfMonth = "09";
                item1.monthLabel = "JAN";
                item1.isRecurring = true;
                item1.isSplit = false;
                item1.isSavingTargetTransaction = true;
                item1.sourceId = 0L;
                samples.add(item1);

                SavingTargetModel.TransactionItem item2 = new SavingTargetModel.TransactionItem();
                item2.timestampMillis = DateUtils2.offsetDate(new Date(), DateUtils2.calendarZone, 3).getTime();
                item2.umsatzTitle = "Petra Piffig";
                item2.amount = Double.valueOf(900.0D);
                item2.yearLabel = "2014";
                item2.dayOfMonth = "28";
                item2.monthLabel = "DEZ";
                item2.isRecurring = true;
                item2.isSplit = false;
                item2.isSavingTargetTransaction = true;
                item2.sourceId = 0L;
                samples.add(item2);

                SavingTargetModel.TransactionItem item3 = new SavingTargetModel.TransactionItem();
                item3.timestampMillis = DateUtils2.offsetDate(new Date(), DateUtils2.calendarZone, 2).getTime();
                item3.umsatzTitle = "Maximilian Mustermann";
                item3.amount = Double.valueOf(150.0D);
                item3.yearLabel = "2014";
                item3.dayOfMonth = "10";
                item3.monthLabel = "DEZ";
                item3.isRecurring = true;
                item3.isSplit = false;
                item3.isSavingTargetTransaction = false;
                samples.add(item3);

                SavingTargetModel.TransactionItem item4 = new SavingTargetModel.TransactionItem();
                item4.timestampMillis = DateUtils2.offsetDate(new Date(), DateUtils2.calendarZone, 1).getTime();
                item4.umsatzTitle = "Maximilian Mustermann";
                item4.amount = Double.valueOf(100.0D);
                item4.yearLabel = "2014";
                item4.dayOfMonth = "20";
                item4.monthLabel = "NOV";
                item4.isRecurring = true;
                item4.isSplit = false;
                item4.isSavingTargetTransaction = false;
                samples.add(item4);
            }

            // Only the list is copied, not the items, so the flags and balances set below change
            // the shared sample objects.
            targetState.items = new ArrayList(((ArrayList) samples));
            // For sample data, count is fixed at 2 and later becomes the model's progress.
            targetState.count = 2;
        }

        // Sorting
        List<SavingTargetModel.TransactionItem> transactionItems = targetState.items;
        // Sorting has to come before both passes below, because running balances and header flags
        // depend on item order.
        Collections.sort(transactionItems, SavingTargetModel.TIMESTAMP_COMPARATOR);
        Double runningAmount = 0.0D;

        // Calculating the total amount
        SavingTargetModel.TransactionItem item;
        Iterator iterator;
        // The first pass sums every amount into runningAmount. A null amount would throw when
        // unboxed.
        for(iterator = transactionItems.iterator(); iterator.hasNext(); runningAmount = runningAmount + item.amount) {
            item = (SavingTargetModel.TransactionItem)iterator.next();
        }

        SavingTargetModel.TransactionItem lastItem = null;
        String prevYear = "";

        // In the second pass each item's balance is what remains before its own amount is taken
        // off. For amounts 200, 200 and 900 the balances are 1300, 1100 and 900.
        for(Iterator itemIterator = transactionItems.iterator(); itemIterator.hasNext(); lastItem = item) {
            item = (SavingTargetModel.TransactionItem)itemIterator.next();
            // isVisible is true only for the first item in each run of equal year labels.
            if (prevYear.equals(item.yearLabel)) {
                item.isEnabled = false;
                item.isVisible = false;
            } else {
                prevYear = item.yearLabel;
                item.isEnabled = true;
                item.isVisible = true;
            }

            // This overwrites the isEnabled value from the year check. isEnabled ends false only
            // when the item has the same day, month and year as the item before it.
            item.isEnabled = true;
            item.balance = runningAmount;
            runningAmount = runningAmount - item.amount;
            if (lastItem != null && item.yearLabel.equals(lastItem.yearLabel) && item.dayOfMonth.equals(lastItem.dayOfMonth) && item.monthLabel.equals(lastItem.monthLabel)) {
                item.isEnabled = false;
            }
        }

        final SavingTargetModel.SavingTargetState state = targetState;

        // Populate the screen model with values
        App.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SavingTargetModel model = viewModel;
                SavingTargetModel.SavingTargetState currentState = state;
                Objects.requireNonNull(model);

                // A loaded target fills the model from the entity. Otherwise a sample entry, if
                // one was found, fills it with fixed values.
                if (currentState.savingTarget != null) {
                    // When the loader was created with reload true, the title is left unchanged.
                    if (!currentState.selected) {
                        model.title.setValue2(currentState.savingTarget.getTargetId());
                    }

                    // Model fields take differently named getters. For example, startDate takes
                    // the close date and endDate the target date, and the branches below read
                    // those two fields.
                    model.archived.setValue2(currentState.savingTarget.isActive());
                    model.currency.setValue2(currentState.savingTarget.getName());
                    model.monthlyRate.setValue2(currentState.savingTarget.getMonthlyRate());
                    model.targetAmount.setValue2(currentState.savingTarget.getTargetAmount());
                    model.durationMonths.setValue2(currentState.savingTarget.getPredefinedImageId());
                    model.description.setValue2(currentState.savingTarget.getImage());
                    model.startDate.setValue2(currentState.savingTarget.getCloseDate());
                    model.endDate.setValue2(currentState.savingTarget.getTargetDate());
                    model.savedAmount.setValue2(currentState.savedAmount);
                    model.goalAmount.setValue2(currentState.totalAmount);
                    if (currentState.status != null) {
                        model.initialAmount.setValue2(currentState.status.targetAmount);
                    }

                    // These receive the pair value and the transfer-adjusted value computed in
                    // run.
                    model.remainingAmount.setValue2(currentState.remainingPercent);
                    model.interestRate.setValue2(currentState.percentFilled);
                    model.notificationsEnabled.setValue2(currentState.savingTarget.isActive() && currentState.refreshing);
                    model.completed.setValue2(currentState.loaded);
                    // isRecurring stays false unless a branch below copies the target's active
                    // flag into it.
                    boolean isRecurring = false;
                    boolean isActive = currentState.savingTarget.isActive();
                    // The due-date cases are checked in this order: close date, target date,
                    // amount reached, and finally a projection from the monthly rate.
                    if (model.startDate.getValue() != null) { // Has close date set
                        model.daysLabel.setValue2(App.context.getString(R.string.saving_target_detail_days_per_month_label));
                        model.dueDate.setValue2(model.startDate.getValue());
                    } else if (model.endDate.getValue() != null) { // Has a target date set
                        // For a past target date, the label depends on whether the saved amount
                        // reached the target amount. A future date uses the days label and copies
                        // the active flag into isRecurring.
                        if (DateUtils2.currentDate().after(model.endDate.getValue())) { // Target date is in the past
                            if (AmountFormatter.compareNullableDoubles(model.savedAmount.getValue(), model.targetAmount.getValue()) >= 0) {
                                model.daysLabel.setValue2(App.context.getString(R.string.saving_target_detail_due_or_passed));
                            } else {
                                model.daysLabel.setValue2(App.context.getString(R.string.saving_target_detail_due_or_overdue));
                            }
                        } else {
                            model.daysLabel.setValue2(App.context.getString(R.string.saving_target_detail_days_per_month_label));
                            isRecurring = isActive;
                        }

                        model.dueDate.setValue2(model.endDate.getValue());
                    } else if (AmountFormatter.compareNullableDoubles(model.savedAmount.getValue(), model.targetAmount.getValue()) >= 0) {
                        // Once the amount is reached and a target amount is set, the due date is
                        // the newest item timestamp. With no items it falls back to timestamp 0.
                        if (model.targetAmount.getValue() != null) {
                            model.daysLabel.setValue2(App.context.getString(R.string.saving_target_detail_due_or_passed));
                            // Calculating last transaction date
                            long latestTimestamp = 0L;
                            Iterator itemIterator = currentState.items.iterator();

                            while (itemIterator.hasNext()) {
                                SavingTargetModel.TransactionItem item = (SavingTargetModel.TransactionItem) itemIterator.next();
                                if (item.timestampMillis > latestTimestamp) {
                                    latestTimestamp = item.timestampMillis;
                                }
                            }

                            model.dueDate.setValue2(DateUtils2.normalizeDate(new Date(latestTimestamp)));
                        } else {
                            isRecurring = isActive;
                        }
                    } else {
                        model.daysLabel.setValue2(App.context.getString(R.string.saving_target_detail_due_on_label));
                        // A projection needs a positive monthly rate and a target above the saved
                        // amount. Otherwise the due date is cleared.
                        if (model.monthlyRate.getValue() != null && model.targetAmount.getValue() != null && model.savedAmount.getValue() != null && AmountFormatter.compareDoubles(model.monthlyRate.getValue2(), 0.0D) > 0 && AmountFormatter.compareNullableDoubles(model.targetAmount.getValue(), model.savedAmount.getValue()) > 0) {
                            // Turns the monthly rate into a daily rate over a 365-day year. A rate
                            // of 200 gives about 6.58 per day, so 1000 still missing needs 152.08
                            // days, which rounds up to 153 days from now.
                            double dailyRate = model.monthlyRate.getValue2() * 12.0 / 365.0;
                            double days = (model.targetAmount.getValue2() - model.savedAmount.getValue2()) / dailyRate;
                            long currentTimeMillis = System.currentTimeMillis();
                            // The int cast limits the rounded day count to the int range before it
                            // is converted to milliseconds.
                            long ceiledDays = TimeUnit.DAYS.toMillis((int)Math.ceil(days));
                            long calculatedTime = currentTimeMillis + ceiledDays;
                            model.dueDate.setValue2(DateUtils2.normalizeDate(new Date(calculatedTime)));
                        } else {
                            model.dueDate.setValue2(null);
                        }
                        isRecurring = isActive;
                    }
                    // Updating recurring state
                    model.recurring.setValue2(isRecurring);
                } else if (currentState.status != null) { // In case of a fake saving target (sample data)
                    // A sample entry fills its own name, amounts and date. It also sets fixed
                    // values: the fake image code, recurring and reminder on, archived true and a
                    // monthly rate of 200.
                    SavingTargetList.SavingTargetEntry entry = currentState.status;
                    model.currency.setValue2(entry.name);
                    model.savedAmount.setValue2(currentState.status.projectedAmount);
                    model.targetAmount.setValue2(currentState.status.goalAmount);
                    model.endDate.setValue2(currentState.status.targetDate);
                    model.durationMonths.setValue2(ImageCategory.IMAGE_00_FAKE.code);
                    model.daysLabel.setValue2(App.context.getString(R.string.saving_target_detail_days_per_month_label));
                    model.recurring.setValue2(true);
                    model.reminderVisible.setValue2(true);
                    model.dueDate.setValue2(DateUtils2.normalizeDate(currentState.status.targetDate));
                    model.archived.setValue2(true);
                    model.monthlyRate.setValue2(200.0);
                }

                // Updating more fields on the model
                model.transactions.setValue2(currentState.items);
                // progress receives count, which is the contribution set size for a real target
                // and 2 for samples.
                model.progress.setValue2(currentState.count);
                model.editable.setValue2(Boolean.TRUE);
                // Queues IncrementUuidTask with -1, then posts a ModelHolder that wraps the model
                // to the main-thread dispatcher's handler through EventPoster.obtain.
                App.runOnMainThread(new IncrementUuidTask(model, -1));
                EventBus dispatcher = App.mainThread();
                SavingTargetModel.ModelHolder holder = new SavingTargetModel.ModelHolder(model);
                dispatcher.handler.post(EventPoster.obtain(dispatcher, holder, null));
            }
        });
    }
}
