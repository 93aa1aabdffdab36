/*
 * Holds one budget category as a JSON-mapped sync value. Jackson reads and writes its six
 * properties through the annotated getters and setters, creating instances with the no-argument
 * constructor. equals and hashCode use the same six fields with null treated as a value of its
 * own, so two distinct objects with matching fields count as equal and hash alike.
 */
package unnamed;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;

public class Category implements SyncData {
    /**
     * BigDecimal fields compare with BigDecimal.equals in equals below, which also checks scale:
     * 10.0 and 10.00 are not equal there.
     */
    public BigDecimal accumulatedBudgetLimit;
    public BigDecimal budgetLimit;
    public String icon;
    public String name;
    public String parentCategoryId;
    /**
     * Boxed, so it may be null as well as true or false; callers must check for null before
     * unboxing the getter's result.
     */
    public Boolean systemCategory;

    /**
     * Lets Jackson create an empty instance before it calls the setters; all fields start as null.
     */
    public Category() {
    }

    @JsonProperty("accumulatedBudgetLimit")
    public BigDecimal getAccumulatedBudgetLimit() {
        return this.accumulatedBudgetLimit;
    }

    @JsonProperty("budgetLimit")
    public BigDecimal getBudgetLimit() {
        return this.budgetLimit;
    }

    @JsonProperty("icon")
    public String getIcon() {
        return this.icon;
    }

    @JsonProperty("name")
    public String getName() {
        return this.name;
    }

    @JsonProperty("parentCategoryId")
    public String getParentCategoryId() {
        return this.parentCategoryId;
    }

    @JsonProperty("systemCategory")
    public Boolean getSystemCategory() {
        return this.systemCategory;
    }

    @JsonProperty("accumulatedBudgetLimit")
    public void setAccumulatedBudgetLimit(BigDecimal accumulatedBudgetLimit) {
        this.accumulatedBudgetLimit = accumulatedBudgetLimit;
    }

    @JsonProperty("budgetLimit")
    public void setBudgetLimit(BigDecimal budgetLimit) {
        this.budgetLimit = budgetLimit;
    }

    @JsonProperty("icon")
    public void setIcon(String icon) {
        this.icon = icon;
    }

    @JsonProperty("name")
    public void setName(String name) {
        this.name = name;
    }

    @JsonProperty("parentCategoryId")
    public void setParentCategoryId(String parentCategoryId) {
        this.parentCategoryId = parentCategoryId;
    }

    @JsonProperty("systemCategory")
    public void setSystemCategory(Boolean systemCategory) {
        this.systemCategory = systemCategory;
    }

    /**
     * Sets all six fields at once; none is checked, so any of them may be null.
     */
    public Category(String icon, String name, Boolean systemCategory, String parentCategoryId, BigDecimal budgetLimit, BigDecimal accumulatedBudgetLimit) {
        this.icon = icon;
        this.name = name;
        this.systemCategory = systemCategory;
        this.parentCategoryId = parentCategoryId;
        this.budgetLimit = budgetLimit;
        this.accumulatedBudgetLimit = accumulatedBudgetLimit;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Exact class comparison instead of instanceof, so a subclass object never equals a
        // Category and equals stays symmetric.
        if (obj == null || Category.class != obj.getClass()) {
            return false;
        }
        Category category = (Category) obj;
        String icon = this.icon;
        // Each field check follows one rule: null matches only null, otherwise the field's own
        // equals decides.
        if (icon != null ? !icon.equals(category.icon) : category.icon != null) {
            return false;
        }
        String name = this.name;
        if (name != null ? !name.equals(category.name) : category.name != null) {
            return false;
        }
        Boolean systemCategory = this.systemCategory;
        if (systemCategory != null ? !systemCategory.equals(category.systemCategory) : category.systemCategory != null) {
            return false;
        }
        String parentCategoryId = this.parentCategoryId;
        if (parentCategoryId != null ? !parentCategoryId.equals(category.parentCategoryId) : category.parentCategoryId != null) {
            return false;
        }
        BigDecimal budgetLimit = this.budgetLimit;
        if (budgetLimit != null ? !budgetLimit.equals(category.budgetLimit) : category.budgetLimit != null) {
            return false;
        }
        BigDecimal accumulated = this.accumulatedBudgetLimit;
        BigDecimal otherAccumulated = category.accumulatedBudgetLimit;
        // The last field returns its result directly, with the same null rule as the checks above.
        if (accumulated != null) {
            return accumulated.equals(otherAccumulated);
        }
        if (otherAccumulated == null) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        String icon = this.icon;
        int accumulatedHash = 0;
        // Folds the six fields in equals order with multiplier 31, null counting as 0, so equal
        // categories hash alike; int overflow just wraps. Example: only name set to "a" (hash 97)
        // gives 97 * 31^4 = 89581537.
        int result = (icon != null ? icon.hashCode() : 0) * 31;
        String name = this.name;
        result = (result + (name != null ? name.hashCode() : 0)) * 31;
        Boolean systemCategory = this.systemCategory;
        result = (result + (systemCategory != null ? systemCategory.hashCode() : 0)) * 31;
        String parentCategoryId = this.parentCategoryId;
        result = (result + (parentCategoryId != null ? parentCategoryId.hashCode() : 0)) * 31;
        BigDecimal budgetLimit = this.budgetLimit;
        result = (result + (budgetLimit != null ? budgetLimit.hashCode() : 0)) * 31;
        BigDecimal accumulated = this.accumulatedBudgetLimit;
        if (accumulated != null) {
            accumulatedHash = accumulated.hashCode();
        }
        return result + accumulatedHash;
    }
}
