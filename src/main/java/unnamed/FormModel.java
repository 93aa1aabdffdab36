package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import de.welnezo.finanzassistent.model.bind.BindableValue;
import de.welnezo.finanzassistent.model.bind.BooleanValue;
import de.welnezo.finanzassistent.model.bind.IntegerValue;
import de.welnezo.finanzassistent.model.bind.StringValue;

/**
 * Each valid flag records whether its string is non-empty. The flags are updated by listeners
 * registered in the constructor. A null or "" value gives false.
 */
public class FormModel implements Parcelable {

	public final StringValue accountOwner = new StringValue();
	public final StringValue bankName = new StringValue();
	public final StringValue iban = new StringValue();
	public final IntegerValue branchCode = new IntegerValue();
	public final BooleanValue ibanValid = new BooleanValue();

	public final StringValue accountNumber = new StringValue();
	public final IntegerValue accountType = new IntegerValue();
	public final BooleanValue accountNumberValid = new BooleanValue();

	public final StringValue contactName = new StringValue();
	public final IntegerValue contactType = new IntegerValue();
	public final BooleanValue contactNameValid = new BooleanValue();

	public FormModel() {
		// These listeners are in place before createFromParcel reads any field. Reading a string
		// therefore sets its flag first, and the flag read right after it then overwrites that
		// value.
		iban.addOnValueChangedListener(new BindableValue.OnValueChangedListener<String>() {
			@Override
			public void onValueChanged(BindableValue<String> source) {
				ibanValid.setValue2(!TextUtils.isEmpty(iban.getValue()));
			}
		});
		accountNumber.addOnValueChangedListener(new BindableValue.OnValueChangedListener<String>() {
			@Override
			public void onValueChanged(BindableValue<String> source) {
				accountNumberValid.setValue2(!TextUtils.isEmpty(accountNumber.getValue()));
			}
		});

		contactName.addOnValueChangedListener(new BindableValue.OnValueChangedListener<String>() {
			@Override
			public void onValueChanged(BindableValue<String> source) {
				contactNameValid.setValue2(!TextUtils.isEmpty(contactName.getValue()));
			}
		});
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		accountOwner.writeToParcel(dest);
		bankName.writeToParcel(dest);
		iban.writeToParcel(dest);
		branchCode.writeToParcel(dest);
		ibanValid.writeToParcel(dest);

		accountNumber.writeToParcel(dest);
		accountType.writeToParcel(dest);
		accountNumberValid.writeToParcel(dest);

		contactName.writeToParcel(dest);
		contactType.writeToParcel(dest);
		contactNameValid.writeToParcel(dest);
	}

	public static final Creator<FormModel> CREATOR = new Creator<FormModel>() {
		@Override
		public FormModel createFromParcel(Parcel in) {
			FormModel p = new FormModel();
			p.accountOwner.readFromParcel(in);
			p.bankName.readFromParcel(in);
			p.iban.readFromParcel(in);
			p.branchCode.readFromParcel(in);
			p.ibanValid.readFromParcel(in);

			p.accountNumber.readFromParcel(in);
			p.accountType.readFromParcel(in);
			p.accountNumberValid.readFromParcel(in);

			p.contactName.readFromParcel(in);
			p.contactType.readFromParcel(in);
			p.contactNameValid.readFromParcel(in);
			return p;
		}

		@Override
		public FormModel[] newArray(int size) {
			return new FormModel[size];
		}
	};
}
