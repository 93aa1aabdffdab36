/*
 * Holds the state of the saving-target list screen as bindable values that can be written to and
 * restored from a Parcel. reload() flags loading on the UI thread and hands a LoadTask to a
 * background thread; the task reads targets from the database, or sample targets when there are
 * none, builds an entry with amounts and a status for each, adds open and finished section
 * headers, sorts, and then applies all results together on the UI thread before running callbacks
 * and posting a ListHolder on the event bus. Listeners set up in the constructor keep
 * selectedIndex and selectedTargetId pointing at the same row. The two id maps are shared between
 * the loader thread and parcelling, so both guard them with the list's monitor.
 */
package de.welnezo.finanzassistent.features.savingtarget.list;

import android.content.SharedPreferences;
import unnamed.EventBus;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;

import de.welnezo.finanzassistent.R;
import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.SavingTarget;
import de.welnezo.finanzassistent.model.SavingTargetDao;
import de.welnezo.finanzassistent.model.bind.BindableValue;
import de.welnezo.finanzassistent.model.bind.BooleanValue;
import de.welnezo.finanzassistent.model.bind.DateValue;
import de.welnezo.finanzassistent.model.bind.DoubleValue;
import de.welnezo.finanzassistent.model.bind.EnumValue;
import de.welnezo.finanzassistent.model.bind.IntegerValue;
import de.welnezo.finanzassistent.model.bind.LongValue;
import de.welnezo.finanzassistent.model.bind.ParcelableModel;
import de.welnezo.finanzassistent.model.bind.ParcelableModelListValue;
import de.welnezo.finanzassistent.services.DataImportService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.AccountRepository;
import unnamed.AmountFormatter;
import unnamed.DateHolder;
import unnamed.DateUtils2;
import unnamed.DecrementRunnable;
import unnamed.EventPoster;
import unnamed.ObjectUtils2;
import unnamed.ParcelMaps;
import unnamed.SavingTargetCalculator;
import unnamed.TransactionRecord;
import unnamed.ValueIncrementRunnable;

public class SavingTargetList implements Parcelable {

    /**
     * Holds target rows and header rows; a header has a title and a null target, a target row the
     * reverse.
     */
    public final ParcelableModelListValue<ListItem> items = new ParcelableModelListValue(ListItem.class);
    /**
     * Position of the selected row in items, counting header rows; the listeners below keep it in
     * step with selectedTargetId.
     */
    public final IntegerValue selectedIndex;
    /**
     * Id of the selected target; it outlives reloads, while indexes shift whenever items is
     * rebuilt and re-sorted.
     */
    public final LongValue selectedTargetId;

    public final EnumValue<DataSource> dataSource = new EnumValue(DataSource.class);
    public final EnumValue<ListScreen> screen = new EnumValue(ListScreen.class);

    public final BooleanValue showTopBanner;
    public final BooleanValue showBottomBanner;
    public final BooleanValue hasSavingPlan;
    public final BooleanValue hasTargets;

    public final LongValue pendingId;

    /**
     * Account balance from the calculator, or a fixed demo figure while dataSource is FAKE.
     */
    public final DoubleValue savedAmount;
    public final DoubleValue plannedAmount;
    /**
     * Time of the previous visit, read from preferences at the start of a full reload;
     * populateTarget splits each target's amounts at this date.
     */
    public final DateValue lastVisitDate;
    /**
     * Unassigned amount from the calculator, set on every load whatever the data source.
     */
    public final DoubleValue totalAmount;
    /** When the no-account dialog was scheduled; 0 when none is pending (SavingTargetListFragment). */
    public final transient LongValue dialogTimestamp = new LongValue(0L);

    /**
     * Maps an Umsatz id to its target id for transactions after the last visit; filled by
     * populateTarget, cleared on each full reload, and read or written only under
     * synchronized(this).
     */
    public Map<Long, Long> umsatzTargetMap;
    /**
     * Filled, cleared and guarded in the same way as umsatzTargetMap.
     */
    public Map<Long, Long> transactionCopyTargetMap; // Map(copyId, targetId)

    /**
     * Not written to the parcel, so a restored list starts at 0 again.
     */
    public final transient IntegerValue selectionIndex;
    public final transient BooleanValue detailVisible;

    /**
     * Obtained from App on construction rather than parcelled, so a list restored from a parcel
     * also gets a calculator.
     */
    public SavingTargetCalculator service = App.get(SavingTargetCalculator.class);

    public SavingTargetList() {
        selectedIndex = new IntegerValue(null);
        selectedTargetId = new LongValue(null);

        showTopBanner = new BooleanValue(false);
        showBottomBanner = new BooleanValue(false);
        hasSavingPlan = new BooleanValue(false);
        hasTargets = new BooleanValue(false);

        pendingId = new LongValue(0L);

        savedAmount = new DoubleValue(null);
        plannedAmount = new DoubleValue(null);
        lastVisitDate = new DateValue(null);
        totalAmount = new DoubleValue();

        umsatzTargetMap = new HashMap<>();
        transactionCopyTargetMap = new HashMap<>();

        selectionIndex = new IntegerValue(0);
        detailVisible = new BooleanValue(false);

        // Wir müssen warten bis items gesetzt wurde bis wir die Selektion herstellen können
        items.addOnValueChangedListener(new BindableValue.OnValueChangedListener<List<ListItem>>() {
            @Override
            public void onValueChanged(BindableValue<List<ListItem>> value) {
                // When the selected id is not found among the new rows, selectedIndex is left as
                // it was.
                if (selectedTargetId.getValue() != null) {
                    int index = 0;
                    for (ListItem item : value.getValue()) {
                        if (item.target != null && ObjectUtils2.equal(item.target.id, selectedTargetId.getValue())) {
                            selectedIndex.setValue2(index);
                            break;
                        }
                        index++;
                    }
                }
            }
        });

        selectedIndex.addOnValueChangedListener(new BindableValue.OnValueChangedListener<Integer>() {
            @Override
            public void onValueChanged(BindableValue<Integer> value) {
                // An index outside items clears selectedTargetId, and so does a header row, whose
                // target is null; for example index 0 on an empty list clears it.
                int id = ObjectUtils2.intOrDefault(value.getValue(), -1);
                if (id >= 0 && id < items.size()) {
                    SavingTargetEntry targetEntry = items.get(id).target;
                    selectedTargetId.setValue2(targetEntry != null ? targetEntry.id : null);
                } else {
                    selectedTargetId.setValue2(null);
                }
            }
        });

        selectionIndex.addOnValueChangedListener(new BindableValue.OnValueChangedListener<Integer>() {
            @Override
            public void onValueChanged(BindableValue<Integer> value) {
                // detailVisible is true for any non-zero selectionIndex: 1 shows the detail, 0
                // hides it.
                detailVisible.setValue2(ObjectUtils2.intOrDefault(value.getValue(), 0) != 0);
            }
        });

        // Registers this list with the app event bus so the bus can deliver its events to it.
        App.getEventBus().register(this);
    }

    /**
     * Lowers the count on the matching entry in place and marks it dirty; a null or unknown id
     * does nothing. notifyValueChanged then tells items listeners, including the selection lookup
     * above, that an entry changed even though the list object is the same.
     */
    public final void decrementTransactionCount(Long targetId) {
        if (targetId != null) {
            SavingTargetEntry target = findTarget(targetId);
            if (target != null) {
                target.transactionCount--;
                target.dirty = true;

                items.notifyValueChanged();
            }
        }
    }

    /**
     * Linear search that skips header rows; returns null for a null id or when no entry matches.
     */
    public SavingTargetEntry findTarget(Long targetId) {
        if (targetId != null) {
            for (ListItem item : items) {
                if (item.target != null && ObjectUtils2.equal(item.target.id, targetId)) {
                    return item.target;
                }
            }
        }
        return null;
    }

    /**
     * Index of the first target row, skipping headers, or null when items holds no target. After
     * sorting with both open and closed targets present, index 0 is the open-targets header, so
     * this returns 1.
     */
    public Integer firstLinkedIndex() {
        for (int i = 0; i < items.size(); i++) {
            ListItem item = items.get(i);
            if (item.target != null) {
                return i;
            }
        }

        return null;
    }

    /**
     * Matches like findTarget but returns the position, header rows included, so the result can be
     * used directly as selectedIndex.
     */
    public Integer indexOfTarget(Long targetId) {
        if (targetId != null) {
            int index = 0;
            for (ListItem item : items) {
                if (item.target != null && ObjectUtils2.equal(item.target.id, targetId)) {
                    return index;
                }
                index++;
            }
        }
        return null;
    }

    /**
     * Resolves the selection through selectedTargetId, not selectedIndex, so it finds the entry by
     * id regardless of where sorting put it.
     */
    public SavingTargetEntry selectedTarget() {
        if (selectedTargetId.getValue() != null) {
            for (ListItem item : items) {
                if (item.target != null && ObjectUtils2.equal(item.target.id, selectedTargetId.getValue())) {
                    return item.target;
                }
            }
        }
        return null;
    }

    /**
     * Always performs a full reload. The ValueIncrementRunnable queued here is paired with the
     * DecrementRunnable that LoadTask's UI step queues once results are applied; the callbacks run
     * on the UI thread after that.
     */
    public void reload(Runnable... callbacks) {
        App.runOnUiThread(new ValueIncrementRunnable(this));//Refresh gleich beim start des Ladevorgangs!!
        App.runInBackground(new LoadTask(true, callbacks));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        items.writeToParcel(dest);
        selectedIndex.writeToParcel(dest);
        selectedTargetId.writeToParcel(dest);
        dataSource.writeToParcel(dest);
        screen.writeToParcel(dest);
        showTopBanner.writeToParcel(dest);
        showBottomBanner.writeToParcel(dest);
        hasSavingPlan.writeToParcel(dest);
        hasTargets.writeToParcel(dest);
        pendingId.writeToParcel(dest);
        savedAmount.writeToParcel(dest);
        plannedAmount.writeToParcel(dest);
        lastVisitDate.writeToParcel(dest);
        totalAmount.writeToParcel(dest);
        // Taken on the same monitor LoadTask and populateTarget hold while they clear and fill
        // these maps on the background thread.
        synchronized (this) {
            ParcelMaps.writeMap(dest, umsatzTargetMap, ParcelMaps.LONG, ParcelMaps.LONG);
            ParcelMaps.writeMap(dest, transactionCopyTargetMap, ParcelMaps.LONG, ParcelMaps.LONG);
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SavingTargetList> CREATOR = new Parcelable.Creator<SavingTargetList>() {
        public SavingTargetList createFromParcel(Parcel in) {
            // Building a fresh list installs the selection listeners and registers with the event
            // bus before any value is read, so restored items and indexes pass through those
            // listeners.
            SavingTargetList list = new SavingTargetList();
            list.items.readFromParcel(in);
            list.selectedIndex.readFromParcel(in);
            list.selectedTargetId.readFromParcel(in);
            list.dataSource.readFromParcel(in);
            list.screen.readFromParcel(in);
            list.showTopBanner.readFromParcel(in);
            list.showBottomBanner.readFromParcel(in);
            list.hasSavingPlan.readFromParcel(in);
            list.hasTargets.readFromParcel(in);
            list.pendingId.readFromParcel(in);
            list.savedAmount.readFromParcel(in);
            list.plannedAmount.readFromParcel(in);
            list.lastVisitDate.readFromParcel(in);
            list.totalAmount.readFromParcel(in);

            list.umsatzTargetMap = new HashMap<>();
            ParcelMaps.readMap(in, list.umsatzTargetMap, ParcelMaps.LONG, ParcelMaps.LONG);

            list.transactionCopyTargetMap = new HashMap<>();
            ParcelMaps.readMap(in, list.transactionCopyTargetMap, ParcelMaps.LONG, ParcelMaps.LONG);

            return list;
        }

        public SavingTargetList[] newArray(int size) {
            return new SavingTargetList[size];
        }
    };

    /**
     * One row: either a section header with a title and no target, or a target with a null title.
     * isOpen picks the group the row sorts into and isPinned moves it ahead within that group.
     */
    public static class ListItem implements ParcelableModel, Parcelable {
        public String title;
        public boolean isOpen;
        public boolean isPinned;

        public SavingTargetEntry target;

        @Override
        public void readFromParcel(Parcel in) {
            title = in.readString();
            // A flag byte written by writeToParcel tells whether target data follows; when it is 0
            // nothing is read for the target and it stays null. The layout is title, flag,
            // optional target, isOpen, isPinned.
            boolean hasTarget = in.readByte() != 0;
            if (hasTarget) {
                target = new SavingTargetEntry();
                target.readFromParcel(in);
            }
            isOpen = in.readByte() != 0;
            isPinned = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest) {
            dest.writeString(title);
            dest.writeByte((byte) (target == null ? 0 : 1));
            if (target != null) {
                target.writeToParcel(dest);
            }

            dest.writeByte((byte) (isOpen ? 1 : 0));
            dest.writeByte((byte) (isPinned ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The Parcelable entry point delegates to the ParcelableModel form and ignores flags.
            writeToParcel(dest);
        }

        public static final Creator<ListItem> CREATOR = new Creator<ListItem>() {
            @Override
            public ListItem createFromParcel(Parcel in) {
                return new ListItem(in);
            }

            @Override
            public ListItem[] newArray(int size) {
                return new ListItem[size];
            }
        };

        public ListItem() {
        }

        public ListItem(Parcel in) {
            readFromParcel(in);
        }

        /**
         * Serves both kinds of row: targets pass a null title, headers a null target.
         */
        public ListItem(String title, SavingTargetEntry target, boolean isOpen) {
            this.title = title;
            this.target = target;
            this.isOpen = isOpen;
        }
    }

    /**
     * Display data for one target. populateTarget fills the amounts and may replace the default
     * status 1 with a value from 2 to 6; dirty marks an entry changed in place after loading.
     */
    public static class SavingTargetEntry implements ParcelableModel {
        public Long id;
        public String targetId;
        public String name;
        public Date targetDate;
        public Double currentAmount;
        public Double projectedAmount;
        public Double targetAmount;
        public Double goalAmount;
        public int transactionCount = 0;
        public Date createDate;
        public Date closeDate;
        public int status = 1;
        public boolean dirty;

        public boolean isOpen() {
            // A target counts as open until it has a closeDate.
            return closeDate == null;
        }

        @Override
        public void readFromParcel(Parcel in) {
            // Nullable Long and Double fields go through readValue and writeValue so that null is
            // kept; dates are stored as a long with -1 meaning none.
            id = (Long) in.readValue(Long.class.getClassLoader());
            targetId = in.readString();
            name = in.readString();
            long targetDateLong = in.readLong();
            targetDate = targetDateLong == -1L ? null : new Date(targetDateLong);
            currentAmount = (Double) in.readValue(Double.class.getClassLoader());
            projectedAmount = (Double) in.readValue(Double.class.getClassLoader());
            targetAmount = (Double) in.readValue(Double.class.getClassLoader());
            goalAmount = (Double) in.readValue(Double.class.getClassLoader());
            transactionCount = in.readInt();
            long createDateLong = in.readLong();
            createDate = createDateLong == -1L ? null : new Date(createDateLong);
            long closeDateLong = in.readLong();
            closeDate = closeDateLong == -1L ? null : new Date(closeDateLong);
            dirty = in.readByte() == 1;
        }

        @Override
        public void writeToParcel(Parcel dest) {
            // Field order must match readFromParcel exactly.
            dest.writeValue(id);
            dest.writeString(targetId);
            dest.writeString(name);
            long targetDateLong = targetDate == null ? -1L : targetDate.getTime();
            dest.writeLong(targetDateLong);
            dest.writeValue(currentAmount);
            dest.writeValue(projectedAmount);
            dest.writeValue(targetAmount);
            dest.writeValue(goalAmount);
            dest.writeInt(transactionCount);
            long createDateLong = createDate == null ? -1L : createDate.getTime();
            dest.writeLong(createDateLong);
            long closeDateLong = closeDate == null ? -1L : this.closeDate.getTime();
            dest.writeLong(closeDateLong);
            dest.writeByte((byte) (dirty ? 1 : 0));
        }
    }

    /**
     * Event payload posted on the bus after each load, carrying the list that was refreshed.
     */
    public static class ListHolder {

        public final SavingTargetList list;

        public ListHolder(SavingTargetList list) {
            this.list = list;
        }
    }

    /**
     * Builds the new list state on a background thread into its own fields, then copies it into
     * the outer bindable values in one UI-thread runnable, so observers see a complete set. As an
     * inner class it clears and fills the outer list's maps directly.
     */
    public class LoadTask implements Runnable {

        public List<ListItem> items;
        public boolean hasTargets;
        public boolean hasTopBanner = false;
        public boolean hasBottomBanner = false;
        public boolean hasSavingPlan = false;
        public double savedAmount = 0;
        public double plannedAmount = 0;
        public DataSource source;
        public Integer selectedIndex = null;
        public double totalAmount = 0;

        public final boolean isFullReload;
        public final Runnable[] callbacks;

        public LoadTask(boolean isFullReload, Runnable[] callbacks) {
            this.isFullReload = isFullReload;
            // A null callbacks array becomes empty, so the callback loop below never receives
            // null.
            this.callbacks = callbacks == null ? new Runnable[0] : callbacks;
        }

        @Override
        public void run() {

            if (isFullReload) {
                // The previous visit time is read before the new one is stored, so populateTarget
                // compares against the last visit and not this one.
                long lastVisit = App.get(SharedPreferences.class).getLong("PREFS_SAVING_TARGET_LAST_VISIT_TIME", -1L);
                lastVisitDate.setValue2(lastVisit == -1L ? null : new Date(lastVisit));
                //Wenn die Daten gerade aktualisiert werden, darf sich die Letzte Besuchszeit nicht verändern!
                if (!DataImportService.isBusy()) {
                    Date now = DateUtils2.now();
                    App.get(SharedPreferences.class).edit().putLong("PREFS_SAVING_TARGET_LAST_VISIT_TIME", now.getTime())
                            .commit();
                }
            }

            List<SavingTarget> targets;
            if (isFullReload) {
                targets = App.get(SavingTargetDao.class).queryBuilder()
                        .orderDesc(SavingTargetDao.Properties.Id)
                        .list();

                // Reflects only stored targets, so it is false while sample targets are shown.
                hasTargets = !targets.isEmpty();
                items = new ArrayList<>();
                // Cleared under the list's monitor because writeToParcel may read these maps from
                // another thread; populateTarget refills them below.
                synchronized (SavingTargetList.this) {
                    umsatzTargetMap.clear();
                    transactionCopyTargetMap.clear();
                }

                if (!targets.isEmpty()) {
                    for (SavingTarget target : targets) {
                        SavingTargetEntry entry = populateTarget(target);
                        items.add(new ListItem(null, entry, entry.isOpen()));
                    }
                } else {
                    // With no stored targets the rows come from SavingTargetSamples instead;
                    // addSampleTargets is called only when that shared list is empty.
                    List<SavingTargetEntry> sampleTargets = SavingTargetSamples.targets;
                    if (sampleTargets.isEmpty()) {
                        SavingTargetSamples.addSampleTargets();
                    }
                    for (SavingTargetEntry sampleTarget : sampleTargets) {
                        items.add(new ListItem(null, sampleTarget, sampleTarget.isOpen()));
                    }
                }

                prepareItems(items);

                // FAKE marks that samples are shown, which makes the amount step below use fixed
                // figures.
                source = targets.isEmpty() ? DataSource.FAKE : DataSource.REAL;
            } else {
                // Copies the current rows, but the ListItem and entry objects are shared, so the
                // amount updates below change the displayed entries in place.
                items = new ArrayList<>(SavingTargetList.this.items);

                hasTargets = !SavingTargetList.this.items.isEmpty();

                for (ListItem item : items) {
                    if (item.target != null) {
                        // The old projected amount becomes the current one and projectedAmount is
                        // fetched anew; for example a projected 575 becomes current 575, and the
                        // freshly saved amount becomes projected.
                        item.target.currentAmount = item.target.projectedAmount;
                        item.target.projectedAmount = service.getSavedAmount(item.target.id).doubleValue();
                    }
                }

                // Keeps the existing source instead of deciding it again.
                source = dataSource.getValue();
            }

            hasTopBanner = App.get(AccountRepository.class).findAccounts(5).size() > 0;
            hasBottomBanner = App.get(AccountRepository.class).findAccounts(6).size() > 0;
            hasSavingPlan = service.getKontos().size() > 0;
            if (source == DataSource.FAKE) {
                // Demo figures used whenever sample targets are shown; no balance is read in that
                // case.
                savedAmount = 2200.71;
                plannedAmount = 450.71;
            } else {
                savedAmount = service.getAccountBalance();
                plannedAmount = service.calculateBalance();
            }
            totalAmount = service.getUnassignedAmount();

            // In a full reload this is a second pass, which is harmless: prepareItems first
            // removes header rows, then adds them again and re-sorts.
            SavingTargetList.this.prepareItems(items);
            Long selectedTarget = selectedTargetId.getValue();
            // Finds the selected id in the new order; selectedIndex stays null when that target is
            // gone or items is empty.
            if (!items.isEmpty() && selectedTarget != null) {
                for (int i = 0; i < items.size(); i++) {
                    ListItem item = items.get(i);
                    if (item.target != null && ObjectUtils2.equal(item.target.id, selectedTarget)) {
                        this.selectedIndex = i;
                        break;
                    }
                }
            }

            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // Queued back onto the UI thread, pairing with the ValueIncrementRunnable that
                    // reload posted.
                    App.runOnUiThread(new DecrementRunnable(SavingTargetList.this));
                    synchronized (SavingTargetList.this.items) {
                        // Setting items fires the items listener, which may choose a
                        // selectedIndex; the selectedIndex assignment below then overwrites it
                        // with this task's own lookup.
                        SavingTargetList.this.items.setValue2(LoadTask.this.items);
                    }
                    SavingTargetList.this.showTopBanner.setValue2(LoadTask.this.hasTopBanner);
                    SavingTargetList.this.showBottomBanner.setValue2(LoadTask.this.hasBottomBanner);
                    SavingTargetList.this.hasSavingPlan.setValue2(LoadTask.this.hasSavingPlan);
                    SavingTargetList.this.hasTargets.setValue2(LoadTask.this.hasTargets);
                    SavingTargetList.this.savedAmount.setValue2(LoadTask.this.savedAmount);
                    SavingTargetList.this.totalAmount.setValue2(LoadTask.this.totalAmount);
                    SavingTargetList.this.dataSource.setValue2(LoadTask.this.source);
                    SavingTargetList.this.selectedIndex.setValue2(LoadTask.this.selectedIndex);
                    SavingTargetList.this.plannedAmount.setValue2(LoadTask.this.plannedAmount);

                    // Callbacks run only after every value has been applied, so they see the new
                    // state; null entries are skipped.
                    for (Runnable callback : callbacks) {
                        if (callback != null) {
                            callback.run();
                        }
                    }

                    // Posts a ListHolder through the bus handler, announcing the refreshed list to
                    // subscribers after the callbacks have run.
                    EventBus bus = App.getEventBus();
                    ListHolder holder = new ListHolder(SavingTargetList.this);
                    bus.handler.post(EventPoster.obtain(bus, holder, null));
                }
            };

            App.runOnUiThread(runnable);

        }
    }

    /**
     * Normalises a row list in place: removes all header rows, adds the two section headers only
     * when there is at least one open and one closed target, and then sorts with sortComparator.
     * For example 3 open and 0 closed targets give no headers, while 3 open and 1 closed give 6
     * rows. Because headers are removed first, running it on an already prepared list does not
     * duplicate them.
     */
    public void prepareItems(List<ListItem> list) {
        Iterator<ListItem> it = list.iterator();
        while (it.hasNext()) {
            ListItem listItem = it.next();
            if (listItem.target == null) {
                it.remove();
            }
        }

        int closedTargets = 0;
        int openedTargets = 0;

        for (ListItem listItem : list) {
            if (listItem.target != null) {
                // Counts by the row's isOpen flag, which LoadTask sets from entry.isOpen() when it
                // creates the row.
                if (listItem.isOpen) {
                    openedTargets++;
                } else {
                    closedTargets++;
                }
            }

            // Both headers are added and the loop is left as soon as one open and one closed
            // target have been seen; the break also keeps the for-each from advancing over the
            // list it has just modified.
            if (openedTargets > 0 && closedTargets > 0) {
                // Each header carries isOpen true or false, so the comparator places it at the top
                // of the matching group.
                list.add(new ListItem(App.instance.getString(R.string.text_open_savings_targets), null, true));
                list.add(new ListItem(App.instance.getString(R.string.text_finished_savings_targets), null, false));
                break;
            }
        }

        Collections.sort(list, sortComparator);
    }

    /**
     * Copies a stored target into an entry, splits its amounts at lastVisitDate, records which
     * transactions since then belong to it, and derives a status. It runs on the loader thread and
     * writes the shared maps under synchronized(this).
     */
    private SavingTargetEntry populateTarget(SavingTarget target) {
        SavingTargetEntry entry = new SavingTargetEntry();
        entry.id = target.getId();
        entry.targetId = target.getTargetId();
        entry.name = target.getName();
        entry.targetDate = target.getTargetDate();

        // With a known last visit and an active target, currentAmount is what was saved up to the
        // last visit and projectedAmount adds every transaction since; for example 500 saved
        // before, then 50 and 25 afterwards, gives current 500, projected 575 and transactionCount
        // 2. Otherwise both amounts equal the saved amount and the count is 0.
        if (lastVisitDate.getValue() != null && target.isActive()) {
            entry.currentAmount = service.getSavedAmountInRange(entry.id, new Pair<>(null, lastVisitDate.getValue())).doubleValue();

            List<TransactionRecord> transactions = service.loadTransactions(entry.id, new Pair<>(lastVisitDate.getValue(), null));
            double plannedAmount = 0;
            for (TransactionRecord record : transactions) {
                plannedAmount += record.amount;
                synchronized (this) {
                    // A transaction is keyed by its Umsatz id when it has one, otherwise by its
                    // transaction id in the copy map.
                    if (record.getUmsatz() != null) {
                        umsatzTargetMap.put(record.getUmsatz().getId(), target.getId());
                    } else if (record.getTransaction() != null) {
                        transactionCopyTargetMap.put(record.getTransaction().getId(), target.getId());
                    }
                }
            }

            entry.projectedAmount = entry.currentAmount + plannedAmount;
            entry.transactionCount = transactions.size();
        } else {
            entry.currentAmount = service.getSavedAmount(entry.id).doubleValue();
            entry.projectedAmount = entry.currentAmount;
            entry.transactionCount = 0;
        }

        entry.targetAmount = target.getTargetAmount();
        entry.goalAmount = entry.targetAmount;

        entry.createDate = target.getCreateDate();
        entry.closeDate = target.getCloseDate();

        // A status is derived only for open targets with all four values known; any other target
        // keeps the default 1.
        if (entry.isOpen() && entry.createDate != null && entry.targetDate != null && entry.projectedAmount != null && entry.goalAmount != null) {
            Calendar currentDate = DateUtils2.toCalendar(App.get(DateHolder.class).getLast());
            // Once past the target date, status is 2 when the projected amount is below the goal
            // and 3 when it reaches the goal.
            if (currentDate.after(DateUtils2.toCalendar(entry.targetDate))) {
                if (AmountFormatter.compareNullableDoubles(entry.projectedAmount, entry.goalAmount) < 0) {
                    entry.status = 2;
                } else {
                    entry.status = 3;
                }
            } else {
                // Before the target date, time progress and amount progress are compared as
                // percentages, with integer division for time; a span of zero days or less leaves
                // the status unchanged. Example: 100 days planned and 75 elapsed give 75, and 300
                // of 1000 projected gives 30, so 75 >= 70 with 30 < 70 sets status 5. The
                // strictest threshold is checked first and the first match wins.
                int days = DateUtils2.daysBetween(entry.createDate, entry.targetDate);
                if (days > 0) {
                    int dateProgress = (DateUtils2.daysBetween(entry.createDate, currentDate.getTime()) * 100) / days;
                    double amountProgress = (entry.projectedAmount * 100) / entry.goalAmount;
                    if (dateProgress >= 90 && amountProgress < 90) {
                        entry.status = 6;
                    } else if (dateProgress >= 70 && amountProgress < 70) {
                        entry.status = 5;
                    } else if (dateProgress >= 50 && amountProgress < 40) {
                        entry.status = 4;
                    }
                }
            }
        }

        return entry;
    }


    /**
     * Orders rows as follows: the open group before the closed one; within a group the header
     * first, then pinned rows; closed targets by closeDate, newest first; open targets by
     * targetDate, earliest first, with undated ones last; remaining ties by name, ignoring case.
     */
    public final Comparator<ListItem> sortComparator = new Comparator<ListItem>() {
        @Override
        public int compare(ListItem lhs, ListItem rhs) {
            if (lhs.isOpen && !rhs.isOpen) {
                return -1;
            } else if (!lhs.isOpen && rhs.isOpen) {
                return 1;
            }

            // Headers have a title and target rows a target, so this puts a group's header ahead
            // of its targets.
            if (lhs.title != null && rhs.target != null) {
                return -1;
            } else if (lhs.target != null && rhs.title != null) {
                return 1;
            }

            if (lhs.isPinned && !rhs.isPinned) {
                return -1;
            } else if (!lhs.isPinned && rhs.isPinned) {
                return 1;
            }

            // When either row has no target, the two rows compare as equal.
            if (lhs.target == null || rhs.target == null) {
                return 0;
            }

            if (!lhs.target.isOpen() && !rhs.target.isOpen()) {
                // Both entries have a closeDate here, because isOpen() is false for each; the
                // arguments are swapped to sort newest first.
                int result = rhs.target.closeDate.compareTo(lhs.target.closeDate);
                if (result == 0) {
                    result = lhs.target.name.compareToIgnoreCase(rhs.target.name);
                }
                return result;
            }

            if (lhs.target.targetDate != null && rhs.target.targetDate == null) {
                return -1;
            } else if (lhs.target.targetDate == null && rhs.target.targetDate != null) {
                return 1;
            } else if (lhs.target.targetDate == null || rhs.target.targetDate == null) {
                return 0;
            }

            int result = lhs.target.targetDate.compareTo(rhs.target.targetDate);
            if (result == 0) {
                result = lhs.target.name.compareToIgnoreCase(rhs.target.name);
            }
            return result;
        }
    };

    public enum ListScreen {
        NONE,
        DETAIL,
        EDIT, // edit an existing target
        ADD,
        FOLLOW_UP_SCREEN
    }

    /**
     * REAL when stored targets were loaded, FAKE when sample targets are shown.
     */
    public enum DataSource {
        REAL,
        FAKE
    }
}
