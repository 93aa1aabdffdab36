package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import de.welnezo.finanzassistent.model.bind.BooleanValue;
import de.welnezo.finanzassistent.model.bind.DoubleValue;
import de.welnezo.finanzassistent.model.bind.LongValue;
import de.welnezo.finanzassistent.model.bind.StringValue;
import de.welnezo.finanzassistent.model.bind.ViewModelValue;

/**
 * Model of the saving budget split (SavingTargetBudgetFragment): the total to split, what is left
 * of it, and one row per open saving target with the amount assigned to it.
 */
public class BudgetModel implements Parcelable {
    public final DoubleValue availableBudget = new DoubleValue(0.0);
    public final DoubleValue totalBudget = new DoubleValue(0.0);
    public final BooleanValue isSurplus = new BooleanValue(true);
    public final StringValue headlineText = new StringValue();
    public final StringValue statusText = new StringValue();
    public final List<Row> rows = new ArrayList<>();

    /** Posted once the assigned amounts are stored (BudgetSaveTask). */
    public static final class Change {
    }

    public static class Row extends ViewModelValue {
        public final LongValue id = new LongValue();
        public final StringValue name = new StringValue();
        public final StringValue description = new StringValue();
        public final DoubleValue projectedAmount = new DoubleValue(0.0);
        public final DoubleValue targetAmount = new DoubleValue(0.0);
        public final DoubleValue maxMoney = new DoubleValue(0.0);

        public Row() {
            registerSubValue(id);
            registerSubValue(name);
            registerSubValue(description);
            registerSubValue(projectedAmount);
            registerSubValue(targetAmount);
            registerSubValue(maxMoney);
        }
    }

    public BudgetModel() {
    }

    /** What is left of the total after the amounts of all rows. */
    public void updateAvailableBudget() {
        double assigned = 0.0;
        for (Row row : rows) {
            assigned += ObjectUtils2.defaultIfNull(row.projectedAmount.getValue(), 0.0);
        }
        availableBudget.setValue2(AmountFormatter.roundToCents(ObjectUtils2.defaultIfNull(totalBudget.getValue(), 0.0) - assigned).doubleValue());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        availableBudget.writeToParcel(dest);
        totalBudget.writeToParcel(dest);
        isSurplus.writeToParcel(dest);
        headlineText.writeToParcel(dest);
        statusText.writeToParcel(dest);
        dest.writeInt(rows.size());
        for (Row row : rows) {
            row.writeToParcel(dest);
        }
    }

    public static final Creator<BudgetModel> CREATOR = new Creator<BudgetModel>() {
        @Override
        public BudgetModel createFromParcel(Parcel in) {
            BudgetModel model = new BudgetModel();
            model.availableBudget.readFromParcel(in);
            model.totalBudget.readFromParcel(in);
            model.isSurplus.readFromParcel(in);
            model.headlineText.readFromParcel(in);
            model.statusText.readFromParcel(in);
            int size = in.readInt();
            for (int i = 0; i < size; i++) {
                Row row = new Row();
                row.readFromParcel(in);
                model.rows.add(row);
            }
            return model;
        }

        @Override
        public BudgetModel[] newArray(int size) {
            return new BudgetModel[size];
        }
    };
}
