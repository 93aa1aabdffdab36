/*
 * Groups sub-values into one value and raises its own change event whenever a registered sub-value
 * changes. beginUpdates and updatesFinished use a counter to hold back these events during batch
 * edits. Events resume only once the counter is back to zero. Parceling writes and reads the
 * sub-values in registration order.
 */
package de.welnezo.finanzassistent.model.bind;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ViewModelValue extends BindableValue<Void> {

    public final List<BindableValue> subValues = new ArrayList<>();
    public transient BindableValue.OnValueChangedListener subValueChangeListener = new OnValueChangedListener() {
        @Override public void onValueChanged(BindableValue value) {
            ViewModelValue.this.notifyValueChanged();
        }
    };

    public final transient AtomicInteger mUpdatesLock = new AtomicInteger(0);

    public void beginUpdates() {
        mUpdatesLock.incrementAndGet();
    }

    public void updatesFinished() {
        // Calls to beginUpdates and updatesFinished must be paired. After two begins, the first
        // finish still leaves the count at 1 and notifies nothing, and the second finish sends one
        // event.
        mUpdatesLock.decrementAndGet();
        notifyValueChanged();
    }

    @Override public void notifyValueChanged() {
        // Events raised while the counter is above zero are dropped rather than queued, so
        // updatesFinished sends the single catch-up event.
        if (mUpdatesLock.intValue() == 0) super.notifyValueChanged();
    }

    @Override public void readFromParcel(Parcel in) {
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            // The same sub-values must already be registered in the same order before reading. The
            // count read from the parcel indexes into that list and is not checked against its
            // size.
            subValues.get(i).readFromParcel(in);
        }
    }

    @Override public void writeToParcel(Parcel dest) {
        final List<BindableValue> values = this.subValues;
        dest.writeInt(values.size());
        for (BindableValue value : values) {
            value.writeToParcel(dest);
        }
    }

    public <T> void registerSubValue(BindableValue<T> value) {
        subValues.add(value);
        value.addOnValueChangedListener(subValueChangeListener);
    }

}
