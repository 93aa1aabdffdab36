/*
 * Editable, parcelable view model of a category whose id, parent id, name, icon, system flag and
 * budget limit are bindable values registered as sub-values of the ViewModelValue base.
 * loadFromKategorie fills it from a stored Kategorie and its budget limit, and copyFrom copies
 * another instance. saveCategory writes the editable values back, inserts or updates through
 * KategorieDao and posts an EntityChange on the event bus. A listener on id sets
 * budgetLimit.categoryId to the new id whenever id changes.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.BudgetLimit;
import de.welnezo.finanzassistent.model.Kategorie;
import de.welnezo.finanzassistent.model.KategorieDao;
import de.welnezo.finanzassistent.model.bind.BindableValue;
import de.welnezo.finanzassistent.model.bind.BooleanValue;
import de.welnezo.finanzassistent.model.bind.EnumValue;
import de.welnezo.finanzassistent.model.bind.LongValue;
import de.welnezo.finanzassistent.model.bind.StringValue;
import de.welnezo.finanzassistent.model.bind.ViewModelValue;

public class CategoryItem2 extends ViewModelValue implements Parcelable {
   public final LongValue id = new LongValue();
   public final LongValue oberKategorieId = new LongValue();
   public final StringValue name = new StringValue();
   public final EnumValue<CategoryIcon> icon;
   public final BooleanValue systemCategory;
   public final BudgetLimitValue budgetLimit;

   public CategoryItem2() {
      this.icon = new EnumValue<CategoryIcon>(CategoryIcon.DEFAULT);
      this.systemCategory = new BooleanValue(false);
      this.budgetLimit = new BudgetLimitValue();
      this.registerSubValue(this.id);
      this.registerSubValue(this.oberKategorieId);
      this.registerSubValue(this.name);
      this.registerSubValue(this.icon);
      this.registerSubValue(this.systemCategory);
      this.registerSubValue(this.budgetLimit);
      // Copies each new id into budgetLimit.categoryId, so every setter of id, including those in
      // copyFrom, loadFromKategorie and saveCategory, also moves the budget limit to the same
      // category.
      this.id.addOnValueChangedListener(new BindableValue.OnValueChangedListener<Long>() {
         public void onValueChanged(final BindableValue<Long> bindableValue) {
            CategoryItem2.this.budgetLimit.categoryId.setValue2(bindableValue.getValue());
         }
      });
   }

   public static final Parcelable.Creator<CategoryItem2> CREATOR = new Parcelable.Creator<CategoryItem2>() {
      @Override
      public CategoryItem2 createFromParcel(final Parcel parcel) {
         // A fresh instance is built first so that all sub-values and the id listener exist before
         // readFromParcel fills them.
         final CategoryItem2 value = new CategoryItem2();
         value.readFromParcel(parcel);
         return value;
      }

      @Override
      public CategoryItem2[] newArray(final int size) {
         return new CategoryItem2[size];
      }
   };

   /**
    * Prime-31 chain over the super hash and the six values, with null counted as 0. For example a
    * super hash of 1 and all other hashes 0 gives 31^6 = 887503681; budgetLimitHash is added last
    * without multiplying.
    */
   public int hashCode() {
      final int prime = 31;
      final int superHash = super.hashCode();
      int idHash;
      if (this.id != null) {
         idHash = this.id.hashCode();
      } else {
         idHash = 0;
      }
      int parentIdHash;
      if (this.oberKategorieId != null) {
         parentIdHash = this.oberKategorieId.hashCode();
      } else {
         parentIdHash = 0;
      }
      int nameHash;
      if (this.name != null) {
         nameHash = this.name.hashCode();
      } else {
         nameHash = 0;
      }
      int iconHash;
      if (this.icon != null) {
         iconHash = this.icon.hashCode();
      } else {
         iconHash = 0;
      }
      int systemCategoryHash;
      if (this.systemCategory != null) {
         systemCategoryHash = this.systemCategory.hashCode();
      } else {
         systemCategoryHash = 0;
      }
      int budgetLimitHash = 0;
      if (this.budgetLimit != null) {
         budgetLimitHash = this.budgetLimit.hashCode();
      }
      int result = superHash * prime;
      result = (result + idHash) * prime;
      result = (result + parentIdHash) * prime;
      result = (result + nameHash) * prime;
      result = (result + iconHash) * prime;
      result = (result + systemCategoryHash) * prime;
      return result + budgetLimitHash;
   }

   public boolean equals(final Object o) {
      if (this == o) {
         return true;
      }
      // Exact class comparison, so a subclass instance never equals a CategoryItem2; super.equals
      // must pass before the six values are compared in turn, and null on both sides counts as
      // equal.
      if (o == null || CategoryItem2.class != o.getClass()) {
         return false;
      }
      if (!super.equals(o)) {
         return false;
      }
      final CategoryItem2 other = (CategoryItem2)o;
      boolean sameId;
      if (this.id != null) {
         sameId = this.id.equals(other.id);
      } else if (other.id != null) {
         return false;
      } else {
         sameId = true;
      }
      if (!sameId) {
         return false;
      }
      boolean sameParentId;
      if (this.oberKategorieId != null) {
         sameParentId = this.oberKategorieId.equals(other.oberKategorieId);
      } else if (other.oberKategorieId != null) {
         return false;
      } else {
         sameParentId = true;
      }
      if (!sameParentId) {
         return false;
      }
      boolean sameName;
      if (this.name != null) {
         sameName = this.name.equals(other.name);
      } else if (other.name != null) {
         return false;
      } else {
         sameName = true;
      }
      if (!sameName) {
         return false;
      }
      boolean sameIcon;
      if (this.icon != null) {
         sameIcon = this.icon.equals(other.icon);
      } else if (other.icon != null) {
         return false;
      } else {
         sameIcon = true;
      }
      if (!sameIcon) {
         return false;
      }
      boolean sameSystemCategory;
      if (this.systemCategory != null) {
         sameSystemCategory = this.systemCategory.equals(other.systemCategory);
      } else if (other.systemCategory != null) {
         return false;
      } else {
         sameSystemCategory = true;
      }
      if (!sameSystemCategory) {
         return false;
      }
      if (this.budgetLimit != null) {
         return this.budgetLimit.equals(other.budgetLimit);
      }
      return other.budgetLimit == null;
   }

   public void copyFrom(final CategoryItem2 other) {
      // Every copy runs between beginUpdates and updatesFinished, which must stay paired.
      this.beginUpdates();
      // Setting id first also sets budgetLimit.categoryId through the id listener; the later copy
      // of the other's categoryId then overwrites it, so the two ids can differ afterwards.
      this.id.setValue2(other.id.getValue());
      this.oberKategorieId.setValue2(other.oberKategorieId.getValue());
      this.name.setValue2(other.name.getValue());
      this.icon.setValue2(other.icon.getValue());
      this.systemCategory.setValue2(other.systemCategory.getValue());
      // The budget limit is copied value by value into the existing final BudgetLimitValue rather
      // than replaced, so the registered sub-value object stays the same.
      final BudgetLimitValue budgetLimit = this.budgetLimit;
      final BudgetLimitValue otherBudgetLimit = other.budgetLimit;
      budgetLimit.id.setValue2(otherBudgetLimit.id.getValue());
      budgetLimit.categoryId.setValue2(otherBudgetLimit.categoryId.getValue());
      budgetLimit.budgetEnabled.setValue2(otherBudgetLimit.budgetEnabled.getValue());
      budgetLimit.notificationEnabled.setValue2(otherBudgetLimit.notificationEnabled.getValue());
      budgetLimit.period.setValue2(otherBudgetLimit.period.getValue());
      budgetLimit.limitAmount.setValue2(otherBudgetLimit.limitAmount.getValue());
      this.updatesFinished();
   }

   public int describeContents() {
      return 0;
   }

   /**
    * When isIncome is true the limit is looked up under the category id, otherwise under its negation (id
    * 7 looks up -7). A null category id fails when it is unboxed. If no limit is found,
    * budgetLimit keeps its previous values.
    */
   public void loadFromKategorie(final Kategorie kategorie, final boolean isIncome) {
      this.beginUpdates();
      this.id.setValue2(kategorie.getId());
      this.oberKategorieId.setValue2(kategorie.getOberKategorieId());
      this.name.setValue2(kategorie.getName());
      this.icon.setValue2(CategoryIcon.fromCode(kategorie.getIcon()));
      // A null system flag on the entity becomes false.
      this.systemCategory.setValue2(ObjectUtils2.booleanOrDefault(kategorie.getSystemCategory(), false));
      final Long categoryId = kategorie.getId();
      final BudgetLimit limit = App.get(BudgetLimitCalculator.class).findLimit(isIncome ? categoryId.longValue() : -categoryId.longValue(), 0);
      if (limit != null) {
         this.budgetLimit.applyLimit(limit);
      }
      this.updatesFinished();
   }

   public Kategorie saveCategory(final Kategorie kategorie) {
      final Kategorie target;
      final EntityChange.Builder builderWithOld;

      // A null argument means a new category: a fresh Kategorie is inserted and the event carries
      // only its new state. Otherwise the old state is captured by builderWithOld before any
      // setter changes the entity, and the entity is updated.
      if (kategorie == null) {
         target = new Kategorie();
         builderWithOld = null;
      } else {
         builderWithOld = EntityChange.builderWithOld(kategorie);
         target = kategorie;
      }
      // Only parent id, name and icon are written; a null parent id is stored as -1, and
      // systemCategory and budgetLimit are not saved here.
      target.setOberKategorieId(ObjectUtils2.longOrDefault(this.oberKategorieId.getValue(), -1L));
      target.setName(this.name.getValue());
      target.setIcon(this.icon.getValue2().code);
      if (kategorie != null) {
         App.get(KategorieDao.class).update(target);
      } else {
         App.get(KategorieDao.class).insert(target);
      }

      // The id is read back from the entity after the DAO call, which also updates
      // budgetLimit.categoryId through the id listener.
      this.id.setValue2(target.getId());
      final EntityChange ofNew;
      if (builderWithOld != null) {
         // The new value is a copy of target taken after the DAO call, paired with the old copy
         // taken before the changes.
         builderWithOld.newValue = builderWithOld.copyOf(target);
         ofNew = builderWithOld.build();
      } else {
         ofNew = EntityChange.ofNew(target);
      }
      App.getEventBus().post(ofNew);
      return target;
   }

   /**
    * The flags argument is ignored; writing is delegated to the one-argument writeToParcel.
    */
   public void writeToParcel(final Parcel parcel, final int n) {
      this.writeToParcel(parcel);
   }
}
