/*
 * Shows every stored event in a list sorted by eventSorter's comparator, and drives selecting,
 * editing, adding and deleting events. A long click starts an action mode titled with the selected
 * event's name. Its edit item opens EventEditFragment under request 321, and its delete item shows
 * a yes/no dialog under request 320. onActivityResult handles those answers and the add result
 * (322), reloading the list and re-selecting an event. selectedPosition, selectedId and editMode
 * are shared by all these paths and survive recreation through the saved-instance bundle.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.model.BudgetLimit;
import de.welnezo.finanzassistent.model.BudgetLimitDao;
import de.welnezo.finanzassistent.model.Event;
import de.welnezo.finanzassistent.model.EventDao;
import de.welnezo.finanzassistent.model.Umsatz;
import de.welnezo.finanzassistent.model.UmsatzDao;
import de.welnezo.finanzassistent.widgets.EmptyListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class EventListFragment extends BaseFragment implements ScrollableTitle, BudgetListAdapter.ItemClickListener {

    public static final int NO_SELECTION = 0;

    public ListView listView;
    /**
     * -1 means no row is chosen; indexOfEvent also returns -1 for an id that is not in events.
     */
    public int selectedPosition = -1;
    public Long selectedId = null;
    public BudgetListAdapter adapter;
    public ActionMode2 actionMode;

    /**
     * While editMode is ADD, addListener disables title scrolling; onCreateOptionsMenu checks for
     * NONE when deciding whether to show the detail menu in a host activity.
     */
    public ActionType editMode = ActionType.NONE;

    public EmptyListView emptyView;
    public CategoryHelper eventSorter = App.get(CategoryHelper.class);

    /**
     * Replaced as a whole by reloadEvents; indexOfEvent, findEvent and the action-mode title all
     * look events up here.
     */
    public List<Event> events = new ArrayList<>();

    public AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScroll(
                AbsListView view,
                int firstVisibleItem,
                int visibleItemCount,
                int totalItemCount) {

            // Any scroll movement resets the navigator's state.
            if (hasNavigator()) {
                navigator.resetNavigation();
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // unused
        }
    };

    public ActionMode2.ActionModeCallback actionModeCallback = new ActionMode2.ActionModeCallback() {

        @Override
        public boolean onCreateActionMode(ActionMode2 mode, Menu menu) {
            final MenuInflater inflater = getActivity().getMenuInflater();
            inflater.inflate(R.menu.action_mode_listing, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode2 mode, Menu menu) {
            // Keeps the mode so finishActionMode and the list click handlers can reach it;
            // onDestroyActionMode clears it again.
            actionMode = mode;

            long selectedId = EventListFragment.this.selectedId;
            // Fallback title used when selectedId matches no loaded event.
            String name = getString(R.string.error_unexpected);
            for (Event event : events) {
                if (event.getId() == selectedId) {
                    name = event.getName();
                    break;
                }
            }
            mode.setTitle(name);

            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode2 mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.menu_edit:
                    // The edit screen receives the id as extraDataId with extraMode 2, and its
                    // result comes back under request code 321.
                    final long id = selectedId;
                    int selectedPosition = indexOfEvent(id);

                    editMode = ActionType.EDIT;
                    EventListFragment.this.selectedId = id;
                    EventListFragment.this.selectedPosition = selectedPosition;

                    Bundle args = new Bundle();
                    args.putLong("extraDataId", id);
                    args.putInt("extraMode", 2);
                    launchFragmentActivityForResult(EventEditFragment.class, args, 321);

                    if (hasNavigator()) {
                        navigator.resetNavigation();
                    }
                    mode.finish();
                    break;
                case R.id.menu_delete:
                    // Deletion happens only later, in onActivityResult, after the user answers the
                    // dialog.
                    deleteEvent();
                    break;
            }
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode2 mode) {
            actionMode = null;
            // adapter is only assigned in onRestoreExtraState, so it can still be null here.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // Reads back what onSaveInstanceState wrote; a missing extraSelectedId key leaves
            // selectedId null rather than 0.
            selectedPosition = savedInstanceState.getInt("extraSelectedPosition", 0);
            selectedId = savedInstanceState.containsKey("extraSelectedId") ? Long.valueOf(savedInstanceState.getLong("extraSelectedId")) : null;
            // editMode is stored as its enum ordinal, so reordering the ActionType constants would
            // restore the wrong mode from an already saved bundle.
            editMode = ActionType.values()[savedInstanceState.getInt("extraIsEditModeEnabled", editMode.ordinal())];
        }

        setHasOptionsMenu(true);

        layoutResId = R.layout.org_simple_internal_xlist;
    }

    /** Asks for confirmation; the answer arrives in onActivityResult with request code 320. */
    private void deleteEvent() {
        int noSelection = NO_SELECTION;
        GeneralPurposeDialog2.Builder builder = GeneralPurposeDialog2.newBuilder();
        builder.messageRes = R.string.question_delete_event;
        builder.addButton(R.id.dialog_button_no);
        builder.addButton(R.id.dialog_button_yes);
        // No is the default button; onActivityResult deletes only when the result code equals the
        // yes button id.
        builder.defaultButtonId = R.id.dialog_button_no;
        builder.requestCode = 320;
        builder.showDefault(getFragmentManager());
        finishActionMode();
    }

    @Override
    public void onRestoreExtraState(Bundle savedInstanceState) {

        listView = (ListView) rootView.findViewById(R.id.list);
        // reloadEvents calls adapter.notifyDataSetChanged, so it must not run before this adapter
        // exists.
        adapter = new BudgetListAdapter(this, getActivityInflater());
        listView.setAdapter(adapter);

        emptyView = (EmptyListView) rootView.findViewById(R.id.empty_view);

        emptyView.setEmptyText(R.string.empty_no_event);

        emptyView.setProgressVisible(false);
        reloadEvents();

        listView.setOnScrollListener(scrollListener);
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With an action mode open, tapping the already selected row closes the mode
                // instead of selecting it again; tapping another row refreshes the rows and
                // selects that one.
                if (actionMode != null) {
                    Long selectedId = EventListFragment.this.selectedId;
                    // Clicked on the selected event again?
                    if (selectedId != null && selectedId == id) {
                        finishActionMode();
                        return;
                    }
                    adapter.notifyDataSetChanged();
                }
                selectEvent(position, id);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Set before the mode starts because onPrepareActionMode reads selectedId to build
                // the title.
                EventListFragment.this.selectedId = id;
                editMode = ActionType.NONE;

                // findEvent falls back to the DAO, so a stored id missing from the current list
                // can still start the mode.
                if (findEvent(id) != null) {
                    getHostActivityAs(HostActivity.class).startSupportActionMode(actionModeCallback);
                    if (isInHostActivity()) {
                        selectEvent(position, id);
                    }
                }
                adapter.notifyDataSetChanged();
                return true;
            }
        });
    }

    /**
     * Records the selection, clears editMode and refreshes the action mode. With a mode open
     * outside a host activity it stops there; otherwise it commits pending navigator work and then
     * opens OptionsMenuFragment.
     */
    public void selectEvent(final int position, final long id) {
        selectedPosition = position;
        selectedId = id;
        editMode = ActionType.NONE;
        if (actionMode != null) {
            actionMode.invalidate();
            if (!isInHostActivity()) return;
        }
        if (hasNavigator()) {
            try {
                navigator.commitPending();
            } catch (DataException e) {
                // A DataException from popDetail stops here, and no detail screen is launched.
                int level = LogConfig.level;
                return;
            }
        }
        launchFragmentActivity(OptionsMenuFragment.class, new Bundle());
    }

    /**
     * Does nothing when no action mode is open, so onPause and deleteEvent can call it without
     * checking.
     */
    public final void finishActionMode() {
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        switch (requestCode) {
            case 320:
                if (resultCode == R.id.dialog_button_yes) {
                    long id = selectedId;

                    EventDao dao = App.get(EventDao.class);
                    BudgetLimitDao budgetLimitDao = App.get(BudgetLimitDao.class);
                    UmsatzDao umsatzDao = App.get(UmsatzDao.class);
                    // Looked up before deleteByKey so the removed event can still be posted as an
                    // old-value change.
                    Event event = findEvent(id);
                    // Any budget limit that findLimit returns for this event is deleted along with
                    // it.
                    BudgetLimit limit = App.get(BudgetLimitCalculator.class).findLimit(id, 1);
                    if (limit != null) {
                        budgetLimitDao.delete(limit);
                    }

                    List<Object> updates = new ArrayList<>();
                    // Each Umsatz linked to the event is detached by setting its event to null.
                    // For each one, the reused builder records the old state and a copy of the new
                    // state as a change, and all rows are written in one transaction.
                    List<Umsatz> events = umsatzDao.queryBuilder().where(UmsatzDao.Properties.EventId.eq(id)).list();
                    Map<Class, EntityChange.ChangeHandler> mappers = EntityChange.handlersByClass;
                    EntityChange.Builder umsatzEntityChangeBuilder = new EntityChange.Builder<>();
                    if (!events.isEmpty()) {
                        for (Umsatz umsatz : events) {
                            umsatzEntityChangeBuilder.setOld(umsatz);
                            umsatz.setEvent(null);
                            umsatzEntityChangeBuilder.newValue = umsatzEntityChangeBuilder.copyOf(umsatz);
                            updates.add(umsatzEntityChangeBuilder.build());
                        }
                        umsatzDao.updateInTx(events);
                    }

                    // The event is deleted only after linked rows are detached, and changes are
                    // posted only after all writes: the Umsatz changes first, then the event's
                    // own.
                    dao.deleteByKey(id);
                    updates.add(EntityChange.ofOld(event));
                    EventBus bus = App.getBus();
                    for (Object entityUpdate : updates) {
                        bus.post(entityUpdate);
                    }

                    reloadEvents();
                    if (isInHostActivity()) {
                        if (ObjectUtils2.equal(selectedId, id)) {
                            // Select another or hide if there are no more
                            int count = adapter.getCount();
                            if (count == 0) {
                                try {
                                    if (hasNavigator()) {
                                        navigator.commitPending();
                                    }
                                } catch (DataException e) {
                                    int level = LogConfig.level;
                                }
                            } else {
                                // If rows remain, the first one (position 0) becomes selected; if
                                // none remain, only pending navigator work is committed.
                                selectedPosition = 0;
                                selectedId = adapter.getItemId(selectedPosition);

                                selectEvent(selectedPosition, selectedId);
                            }
                        }
                    }
                }
                break;
            case 321:
                // Reloads whether or not the edit succeeded; the returned extraId is selected only
                // when the navigator shows no screen and the fragment is in a host activity.
                reloadEvents();
                if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("extraId")) {
                    long id = data.getLongExtra("extraId", 0);

                    if (hasNavigator() && navigator.currentScreen() == null) {
                        if (isInHostActivity()) {
                            int position = indexOfEvent(id);
                            selectEvent(position, id);
                        }
                    }
                }
                break;
            case 322:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    if (data.hasExtra("extraId")) {

                        reloadEvents();
                        long id = data.getLongExtra("extraId", -1);
                        // Marks the newly added event as selected and scrolls the list to it.
                        selectedId = id;
                        selectedPosition = indexOfEvent(id);

                        listView.smoothScrollToPosition(selectedPosition);
                        if (isInHostActivity()) {
                            selectEvent(selectedPosition, id);
                        }
                    }
                } else if (isInHostActivity() && selectedId != null) {
                    if (selectedPosition >= 0 && selectedPosition < adapter.getCount()) {
                        selectEvent(selectedPosition, selectedId);
                    }
                }
                break;
        }
        // Reached for every request code, handled or not.
        invalidateMenuOptions();
    }

    @Override
    public void addListener(ScrollableTitle.ScrollState state) {
        if (listView == null) {
            return;
        }
        if (listView.getFirstVisiblePosition() > selectedPosition
            || listView.getLastVisiblePosition() < selectedPosition) {
            return;
        }
        // getChildAt indexes only the visible children, so the adapter position is shifted by the
        // first visible position: selectedPosition 12 with first visible 10 gives child 2.
        View child = listView.getChildAt(selectedPosition - listView.getFirstVisiblePosition());
        if (child == null) {
            return;
        }
        View header = child.findViewById(R.id.item_title);
        if (header == null) {
            return;
        }
        state.isScrollEnabled = !(editMode == ActionType.ADD);
        if (!state.isScrollEnabled) {
            return;
        }
        state.scrollTarget = listView;
        state.minOffset = 0;
        // With a 600-pixel list, maxOffset is 600; a header that computeOffset places at 40 with
        // height 30 yields scrollRange 40 and scrollOffset 70.
        state.maxOffset = state.minOffset + listView.getHeight();
        state.scrollRange = state.computeOffset(header, 0);
        state.scrollOffset = state.scrollRange + header.getHeight();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("extraSelectedPosition", selectedPosition);
        // Written only when set, so onCreate can tell a null selection from id 0 by checking
        // whether the key exists.
        if (selectedId != null) {
            outState.putLong("extraSelectedId", selectedId);
        }
        outState.putInt("extraIsEditModeEnabled", editMode.ordinal());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any open contextual mode is closed whenever the fragment pauses.
        finishActionMode();
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        optionsMenu = menu;

        if (hasNavigator()) {
            // The detail menu appears when the navigator shows no screen, or when nothing is being
            // edited and the fragment is hosted; without a navigator no menu is inflated.
            if ((navigator.currentScreen() == null) || ((editMode == ActionType.NONE) && isInHostActivity())) {
                inflater.inflate(R.menu.options_event_detail, menu);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_add:
                if (hasNavigator()) {
                    // Pending navigator work is committed before the add screen opens; a
                    // DataException consumes the click without launching it.
                    try {
                        if (hasNavigator()) {
                            navigator.commitPending();
                        }
                    } catch (DataException e) {
                        int level = LogConfig.level;
                        return true;
                    }
                    navigator.resetNavigation();
                }
                editMode = ActionType.ADD;
                Bundle args = new Bundle();
                args.putInt("extraMode", 1);
                // extraMode 1 is sent here and 2 from the edit action. This result returns under
                // request code 322, and editMode stays ADD until a selection resets it.
                launchFragmentActivityForResult(EventEditFragment.class, args, 322);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(View source) {
        // NOOP
    }

    @Dispatch
    public void onDataChanged(EntityChange.EventChange eventUpdate) {
    }

    @Dispatch
    public void onSummaryUpdated(EntityChange.UmsatzChange umsatzUpdate) {
    }

    /**
     * Replaces events with a freshly sorted list from the DAO and notifies the adapter, so the
     * adapter must already exist.
     */
    public final void reloadEvents() {
        List<Event> list = App.get(EventDao.class).loadAll();
        Collections.sort(list, eventSorter.eventComparator);
        events = list;
        adapter.notifyDataSetChanged();
    }

    /**
     * Linear search of events by id; a null id or one that is not loaded gives -1.
     */
    public final int indexOfEvent(Long id) {
        if (id == null) {
            return -1;
        }
        for (int i = 0; i < events.size(); i++) {
            if (ObjectUtils2.equal(events.get(i).getId(), id)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Checks the loaded list first, then falls back to loading by key from the DAO, which can find
     * an event that is missing from the current list.
     */
    public Event findEvent(long eventId) {
        for (Event event : events) {
            if (event.getId() == eventId) {
                return event;
            }
        }
        return App.get(EventDao.class).load(eventId);
    }

}
