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

/**
 * Bindable model of one category. The constructor registers all six sub-values with
 * ViewModelValue, and budgetLimit.categoryId is kept equal to id.
 */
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
      // Every id change, including those made by copyFrom, loadFromKategorie and saveCategory, is
      // pushed into budgetLimit.categoryId.
      this.id.addOnValueChangedListener(new BindableValue.OnValueChangedListener<Long>() {
         public void onValueChanged(final BindableValue<Long> bindableValue) {
            CategoryItem2.this.budgetLimit.categoryId.setValue2(bindableValue.getValue());
         }
      });
   }

   public static final Parcelable.Creator<CategoryItem2> CREATOR = new Parcelable.Creator<CategoryItem2>() {
      @Override
      public CategoryItem2 createFromParcel(final Parcel parcel) {
         // Built through the no-arg constructor so the sub-values and the id listener exist before
         // the parcel is read.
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
    * Uses the same fields and order as equals. The result is 31^6·super + 31^5·id + … +
    * 31·systemCategory + budgetLimit, in int arithmetic that may wrap.
    */
   public int hashCode() {
      final int n2 = 31;
      final int n3 = super.hashCode();
      int hashCode;
      if (this.id != null) {
         hashCode = this.id.hashCode();
      } else {
         hashCode = 0;
      }
      int hashCode2;
      if (this.oberKategorieId != null) {
         hashCode2 = this.oberKategorieId.hashCode();
      } else {
         hashCode2 = 0;
      }
      int hashCode3;
      if (this.name != null) {
         hashCode3 = this.name.hashCode();
      } else {
         hashCode3 = 0;
      }
      int hashCode4;
      if (this.icon != null) {
         hashCode4 = this.icon.hashCode();
      } else {
         hashCode4 = 0;
      }
      int hashCode5;
      if (this.systemCategory != null) {
         hashCode5 = this.systemCategory.hashCode();
      } else {
         hashCode5 = 0;
      }
      int hashCode6 = 0;
      if (this.budgetLimit != null) {
         hashCode6 = this.budgetLimit.hashCode();
      }
      int result = n3 * n2;
      result = (result + hashCode) * n2;
      result = (result + hashCode2) * n2;
      result = (result + hashCode3) * n2;
      result = (result + hashCode4) * n2;
      result = (result + hashCode5) * n2;
      return result + hashCode6;
   }

   public boolean equals(final Object o) {
      if (this == o) {
         return true;
      }
      // Requires the exact class, so an instance of a subclass is never equal to a CategoryItem2.
      if (o == null || CategoryItem2.class != o.getClass()) {
         return false;
      }
      if (!super.equals(o)) {
         return false;
      }
      final CategoryItem2 categoryItem2 = (CategoryItem2)o;
      boolean b;
      if (this.id != null) {
         b = this.id.equals(categoryItem2.id);
      } else if (categoryItem2.id != null) {
         return false;
      } else {
         b = true;
      }
      if (!b) {
         return false;
      }
      boolean b2;
      if (this.oberKategorieId != null) {
         b2 = this.oberKategorieId.equals(categoryItem2.oberKategorieId);
      } else if (categoryItem2.oberKategorieId != null) {
         return false;
      } else {
         b2 = true;
      }
      if (!b2) {
         return false;
      }
      boolean b3;
      if (this.name != null) {
         b3 = this.name.equals(categoryItem2.name);
      } else if (categoryItem2.name != null) {
         return false;
      } else {
         b3 = true;
      }
      if (!b3) {
         return false;
      }
      boolean b4;
      if (this.icon != null) {
         b4 = this.icon.equals(categoryItem2.icon);
      } else if (categoryItem2.icon != null) {
         return false;
      } else {
         b4 = true;
      }
      if (!b4) {
         return false;
      }
      boolean b5;
      if (this.systemCategory != null) {
         b5 = this.systemCategory.equals(categoryItem2.systemCategory);
      } else if (categoryItem2.systemCategory != null) {
         return false;
      } else {
         b5 = true;
      }
      if (!b5) {
         return false;
      }
      if (this.budgetLimit != null) {
         return this.budgetLimit.equals(categoryItem2.budgetLimit);
      }
      return categoryItem2.budgetLimit == null;
   }

   /**
    * Copies values into the existing sub-values rather than replacing them, because the fields are
    * final and registered. The begin/finish pair groups the changes into one update.
    */
   public void copyFrom(final CategoryItem2 categoryItem2) {
      this.beginUpdates();
      this.id.setValue2(categoryItem2.id.getValue());
      this.oberKategorieId.setValue2(categoryItem2.oberKategorieId.getValue());
      this.name.setValue2(categoryItem2.name.getValue());
      this.icon.setValue2(categoryItem2.icon.getValue());
      this.systemCategory.setValue2(categoryItem2.systemCategory.getValue());
      final BudgetLimitValue budgetLimit = this.budgetLimit;
      final BudgetLimitValue otherBudgetLimit = categoryItem2.budgetLimit;
      budgetLimit.id.setValue2(otherBudgetLimit.id.getValue());
      // This runs after id was set, so it overwrites what the id listener just wrote. The copy
      // ends with the other item's categoryId.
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
    * When b is true the limit is looked up under the category id, otherwise under its negation (id
    * 7 looks up -7). A null category id fails when it is unboxed. If no limit is found,
    * budgetLimit keeps its previous values.
    */
   public void loadFromKategorie(final Kategorie kategorie, final boolean b) {
      this.beginUpdates();
      this.id.setValue2(kategorie.getId());
      this.oberKategorieId.setValue2(kategorie.getOberKategorieId());
      this.name.setValue2(kategorie.getName());
      this.icon.setValue2(CategoryIcon.fromCode(kategorie.getIcon()));
      // A null flag on the entity counts as false.
      this.systemCategory.setValue2(ObjectUtils2.booleanOrDefault(kategorie.getSystemCategory(), false));
      final Long categoryId = kategorie.getId();
      final BudgetLimit limit = App.get(BudgetLimitCalculator.class).findLimit(b ? categoryId.longValue() : -categoryId.longValue(), 0);
      if (limit != null) {
         this.budgetLimit.applyLimit(limit);
      }
      this.updatesFinished();
   }

   /**
    * With null, a new Kategorie is inserted; otherwise the given one is changed in place and
    * updated. The change event carries the old and new state.
    */
   public Kategorie saveCategory(final Kategorie kategorie) {
      final Kategorie kategorie2;
      final EntityChange.Builder builderWithOld;

      if (kategorie == null) {
         kategorie2 = new Kategorie();
         builderWithOld = null;
      } else {
         // Taken before the setters below, so the builder holds the entity's values from before
         // this save.
         builderWithOld = EntityChange.builderWithOld(kategorie);
         kategorie2 = kategorie;
      }
      // A missing parent id is stored as -1.
      kategorie2.setOberKategorieId(ObjectUtils2.longOrDefault(this.oberKategorieId.getValue(), -1L));
      kategorie2.setName(this.name.getValue());
      kategorie2.setIcon(this.icon.getValue2().code);
      if (kategorie != null) {
         App.get(KategorieDao.class).update(kategorie2);
      } else {
         App.get(KategorieDao.class).insert(kategorie2);
      }

      // Read back after the DAO call so an id set by it reaches this model, and through the
      // listener the budget limit too.
      this.id.setValue2(kategorie2.getId());
      final EntityChange ofNew;
      if (builderWithOld != null) {
         builderWithOld.newValue = builderWithOld.copyOf(kategorie2);
         ofNew = builderWithOld.build();
      } else {
         ofNew = EntityChange.ofNew(kategorie2);
      }
      // Posted only after the insert or update call has returned.
      App.getEventBus().post(ofNew);
      return kategorie2;
   }

   /**
    * The flags are ignored; ViewModelValue writes the registered values.
    */
   public void writeToParcel(final Parcel parcel, final int n) {
      this.writeToParcel(parcel);
   }
}
