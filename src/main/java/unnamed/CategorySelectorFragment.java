/*
 * Shows the categories as a scrollable list of rows, each subcategory below its parent, and
 * returns the chosen category's id to the caller as an activity result. It can also add a
 * top-level category through a dialog, or a subcategory through an inline row. onRestoreExtraState
 * queries the categories into state.categories, builds a CategoryRow or SubCategoryRow for each,
 * and records its container index in rowIndexById and rowViews. state is shared by every part:
 * endTimestamp is the preselected id, startTimestamp the category whose inline row is open (-1
 * when none), and name and description the inline text and error. Opening calls expandRow then
 * animateTransition(ENTER); closing calls animateTransition(EXIT), which resets that state and
 * rebuilds the menu.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import de.welnezo.finanzassistent.R;
import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.model.BudgetLimit;
import de.welnezo.finanzassistent.model.BudgetLimitDao;
import de.welnezo.finanzassistent.model.Kategorie;
import de.welnezo.finanzassistent.model.KategorieDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * One listener serves the click target and edit button of every row; onClick tells them apart by
 * view id.
 */
public class CategorySelectorFragment extends BaseFragment implements Labeled, View.OnClickListener {

    public static final int DEFAULT_STATE = 0;

    /**
     * Row type of top-level categories.
     */
    private static final int ROW_TYPE_PARENT = 0;

    /**
     * Row type of subcategories.
     */
    private static final int ROW_TYPE_SUB = 1;

    /**
     * Scrolled by scrollToSelected; holds rowContainer.
     */
    public ScrollView scrollView;

    /**
     * Holds category rows, gap views and at most one inline new-category row, in display order.
     */
    public LinearLayout rowContainer;

    /**
     * Parcelled in onSaveInstanceState; onRestoreExtraState replaces this initial instance whether
     * or not saved state exists.
     */
    public CategoryItem state = new CategoryItem();

    /**
     * Used by the OK action to validate the inline name.
     */
    public CategoryHelper settings = App.get(CategoryHelper.class);

    /**
     * Scrolls the preselected category's row (state.endTimestamp) to the top; rowIndexById gives
     * its container index and rowViews the view at that index. Nothing happens when no category
     * was preselected or its row can't be found.
     */
    public Runnable scrollToSelected = new Runnable() {
        @Override
        public void run() {
            long id = state.endTimestamp;
            if (id != -1) {
                int index = ObjectUtils2.intValue(rowIndexById.get(id), -1);
                if (index >= 0) {
                    View childAtIndex = rowViews.get(index);
                    if (childAtIndex != null) {
                        scrollView.smoothScrollTo(0, childAtIndex.getTop());
                    }
                }
            }
        }
    };

    /**
     * Container child index to row view, gap views having no entry; the keys are the same Integer
     * objects stored in rowIndexById.
     */
    public WeakHashMap<Integer, View> rowViews = new WeakHashMap<>();

    @SuppressLint("UseSparseArrays")
    public Map<Long, Integer> rowIndexById = new HashMap<>();

    /**
     * The inline new-subcategory row while it is open, null otherwise.
     */
    public View expandedRow;

    /**
     * The most recently started set of row fades; each transition creates a new one.
     */
    public AnimatorSet transitionAnimator;

    /**
     * Copies every edit of the inline name field into state.name, where the OK action reads it and
     * onSaveInstanceState keeps it.
     */
    public TextWatcher nameWatcher = new ViewUtils.EmptyTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            state.name = s.toString();
        }
    };

    /**
     * Drawable resource id to a map from corner radii to a mutated drawable with those radii;
     * getCornerDrawable fills it.
     */
    public WeakHashMap<Integer, WeakHashMap<Float[], Drawable>> cornerDrawableCache = new WeakHashMap<>();

    /**
     * Turns the -1 sentinel back into null, so a null passed to putCategoryIdExtra reads back as
     * null.
     */
    public static Long getCategoryIdExtra(Intent intent) {
        long id = intent.getLongExtra("extraCategoryId", -1);
        return id == -1 ? null : id;
    }

    /**
     * Uses the same key as finishWithCategory and onRestoreExtraState, storing -1 for a null id; a
     * new Bundle is created when none is given.
     */
    public static Bundle putCategoryIdExtra(Bundle extra, Long categoryId) {
        if (extra == null) {
            extra = new Bundle();
        }
        extra.putLong("extraCategoryId", ObjectUtils2.longOrDefault(categoryId, -1L));
        return extra;
    }

    /**
     * Inserts the row for entering a new subcategory below the given category.
     */
    public void expandRow(long categoryId) {
        // Set before the lookup, so the open state is recorded even when the id has no row and
        // nothing is inserted.
        state.startTimestamp = categoryId;
        int index = ObjectUtils2.intValue(rowIndexById.get(categoryId), -1);
        if (index < 0) {
            return;
        }
        if (index >= 0) {
            // refreshIcon reads startTimestamp, so it must run after the assignment above; the
            // parent row then drops its lower rounded corners to join the new row.
            View collapsingRow = rowContainer.getChildAt(index);
            if (collapsingRow != null && collapsingRow.getTag() instanceof CategoryRow) {
                CategoryRow row = (CategoryRow) collapsingRow.getTag();
                row.refreshIcon();
            }
        }
        NewCategoryRow newCategoryRow = new NewCategoryRow();
        LayoutInflater inflater = getActivityInflater();
        newCategoryRow.position = index;
        // Inflated without attaching and inserted right below the parent, which moves every later
        // container child down by one until EXIT removes it.
        expandedRow = newCategoryRow.rowView = inflater.inflate(newCategoryRow.layoutRes, rowContainer, false);
        // NewCategoryRow overrides bindViews and bind without calling the base versions, which is
        // why bind accepts a null category here.
        newCategoryRow.bindViews();
        newCategoryRow.bind(null);
        expandedRow.setTag(newCategoryRow);
        rowContainer.addView(expandedRow, index + 1);
    }

    /**
     * Animate the current transition, removing the expanded row if we are exiting.
     *
     * @param phase the direction of the transition.
     */
    public void animateTransition(final AnimationPhase phase) {
        if (phase == AnimationPhase.EXIT) {
            // If we collapse, clear the relevant state and remove the expanded row.
            long idToFocus = state.startTimestamp;
            // Cleared before refreshIcon runs below, so the parent row gets its fully rounded
            // background back.
            state.startTimestamp = -1;
            state.name = null;
            state.description = null;
            if (expandedRow != null) {
                rowContainer.removeView(expandedRow);
                expandedRow = null;
            }
            // The parent's stored index is valid again because the inserted row was removed just
            // above.
            int index = ObjectUtils2.intValue(rowIndexById.get(idToFocus), -1);
            if (index >= 0) {
                View focusedRow = rowContainer.getChildAt(index);
                if (focusedRow != null && focusedRow.getTag() instanceof CategoryRow) {
                    CategoryRow row = (CategoryRow) focusedRow.getTag();
                    row.refreshIcon();
                }
            }
        }
        // Rebuilds the options menu so onCreateOptionsMenu picks the menu and title from the new
        // hasSelection value.
        getActivity().invalidateOptionsMenu();

        transitionAnimator = new AnimatorSet();
        List<Animator> animators = new ArrayList<Animator>();
        // Gap views carry no tag and are skipped; the inline row contributes an empty list.
        for (int i = 0; i < rowContainer.getChildCount(); i++) {
            View row = rowContainer.getChildAt(i);
            if (row.getTag() instanceof BaseRow) {
                BaseRow rowTag = (BaseRow) row.getTag();
                animators.addAll(rowTag.animate(phase));
            }
        }
        transitionAnimator.playTogether(animators);
        // All fades share one 330 ms duration and start together.
        transitionAnimator.setDuration(330L);
        transitionAnimator.start();
    }

    /**
     * Classifies by position in state.categories, not by container index; positions outside the
     * list, such as one past the last, give -1. A parent id below zero, with -1 when none is set,
     * means top level.
     */
    public int getRowType(int position) {
        if ((position >= 0) && (position < state.categories.size())) {
            Kategorie category = state.categories.get(position);
            if (category == null) {
                return -1;
            } else {
                return ObjectUtils2.longOrDefault(category.getOberKategorieId(), -1L) < 0L ? ROW_TYPE_PARENT : ROW_TYPE_SUB;
            }
        } else {
            return -1;
        }
    }

    /**
     * depth 0 means the drawable is itself a GradientDrawable; any other depth means the
     * GradientDrawable is the first layer of a LayerDrawable.
     */
    public Drawable getCornerDrawable(int drawableId, float[] corners, int depth) {
        WeakHashMap<Float[], Drawable> cornerDrawables = cornerDrawableCache.get(drawableId);
        if (cornerDrawables == null) {
            cornerDrawables = new WeakHashMap<Float[], Drawable>();
            cornerDrawableCache.put(drawableId, cornerDrawables);
        }
        Drawable result = cornerDrawables.get(corners);
        if (result == null) {
            // mutate keeps the radius change from reaching other drawables loaded from the same
            // resource.
            result = getContext().getDrawable(drawableId).mutate();
            if (depth == 0) {
                ((GradientDrawable) result).setCornerRadii(corners);
            } else {
                ((GradientDrawable) ((LayerDrawable) result).getDrawable(0)).setCornerRadii(corners);
            }
        }
        // The radii are boxed into a new Float array, which becomes the stored key.
        Float[] key = new Float[corners.length];
        for (int i = 0; i < corners.length; i++) {
            key[i] = corners[i];
        }
        cornerDrawables.put(key, result);
        return result;
    }

    /**
     * @return true while a row for entering a new subcategory is open.
     */
    public boolean hasSelection() {
        return state.startTimestamp != -1;
    }

    /**
     * Returns RESULT_OK with the original arguments plus the chosen id, replacing the cancelled
     * result set in onCreate.
     */
    public void finishWithCategory(long categoryId) {
        Intent result = new Intent();
        result.putExtras(getArguments());
        result.putExtra("extraCategoryId", categoryId);
        finishWithResult(Activity.RESULT_OK, result);
        finishHost();
    }

    @Override
    public void onRestoreExtraState(Bundle b) {
        Bundle args = this.getArguments();
        if (b == null) {
            // Without saved state no inline row is open, and the preselected id comes from the
            // arguments.
            state = new CategoryItem();
            state.endTimestamp = args.getLong("extraCategoryId", -1);
        } else {
            state = (CategoryItem) b.getParcelable("retainedCategorySelectorModel");
        }

        scrollView = (ScrollView) findTypedViewInRoot(R.id.scroll_view);
        rowContainer = (LinearLayout) findTypedViewInRoot(R.id.category_container);

        // This local shadows the settings field for the rest of the method.
        final CategoryHelper settings = App.get(CategoryHelper.class);

        // The category list is always re-queried, even when state was restored from the bundle.
        state.categories = App.get(KategorieDao.class).queryBuilder()
                .where(CategoryHelper.rootCategoryCondition())
                .list();
        Collections.sort(state.categories, state.nameExtractor);

        // Insert the subcategories directly after their parent.
        for (int i = state.categories.size() - 1; i >= 0; i--) {
            Kategorie cat = state.categories.get(i);

            if (settings.countSubCategories(cat.getId().longValue()) > 0) {
                List<Kategorie> subs = App.get(KategorieDao.class).queryBuilder()
                        .where(KategorieDao.Properties.OberKategorieId.eq(cat.getId())).list();
                Collections.sort(subs, state.nameExtractor);
                state.categories.addAll(i + 1, subs);
            }
        }

        List<Kategorie> categories = state.categories;

        // Emptied first so a rebuild doesn't keep rows or indexes from an earlier pass.
        rowViews.clear();
        rowIndexById.clear();
        rowContainer.removeAllViews();

        LayoutInflater inflater = getActivityInflater();
        // index counts categories and becomes each row's position in state.categories; current
        // counts container children, gaps included, and becomes the key in both maps. For [A, A1,
        // A2, B], A, A1 and A2 get keys 0 to 2; getRowType(3) is top level, so a gap goes in at 3
        // and B gets 4.
        int index = 0;
        int current = 0;
        for (Kategorie cat : categories) {
            BaseRow rowBuilder;
            // Same top-level rule as getRowType.
            if (ObjectUtils2.longOrDefault(cat.getOberKategorieId(), -1L) < 0L) {
                rowBuilder = new CategoryRow();
            } else {
                rowBuilder = new SubCategoryRow();
            }
            rowBuilder.position = index;
            View row = inflater.inflate(rowBuilder.layoutRes, rowContainer, false);
            rowBuilder.rowView = row;
            rowBuilder.bindViews();
            rowBuilder.bind(cat);
            row.setTag(rowBuilder);
            rowContainer.addView(row);
            // The same Integer instance goes into both maps, so rowIndexById keeps the weak key alive.
            Integer rowKey = current;
            rowViews.put(rowKey, row);
            rowIndexById.put(cat.getId(), rowKey);
            index++;
            // A gap follows each group that is followed by another top-level category.
            if (getRowType(index) == ROW_TYPE_PARENT) {
                rowContainer.addView(getActivityInflater().inflate(R.layout.view_category_bottom_padding, rowContainer, false));
                current++;
            }
            current++;
        }

        // After a restore with an open row, the inline row goes back below its parent and its bind
        // refills the text from state.name.
        if (hasSelection()) {
            expandRow(state.startTimestamp);
        }

        // Scrolling happens only on first creation; posting defers it until the rows have been
        // laid out and have positions.
        if (b == null) {
            rootView.post(scrollToSelected);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result of the add dialog opened from menu_add, which uses the same request code.
        if (requestCode == 720 && resultCode == Activity.RESULT_OK && data != null) {
            Bundle extras = data.getExtras();
            if (extras == null) {
                return;
            }
            Kategorie newCategory = new Kategorie();
            boolean hasName = extras.containsKey("extraName");
            if (hasName) {
                newCategory.setName(extras.getString("extraName"));
            }
            // A top-level category is stored only when both name and icon come back; otherwise
            // nothing is stored and the screen stays open.
            boolean complete = hasName & extras.containsKey("extraIcon");
            if (complete) {
                newCategory.setIcon(extras.getInt("extraIcon"));
            }
            // A parent id of -1 makes getRowType treat it as top level.
            newCategory.setOberKategorieId(-1L);
            if (!complete) {
                newCategory = null;
            } else {
                App.get(KategorieDao.class).insert(newCategory);
                BudgetLimit limit = App.get(BudgetLimitCalculator.class).calculateLimit(newCategory.getId(), true);
                // A budget limit is stored only when one is calculated for the new id.
                if (limit != null) {
                    App.get(BudgetLimitDao.class).insert(limit);
                }
                newCategory.setBudgetLimit(limit);
                state.categoryService.flush();
            }
            if (newCategory != null) {
                finishWithCategory(newCategory.getId());
                finishHost();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        // The edit button each CategoryRow finds with this id; its tag holds that row's category
        // id.
        case 2131296615:
            // A second inline row can't be opened while one is open.
            if (hasSelection()) {
                return;
            }
            if (view.getTag() instanceof Long) {
                expandRow((Long) view.getTag());
                animateTransition(AnimationPhase.ENTER);
            }
            break;
        case R.id.click_target:
            // Picking a category is ignored while the inline row is open.
            if (hasSelection()) {
                return;
            }
            if (view.getTag() instanceof BaseRow) {
                // A result with a category id is set only when the tag is a BaseRow; the host is
                // finished either way.
                finishWithCategory(((BaseRow)view.getTag()).categoryId);
            }
            finishHost();
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        layoutResId = R.layout.fragment_category_selector;
        setTitleRes(R.string.title_category_selector);

        // Sets a cancelled result with the original arguments first, so leaving without a choice
        // reports RESULT_CANCELED; finishWithCategory later replaces it.
        Intent res = new Intent();
        res.putExtras(getArguments());
        finishWithResult(Activity.RESULT_CANCELED, res);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        optionsMenu = menu;
        // Cancel/OK while the inline row is open, cancel/add otherwise; the title follows the same
        // choice.
        inflater.inflate(hasSelection() ? R.menu.menu_cancel_ok : R.menu.menu_cancel_add, menu);
        setTitleRes(hasSelection() ? R.string.default_new_category_title : R.string.title_category_selector);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.menu_add:
            // Opens a dialog hosting CategoryPickerFragment; its result reaches onActivityResult
            // under the request code set below.
            if (!hasSelection()) {
                Bundle args = new Bundle();
                args.putInt("extraType", 0);
                args.putInt("extraTitle", -1);
                HostActivity activity = (HostActivity) getActivity();
                App.get(ViewUtils.class).hideKeyboardForActivity(activity);
                GeneralPurposeDialog2.Builder dialog = GeneralPurposeDialog2.newBuilder();
                dialog.contentClass = (Class<BaseFragment>) (Class) CategoryPickerFragment.class;
                dialog.contentArgs = args;
                dialog.addButton(2131296262);
                ArrayList<GeneralPurposeDialog.DialogButton> buttons = dialog.buttons;
                GeneralPurposeDialog.DialogButton saveButton = new GeneralPurposeDialog.DialogButton(2131296267);
                // This button keeps the dialog open when tapped.
                saveButton.dismissOnClick = false;
                buttons.add(saveButton);
                dialog.requestCode = 720;
                dialog.showDefault(activity.getSupportFragmentManager());
                return true;
            }
            break;
        case R.id.menu_ok:
            activityHelper.hideKeyboardForActivity(getActivity());
            // With no open row, OK only replays the closing transition.
            if (state.startTimestamp == -1) {
                animateTransition(AnimationPhase.EXIT);
            } else {
                // A non-null result is a string resource id for the message; storing the text in
                // state.description lets it survive rebuilds of the inline row.
                Integer error = settings.validateCategoryName(state.name, null);
                state.description = error != null ? getString(error.intValue()) : null;
                if (error != null) {
                    if (expandedRow != null && expandedRow.getTag() instanceof NewCategoryRow) {
                        ((NewCategoryRow) expandedRow.getTag()).refreshError();
                    }
                } else {
                    CategoryHelper helper = App.get(CategoryHelper.class);
                    KategorieDao dao = App.get(KategorieDao.class);
                    // The new subcategory's parent is the category whose row was expanded; it
                    // takes that parent's icon and the trimmed name.
                    Kategorie parent = dao.load(state.startTimestamp);
                    Kategorie newCategory = null;
                    if (helper.validateCategoryName(state.name, null) == null) {
                        newCategory = new Kategorie();
                        newCategory.setName(state.name.trim());
                        newCategory.setOberKategorieId(state.startTimestamp);
                        newCategory.setIcon(parent.getIcon());
                        dao.insert(newCategory);
                        BudgetLimit limit = App.get(BudgetLimitCalculator.class).calculateLimit(newCategory.getId(), true);
                        if (limit != null) {
                            App.get(BudgetLimitDao.class).insert(limit);
                            newCategory.setBudgetLimit(limit);
                        }
                        state.categoryService.flush();
                    }
                    // On success the screen closes with the new id; otherwise the inline row
                    // collapses.
                    if (newCategory == null) {
                        animateTransition(AnimationPhase.EXIT);
                    } else {
                        finishWithCategory(newCategory.getId());
                        finishHost();
                    }
                }
            }
            break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onBackPressed() {
        // Back first closes an open inline row and consumes the press; only without one does the
        // BackPressConsumer check decide.
        if (hasSelection()) {
            animateTransition(AnimationPhase.EXIT);
            return true;
        }
        return (Object) this instanceof BackPressConsumer;
    }

    @Override
    public void onSaveInstanceState(Bundle b) {
        super.onSaveInstanceState(b);
        // Only state is saved; rows and index maps are rebuilt from it and from a fresh query.
        b.putParcelable("retainedCategorySelectorModel", state);
    }

    /**
     * ENTER runs when the inline row opens and fades row controls out; EXIT runs when it closes
     * and fades them back in.
     */
    public enum AnimationPhase {
        ENTER, EXIT
    }

    /**
     * Holds the views of one row. Subclasses set layoutRes in an initializer; the fragment then
     * inflates rowView, sets position, and calls bindViews and bind, in that order.
     */
    public abstract class BaseRow {
        /**
         * Read when the row object is built, so rows can only be created while the fragment can
         * reach its resources.
         */
        public final int padding = getResources().getDimensionPixelOffset(R.dimen.dimen_small_padding);

        public RadioButton checkedTextView;

        public View rowView;

        public TextView nameView;

        public int layoutRes;

        /**
         * Id of the bound category; stays 0 for NewCategoryRow, whose bind skips this version.
         */
        public long categoryId;

        /**
         * Index in state.categories for category rows, but the parent's container index for the
         * inline row.
         */
        public int position;

        public View clickTarget;

        public final <V extends View> V findView(int viewId) {
            return rowView.findViewById(viewId);
        }

        /**
         * Looks up the shared row views and routes clicks on the row to the fragment.
         */
        public void bindViews() {
            checkedTextView = (RadioButton) findView(R.id.checked_text_view);
            nameView = (TextView) findView(R.id.name_text_view);
            clickTarget = findView(R.id.click_target);

            // The radio button only shows the preselection, and taps go to clickTarget. Saving is
            // off because every row inflates the same view ids, and a restored checked state would
            // override the one bind sets.
            checkedTextView.setClickable(false);
            checkedTextView.setFocusable(false);
            checkedTextView.setFocusableInTouchMode(false);
            checkedTextView.setSaveEnabled(false);

            clickTarget.setOnClickListener(CategorySelectorFragment.this);
        }

        public void bind(Kategorie category) {
            boolean hasSelectedRow = hasSelection();

            categoryId = category.getId();
            clickTarget.setTag(categoryId);
            nameView.setText(category.getName());
            // Checked only for the category whose id equals state.endTimestamp; while the inline
            // row is open it starts hidden, matching the end of an ENTER fade.
            checkedTextView.setChecked(ObjectUtils2.isEqual(category.getId(), state.endTimestamp));
            checkedTextView.setAlpha(hasSelectedRow ? 0.0f : 1.0f);
        }

        /**
         * animateTransition plays the returned animators of all rows together.
         */
        public abstract List<Animator> animate(AnimationPhase phase);
    }

    public class CategoryRow extends BaseRow {
        public ImageView iconView;

        public View editButton, rightAction;

        {
            layoutRes = R.layout.view_category_main_row;
        }

        @Override
        public void bindViews() {
            super.bindViews();
            iconView = (ImageView) findView(R.id.icon);
            // The same numeric id that onClick tests to open the inline row.
            editButton = findView(2131296615);
            rightAction = findView(R.id.right_action);
        }

        @Override
        public void bind(Kategorie category) {
            super.bind(category);
            iconView.setImageResource(CategoryIcon.fromCode(category.getIcon()).iconResId);
            editButton.setOnClickListener(CategorySelectorFragment.this);
            // The background depends on the next category and on whether this row's inline row is
            // open.
            refreshIcon();

            boolean hasSelectedRow = hasSelection();

            editButton.setVisibility(View.VISIBLE);
            rightAction.setVisibility(View.VISIBLE);

            // Hidden while an inline row is open, matching the end of an ENTER fade.
            editButton.setAlpha(hasSelectedRow ? 0.0f : 1.0f);
            rightAction.setAlpha(hasSelectedRow ? 0.0f : 1.0f);

            editButton.setTag(categoryId);
        }

        public void refreshIcon() {
            long selectedId = state.startTimestamp;

            // position + 1 indexes state.categories, so this looks at the next category, never at
            // a gap view.
            int type = getRowType(position + 1);
            // All corners are rounded only when neither a subcategory nor the new-category row follows.
            boolean standalone = type != ROW_TYPE_SUB && selectedId != categoryId;

            ViewUtils.setBackground(clickTarget,
                    standalone ? getCornerDrawable(2131230835, CategoryHelper.paddingAll, 0)
                            : getCornerDrawable(2131230835, CategoryHelper.paddingStart, 0));
        }

        @Override
        public List<Animator> animate(AnimationPhase phase) {
            List<Animator> sequence = new ArrayList<Animator>();
            boolean show = phase == AnimationPhase.ENTER;
            boolean hide = phase == AnimationPhase.EXIT;
            // ENTER fades these views from 1 to 0 and EXIT from 0 to 1.
            float targetAlpha = show ? 1 : 0;
            float notAlpha = hide ? 1 : 0;
            Animator targetCheck = ObjectAnimator.ofFloat(checkedTextView, "alpha", targetAlpha, notAlpha);
            Animator targetSelectAction = ObjectAnimator.ofFloat(editButton, "alpha", targetAlpha, notAlpha);
            Animator rightAction = ObjectAnimator.ofFloat(CategorySelectorFragment.CategoryRow.this.rightAction, "alpha", targetAlpha, notAlpha);

            sequence.add(targetCheck);
            sequence.add(rightAction);
            sequence.add(targetSelectAction);
            return sequence;
        }
    }

    public class SubCategoryRow extends BaseRow {

        {
            layoutRes = R.layout.view_category_sub_row;
        }

        @Override
        public void bind(Kategorie category) {
            super.bind(category);

            // paddingNone corners when another subcategory follows, paddingEnd corners on the last
            // of its group.
            int type = getRowType(position + 1);

            ViewUtils.setBackground(clickTarget, type == ROW_TYPE_SUB ? getCornerDrawable(2131230841, CategoryHelper.paddingNone, 1) : getCornerDrawable(2131230841, CategoryHelper.paddingEnd, 1));

            clickTarget.setPadding(padding, 0, padding, 0);
        }

        @Override
        public List<Animator> animate(AnimationPhase phase) {
            List<Animator> sequence = new ArrayList<Animator>();
            boolean show = phase == AnimationPhase.ENTER;
            boolean hide = phase == AnimationPhase.EXIT;
            float targetAlpha = show ? 1 : 0;
            float notAlpha = hide ? 1 : 0;
            Animator targetCheck = ObjectAnimator.ofFloat(checkedTextView, "alpha", targetAlpha, notAlpha);
            sequence.add(targetCheck);
            return sequence;
        }
    }

    /**
     * The inline editor for a new subcategory's name, bound to state.name and state.description
     * rather than to a category.
     */
    public class NewCategoryRow extends BaseRow implements View.OnClickListener {

        public EditText nameInput;

        public View clearButton;

        public TextView errorView;

        {
            layoutRes = R.layout.view_category_new_row;
        }

        @Override
        public void bindViews() {
            // The base version isn't called, so the radio button, name view and click target stay
            // null; inputContainer is looked up but not kept.
            ViewGroup inputContainer = (ViewGroup) findView(R.id.input_container);
            nameInput = (EditText) findView(R.id.name_input);
            clearButton = findView(R.id.clear_name_button);
            errorView = (TextView) findView(R.id.error_text_view);
        }

        @Override
        public void bind(Kategorie category) {
            clearButton.setOnClickListener(this);
            // The watcher is detached while the text is refilled from state.name and attached
            // again afterwards, so the refill doesn't pass through nameWatcher.
            nameInput.removeTextChangedListener(nameWatcher);

            String newText = state.name;
            nameInput.setText(newText);
            // The cursor goes to the end only when there is text to refill.
            if (state.name != null) {
                nameInput.setSelection(newText.length());
            }
            nameInput.addTextChangedListener(nameWatcher);
            nameInput.setImeOptions(EditorInfo.IME_ACTION_DONE);

            refreshError();
        }

        public void refreshError() {
            String descr = state.description;
            // A null description hides the error text and shows black input; a message appears in
            // both the error view and the field error, in red.
            errorView.setVisibility(descr == null ? View.GONE : View.VISIBLE);
            errorView.setText(descr);
            nameInput.setError(descr);
            nameInput.setTextColor(getResources().getColorStateList(descr == null ? R.color.black : R.color.red));
        }

        @Override
        public List<Animator> animate(AnimationPhase phase) {
            // No fades: this row is added or removed outright.
            List<Animator> result = new ArrayList<Animator>();
            return result;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
            case R.id.clear_name_button:
                int state = DEFAULT_STATE;
                activityHelper.hideKeyboardForActivity(getActivity());
                // Detached first so clearing the field doesn't write an empty name into state
                // before EXIT resets it.
                nameInput.removeTextChangedListener(nameWatcher);
                nameInput.setText("");
                // The fragment's state is named in full because the local state above shadows it.
                CategorySelectorFragment.this.state.description = null;
                animateTransition(AnimationPhase.EXIT);
                break;
            }
        }
    }
}
