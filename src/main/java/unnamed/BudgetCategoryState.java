/*
 * Holds the bindable state for one budget category and can be parcelled as a whole. The
 * constructor wires three listeners. Setting flags recomputes the label, the four derived booleans
 * and budgetVisible. A change to type recomputes budgetVisible, and resultCode drives hasResult.
 * setCategoryId loads the category into category and its subcategories into entries; when isYearly
 * is already true it also computes remainingBudget, so flags should be set before that call.
 * validateName and findNameError check a proposed name against the database and against names
 * passed in a Bundle, returning a resource id for an error or null.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.BudgetLimit;
import de.welnezo.finanzassistent.model.BudgetLimitDao;
import de.welnezo.finanzassistent.model.Kategorie;
import de.welnezo.finanzassistent.model.KategorieDao;
import de.welnezo.finanzassistent.model.bind.BindableValue;
import de.welnezo.finanzassistent.model.bind.BooleanValue;
import de.welnezo.finanzassistent.model.bind.DoubleValue;
import de.welnezo.finanzassistent.model.bind.EnumValue;
import de.welnezo.finanzassistent.model.bind.IntegerValue;
import de.welnezo.finanzassistent.model.bind.ParcelableModelListValue;
import de.welnezo.finanzassistent.model.bind.StringValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class BudgetCategoryState implements Parcelable {
    public final StringValue label = new StringValue();
    /**
     * Bit mask read through hasFlags, where 1 drives isWeekly, 2 drives hasBudget, 4 drives
     * isMonthly and 8 drives isYearly; a null value counts as 0.
     */
    public final IntegerValue flags = new IntegerValue(0);


    /**
     * Pairs a category id with the state object it belongs to and holds nothing else.
     */
    public static class CategoryRef {
        public final long categoryId;
        public final BudgetCategoryState owner;

        public CategoryRef(long categoryId, BudgetCategoryState owner) {
            this.categoryId = categoryId;
            this.owner = owner;
        }
    }
    /**
     * Subcategory items appended by setCategoryId and read by getEntry and getSelectedEntry.
     */
    public final ParcelableModelListValue<CategoryItem2> entries = new ParcelableModelListValue<>(CategoryItem2.class);

    public final CategoryItem2 category = new CategoryItem2();
    public final BooleanValue selected = new BooleanValue(false);

    /**
     * Defaults to BALANCE; budgetVisible can only be true while this is BUDGET.
     */
    public final EnumValue<BudgetType> type = new EnumValue<>(BudgetType.BALANCE);
    public final BooleanValue excluded = new BooleanValue(false);

    /**
     * Overwritten by setCategoryId from the sign of the id, where a positive id means true.
     */
    public final BooleanValue isIncome = new BooleanValue(true);

    /**
     * This and the next four flags are copies of bits in flags, rewritten by the flags listener;
     * setting them directly does not change flags.
     */
    public final BooleanValue hasBudget = new BooleanValue();
    public final BooleanValue isWeekly = new BooleanValue();
    public final BooleanValue isMonthly = new BooleanValue(true);
    public final BooleanValue isYearly = new BooleanValue(false);
    public final BooleanValue budgetVisible = new BooleanValue(false);

    /**
     * Index into entries; null means nothing is selected.
     */
    public final IntegerValue selectedIndex = new IntegerValue();
    /**
     * Set only by setCategoryId when isYearly is true, and null when the budget category has no
     * limit.
     */
    public final DoubleValue remainingBudget = new DoubleValue();

    /**
     * Any non-zero value sets hasResult through the listener registered in the constructor.
     */
    public final IntegerValue resultCode = new IntegerValue(0);
    public final BooleanValue hasResult = new BooleanValue(false);
    /** Saves started and not yet finished (SaveCategoryTask); not parcelled. */
    public final IntegerValue pendingOperations = new IntegerValue(0);

    public BudgetCategoryState() {
        flags.addOnValueChangedListener(new BindableValue.OnValueChangedListener<Integer>() {
            @Override
            public void onValueChanged(BindableValue<Integer> source) {
                // string resource ids of the two label parts
                int firstPart = hasFlags(4)
                        ? 2131820771
                        : hasFlags(8)
                            ? 2131820772
                            : 2131821316;
                int secondPart = 2131821316;
                // Flag 2 is checked before flag 1, so with both set (flags = 3) the second part is
                // 2131820769.
                if (hasFlags(2)) {
                    secondPart = 2131820769;
                } else if (hasFlags(1)) {
                    secondPart = 2131820768;
                }
                label.setValue2(String.format("%s %s", App.instance.getString(firstPart), App.instance.getString(secondPart)));
                hasBudget.setValue2(hasFlags(2));
                isWeekly.setValue2(hasFlags(1));
                isMonthly.setValue2(hasFlags(4));
                isYearly.setValue2(hasFlags(8));
                // budgetVisible needs a loaded category id, flag 2 and type BUDGET. The same
                // expression is evaluated in the type listener, and it is not re-evaluated when
                // only category.id changes.
                budgetVisible.setValue2(category.id.getValue() != null
                        && hasBudget.getValue2()
                        && type.getValue() == BudgetType.BUDGET);
            }
        });
        type.addOnValueChangedListener(new BindableValue.OnValueChangedListener<BudgetType>() {
            @Override
            public void onValueChanged(BindableValue<BudgetType> source) {
                budgetVisible.setValue2(category.id.getValue() != null
                        && hasBudget.getValue2()
                        && type.getValue() == BudgetType.BUDGET);
            }
        });
        resultCode.addOnValueChangedListener(new BindableValue.OnValueChangedListener<Integer>() {
            @Override
            public void onValueChanged(BindableValue<Integer> source) {
                // A null resultCode counts as 0, so hasResult stays false.
                hasResult.setValue2(ObjectUtils2.intOrDefault(resultCode.getValue(), 0) != 0);
            }
        });
    }

    // returns 2131820754 for an empty name and 2131820755 for a name already in use
    public static Integer validateName(Bundle extras, String name, Integer value) {
        // A blank name fails before any lookup. Later the name is trimmed for the used-names check
        // but passed untrimmed to findCategoryByName.
        if (name == null || name.trim().length() == 0) {
            return 2131820754;
        }
        Map<String, Long> usedNames;
        // Both extras keys must be present and the id array and name list must have the same
        // length; otherwise the used names are treated as empty. A name listed twice keeps the id
        // of its last occurrence.
        if (extras != null && extras.containsKey("extraUsedNamesIds") && extras.containsKey("extraUsedNames")) {
            long[] usedNamesIds = extras.getLongArray("extraUsedNamesIds");
            ArrayList<String> usedNamesList = extras.getStringArrayList("extraUsedNames");
            if (usedNamesIds.length == usedNamesList.size()) {
                HashMap<String, Long> hashMap = new HashMap<>();
                for (int i = 0; i < usedNamesIds.length; i++) {
                    hashMap.put(usedNamesList.get(i), usedNamesIds[i]);
                }
                usedNames = hashMap;
            } else {
                usedNames = Collections.emptyMap();
            }

        } else {
            usedNames = Collections.emptyMap();
        }
        // A trimmed name already among the used names is rejected without a database lookup.
        if (usedNames.containsKey(name.trim())) {
            return 2131820755;
        }
        Kategorie entry = App.get(CategoryHelper.class).findCategoryByName(name);
        // A name the database does not know is accepted as null, whatever value was passed in.
        if (entry == null) {
            return null;
        }
        // If the found category's id is among the used ids, the first map entry with that id
        // decides: a different name under that id gives null, and the same name gives 2131820755.
        // When one id appears under several names, HashMap iteration order picks the entry.
        if (usedNames.containsValue(entry.getId())) {
            Iterator<Map.Entry<String, Long>> it = usedNames.entrySet().iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                Map.Entry<String, Long> item = it.next();
                if (ObjectUtils2.isEqual(item.getValue(), entry.getId())) {
                    return !ObjectUtils2.isEqual(item.getKey(), entry.getName())
                            ? null
                            : 2131820755;
                }
            }
        }
        // Otherwise the caller's earlier result is returned unchanged.
        return value;
    }

    public CategoryItem2 getSelectedEntry() {
        // Unlike getEntry, the index is not range-checked before entries.get.
        if (selectedIndex.getValue() != null) {
            return entries.get(selectedIndex.getValue2());
        }
        return null;
    }

    public CategoryItem2 getEntry(int index) {
        // Returns null for any index outside 0 to size-1, which includes every index on an empty
        // list.
        if (index >= 0 &&  index < entries.size()) {
            return entries.get(index);
        }
        return null;
    }

    public void setCategoryId(long categoryId) {
        // The sign of categoryId selects income. For example, 12 gives isIncome true and loads 12,
        // while -12 gives false and also loads 12.
        isIncome.setValue2(categoryId > 0);
        Kategorie entry = App.get(KategorieDao.class).load(Math.abs(categoryId));
        if (entry != null) {
            category.loadFromKategorie(entry, isIncome.getValue2());
            // The remaining budget is computed only if isYearly is already set, so flags must be
            // applied before this call; otherwise remainingBudget keeps its old value.
            if (isYearly.getValue2()) {
                Double limit;
                BudgetLimitCalculator calc = App.get(BudgetLimitCalculator.class);
                long usedCategoryId = category.id.getValue2();
                Objects.requireNonNull(calc);

                CategoryHelper helper = App.get(CategoryHelper.class);
                helper.loadRangePreference();
                Kategorie budgetKategorie = helper.loadCategoryWithBudget(Math.abs(usedCategoryId));
                // A null parent id counts as -1, so a top-level category uses its own budget,
                // while any parent id of 0 or more switches to the parent's budget.
                if (ObjectUtils2.longOrDefault(budgetKategorie.getOberKategorieId(), -1L) >= 0) {
                    budgetKategorie = helper.loadCategoryWithBudget(budgetKategorie.getOberKategorieId());
                }
                BudgetLimit budget = calc.findLimit(budgetKategorie.getId(), 0);
                // Without a limit of type 0 on the budget category, remainingBudget becomes null.
                if (budget == null || budget.getValue() == null) {
                    limit = null;
                } else {
                    // The ids are the budget category's children plus its own id negated. Every
                    // type-0 limit on them, except the one on the current category, is subtracted
                    // from the budget limit.
                    HashSet<Long> ids = (HashSet<Long>) App.get(SqlCipherHelper.class).queryLongSet("KATEGORIE", KategorieDao.Properties.Id, KategorieDao.Properties.OberKategorieId.eq(budgetKategorie.getId()));
                    ids.add(-budgetKategorie.getId());

                    List<BudgetLimit> limits = App.get(BudgetLimitDao.class).queryBuilder().where(
                            BudgetLimitDao.Properties.Type.eq(0),
                            BudgetLimitDao.Properties.ExternalId.in(ids)
                    ).list();
                    // For example, a parent limit of 500 with child limits of 100 on id 7 and 150
                    // on id 9, loaded for id 9, leaves 500 - 100 = 400.
                    limit = budget.getValue();
                    for (BudgetLimit bL : limits) {
                        if (bL.getExternalId() != usedCategoryId && bL.getValue() != null) {
                            limit -= bL.getValue();
                        }
                    }
                }
                remainingBudget.setValue2(limit);
            }
            // Subcategories are appended without clearing entries first, so a second call adds
            // them again. Each one is loaded with true as the second argument, whereas the main
            // category gets isIncome.
            for (Kategorie sub : (ArrayList<Kategorie>)App.get(CategoryHelper.class).getSubCategories(entry.getId(), false)) {
                CategoryItem2 viewModel = new CategoryItem2();
                viewModel.loadFromKategorie(sub, true);
                entries.add(viewModel);
            }
        }
    }

    public boolean hasFlags(int... requiredFlags) {
        // Each argument must share at least one bit with flags. With flags = 5, hasFlags(1, 4) is
        // true and hasFlags(2) is false, a multi-bit argument like 3 passes when either bit is
        // set, and no arguments gives true.
        for (int flag : requiredFlags) {
            if ((flag & ObjectUtils2.intOrDefault(flags.getValue(), 0)) == 0) {
                return false;
            }
        }
        return true;
    }

    public Integer findNameError(Bundle extras, String name, Long ignoreId) {
        // Runs the database check first. If extras are present and there is either no error or the
        // in-use error 2131820755, validateName gets the final word, so the Bundle's names can
        // clear an in-use error or add one; without extras the database result stands.
        Integer error = App.get(CategoryHelper.class).validateCategoryName(name, ignoreId);

        if (extras != null && (error == null || error.intValue() == 2131820755)) {
            error = validateName(extras, name, error);
        }

        if (error != null) {
            return error;
        }
        return null;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // The order must match createFromParcel field for field, since Parcel data is read back
        // sequentially. The flags parameter shadows the field, hence this.flags.
        label.writeToParcel(dest);
        this.flags.writeToParcel(dest);
        entries.writeToParcel(dest);
        category.writeToParcel(dest);
        selected.writeToParcel(dest);
        type.writeToParcel(dest);
        excluded.writeToParcel(dest);
        isIncome.writeToParcel(dest);
        hasBudget.writeToParcel(dest);
        isWeekly.writeToParcel(dest);
        isMonthly.writeToParcel(dest);
        isYearly.writeToParcel(dest);
        budgetVisible.writeToParcel(dest);
        selectedIndex.writeToParcel(dest);
        remainingBudget.writeToParcel(dest);
        resultCode.writeToParcel(dest);
        hasResult.writeToParcel(dest);
    }

    public static final Creator<BudgetCategoryState> CREATOR = new Creator<BudgetCategoryState>() {
        public BudgetCategoryState createFromParcel(Parcel source) {
            // The constructor registers the listeners before any value is read back.
            BudgetCategoryState state = new BudgetCategoryState();
            state.label.readFromParcel(source);
            state.flags.readFromParcel(source);
            state.entries.readFromParcel(source);
            state.category.readFromParcel(source);
            state.selected.readFromParcel(source);
            state.type.readFromParcel(source);
            state.excluded.readFromParcel(source);
            state.isIncome.readFromParcel(source);
            state.hasBudget.readFromParcel(source);
            state.isWeekly.readFromParcel(source);
            state.isMonthly.readFromParcel(source);
            state.isYearly.readFromParcel(source);
            state.budgetVisible.readFromParcel(source);
            state.selectedIndex.readFromParcel(source);
            state.remainingBudget.readFromParcel(source);
            state.resultCode.readFromParcel(source);
            state.hasResult.readFromParcel(source);
            return state;
        }

        public BudgetCategoryState[] newArray(int size) {
            return new BudgetCategoryState[size];
        }
    };
}
