package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import de.welnezo.finanzassistent.model.bind.BindableValue;
import de.welnezo.finanzassistent.model.bind.BooleanValue;
import de.welnezo.finanzassistent.model.bind.IntegerValue;
import de.welnezo.finanzassistent.model.bind.StringValue;

/**
 * What ResultInfoFragment shows: a title, a description and up to three buttons, each with its
 * label and the result code it finishes with; a button shows only when it has a label.
 */
public class ResultInfoModel implements Parcelable {
    public static final Creator<ResultInfoModel> CREATOR = new Creator<ResultInfoModel>() {
        @Override
        public ResultInfoModel createFromParcel(Parcel in) {
            ResultInfoModel model = new ResultInfoModel();
            model.title.readFromParcel(in);
            model.description.readFromParcel(in);
            model.firstTitle.readFromParcel(in);
            model.secondTitle.readFromParcel(in);
            model.thirdTitle.readFromParcel(in);
            model.firstResultCode.readFromParcel(in);
            model.secondResultCode.readFromParcel(in);
            model.thirdResultCode.readFromParcel(in);
            return model;
        }

        @Override
        public ResultInfoModel[] newArray(int size) {
            return new ResultInfoModel[size];
        }
    };

    public final StringValue title = new StringValue();
    public final StringValue description = new StringValue();
    public final StringValue firstTitle = new StringValue();
    public final StringValue secondTitle = new StringValue();
    public final StringValue thirdTitle = new StringValue();
    public final IntegerValue firstResultCode = new IntegerValue();
    public final IntegerValue secondResultCode = new IntegerValue();
    public final IntegerValue thirdResultCode = new IntegerValue();
    public final BooleanValue firstVisible = new BooleanValue(false);
    public final BooleanValue secondVisible = new BooleanValue(false);
    public final BooleanValue thirdVisible = new BooleanValue(false);

    public ResultInfoModel() {
        showWhenSet(firstTitle, firstVisible);
        showWhenSet(secondTitle, secondVisible);
        showWhenSet(thirdTitle, thirdVisible);
    }

    public static void showWhenSet(StringValue label, final BooleanValue visible) {
        label.addOnValueChangedListener(new BindableValue.OnValueChangedListener<String>() {
            @Override
            public void onValueChanged(BindableValue<String> value) {
                visible.setValue2(!TextUtils.isEmpty(value.getValue()));
            }
        });
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        title.writeToParcel(dest);
        description.writeToParcel(dest);
        firstTitle.writeToParcel(dest);
        secondTitle.writeToParcel(dest);
        thirdTitle.writeToParcel(dest);
        firstResultCode.writeToParcel(dest);
        secondResultCode.writeToParcel(dest);
        thirdResultCode.writeToParcel(dest);
    }
}
