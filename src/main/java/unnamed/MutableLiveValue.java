/*
 * LiveData whose setValue and postValue are public, so any holder can write values; both delegate
 * unchanged.
 */
package unnamed;

import androidx.lifecycle.LiveData;

public class MutableLiveValue<T> extends LiveData<T> {

    public MutableLiveValue(T value) {
        super(value);
    }

    public MutableLiveValue() {
        super();
    }

    @Override
    public void setValue(T value) {
        super.setValue(value);
    }

    @Override
    public void postValue(T value) {
        super.postValue(value);
    }
}
