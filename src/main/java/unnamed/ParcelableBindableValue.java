/*
 * BindableValue of NamedItem that writes itself to a Parcel as a presence byte, then the item's
 * class and name. It reads the item back by passing that name to the valueOf of the matching one
 * of six known types.
 */
package unnamed;

import android.os.Parcel;

import de.welnezo.finanzassistent.model.bind.BindableValue;

public class ParcelableBindableValue extends BindableValue<NamedItem> {
    public ParcelableBindableValue() {
        super();
        value = null;
    }

    public ParcelableBindableValue(NamedItem value) { this.value = value; }

    @Override
    public void readFromParcel(Parcel src) {
        // Reads must mirror writeToParcel exactly: a byte, then the class, then the name.
        if (src.readByte() == 0) {
            value = null;
        } else {
            Class<?> clazz = (Class<?>) src.readSerializable();
            String name = src.readString();
            if (StartMode.class.equals(clazz)) {
                value = StartMode.valueOf(name);
            } else if (BankSessionState.class.equals(clazz)) {
                value = BankSessionState.valueOf(name);
            } else if (AuthorizationStatus.class.equals(clazz)) {
                value = AuthorizationStatus.valueOf(name);
            } else if (ThemeStyle.class.equals(clazz)) {
                value = ThemeStyle.valueOf(name);
            } else if (CcaChargeStep.class.equals(clazz)) {
                value = CcaChargeStep.valueOf(name);
            } else if (CcaPermanentLockState.class.equals(clazz)) {
                value = CcaPermanentLockState.valueOf(name);
            } else {
                // A class not listed above makes reading fail with RuntimeException, so writing
                // accepts any NamedItem but only these six can be read back.
                throw new RuntimeException("No handler for " + clazz);
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest) {
        if (value == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            // Writes the runtime class, which must equal one of the classes that readFromParcel
            // checks.
            dest.writeSerializable(value.getClass());
            dest.writeString(value.name());
        }
    }

}
