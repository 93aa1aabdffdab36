/*
 * Holds the editable state of a saving target as bindable values and makes it Parcelable. The
 * no-argument constructor creates every value with its starting content and builds a date format
 * with German month names. It also ties savingsPlanId to selectedItem and completed. The Parcel
 * constructor runs that constructor first, then reads each value back in the order writeToParcel
 * writes them. lastUpdated and dateFormat are not parcelled, so a restored model has lastUpdated 0
 * and a freshly built format.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import de.welnezo.finanzassistent.model.bind.BindableValue;
import de.welnezo.finanzassistent.model.bind.BooleanValue;
import de.welnezo.finanzassistent.model.bind.DoubleValue;
import de.welnezo.finanzassistent.model.bind.IntegerValue;
import de.welnezo.finanzassistent.model.bind.ParcelableListValue;
import de.welnezo.finanzassistent.model.bind.ParcelableValue;
import de.welnezo.finanzassistent.model.bind.StringValue;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class SavingTargetModel2 implements Parcelable {

    public final DoubleValue minAmount;
    public final DoubleValue maxAmount;
    public final IntegerValue durationMonths;
    public final StringValue title;
    public final StringValue subtitle;
    public final StringValue description;
    public final StringValue currency;
    public final StringValue imageUrl;
    public final StringValue note;
    public final ParcelableListValue<OrderItem> items;
    public final BooleanValue completed;
    public final IntegerValue savingsPlanId;
    public final ParcelableValue<TransactionData> selectedItem;
    /**
     * Not written to the parcel and not set in the constructors, so it starts at 0.
     */
    public long lastUpdated;
    public SimpleDateFormat dateFormat;

    public SavingTargetModel2() {
        this.minAmount = new DoubleValue();
        this.maxAmount = new DoubleValue();
        this.durationMonths = new IntegerValue();
        this.title = new StringValue("");
        this.subtitle = new StringValue("");
        this.description = new StringValue("");
        this.currency = new StringValue("");
        this.imageUrl = new StringValue("");
        this.note = new StringValue("");
        this.items = new ParcelableListValue<>();
        // completed starts as FALSE, while the numeric values and selectedItem are built with
        // their no-argument constructors.
        this.completed = new BooleanValue(Boolean.FALSE);
        this.savingsPlanId = new IntegerValue();
        this.selectedItem = new ParcelableValue<>();
        // The German locale gives German month names. The time zone is fixed to
        // DateUtils2.timeZone instead of the device default.
        this.dateFormat = new SimpleDateFormat("dd. MMMM yyyy", Locale.GERMANY) {
            {
                setTimeZone(DateUtils2.timeZone);
            }
        };
        // Setting savingsPlanId to null clears selectedItem and sets completed back to false. For
        // example, changing the id from 7 to null drops the selection, while changing it from 7 to
        // 8 leaves both untouched.
        this.savingsPlanId.addOnValueChangedListener(new BindableValue.OnValueChangedListener<Integer>() {
            @Override
            public void onValueChanged(BindableValue<Integer> bindableValue) {
                if (bindableValue.getValue() == null) {
                    SavingTargetModel2.this.selectedItem.setValue2((TransactionData) null);
                    SavingTargetModel2.this.completed.setValue2(Boolean.valueOf(false));
                }
            }
        });
    }

    /**
     * Returns 0 because none of the written values is flagged as containing a file descriptor.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the parcel layout: the Parcel constructor reads the same thirteen values in
     * the same order. Adding, removing or moving one on only one side shifts every later read.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        this.minAmount.writeToParcel(parcel);
        this.maxAmount.writeToParcel(parcel);
        this.durationMonths.writeToParcel(parcel);
        this.title.writeToParcel(parcel);
        this.subtitle.writeToParcel(parcel);
        this.description.writeToParcel(parcel);
        this.currency.writeToParcel(parcel);
        this.imageUrl.writeToParcel(parcel);
        this.note.writeToParcel(parcel);
        this.items.writeToParcel(parcel);
        this.completed.writeToParcel(parcel);
        this.savingsPlanId.writeToParcel(parcel);
        this.selectedItem.writeToParcel(parcel);
    }

    public SavingTargetModel2(Parcel in) {
        // Runs first so that every value object exists and the savingsPlanId listener is already
        // attached before any reading starts.
        this();
        this.minAmount.readFromParcel(in);
        this.maxAmount.readFromParcel(in);
        this.durationMonths.readFromParcel(in);
        this.title.readFromParcel(in);
        this.subtitle.readFromParcel(in);
        this.description.readFromParcel(in);
        this.currency.readFromParcel(in);
        this.imageUrl.readFromParcel(in);
        this.note.readFromParcel(in);
        this.items.readFromParcel(in);
        this.completed.readFromParcel(in);
        // savingsPlanId is read before selectedItem, so if reading a null id fires the listener,
        // the clearing happens before selectedItem gets its stored value.
        this.savingsPlanId.readFromParcel(in);
        this.selectedItem.readFromParcel(in);
    }

    /**
     * Android finds this static field to rebuild instances, and it delegates to the Parcel
     * constructor.
     */
    public static final Creator<SavingTargetModel2> CREATOR = new Creator<SavingTargetModel2>() {
        public SavingTargetModel2 createFromParcel(Parcel source) {
            return new SavingTargetModel2(source);
        }

        public SavingTargetModel2[] newArray(int size) {
            return new SavingTargetModel2[size];
        }
    };
}
