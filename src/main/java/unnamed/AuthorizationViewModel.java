package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.bind.BindableValue;
import de.welnezo.finanzassistent.model.bind.BooleanValue;
import de.welnezo.finanzassistent.model.bind.EnumValue;
import de.welnezo.finanzassistent.model.bind.IntegerValue;
import de.welnezo.finanzassistent.model.bind.StringValue;

/**
 * The state of AuthorizationFragment: the authorization it follows (looked up in TransitionRunner
 * by contextId), the last state it showed and the texts of its result.
 */
public class AuthorizationViewModel implements Parcelable {
    public static final Creator<AuthorizationViewModel> CREATOR = new Creator<AuthorizationViewModel>() {
        @Override
        public AuthorizationViewModel createFromParcel(Parcel in) {
            return new AuthorizationViewModel(in);
        }

        @Override
        public AuthorizationViewModel[] newArray(int size) {
            return new AuthorizationViewModel[size];
        }
    };

    public final IntegerValue contextId = new IntegerValue();
    public final EnumValue<AuthorizationPurpose> purpose = new EnumValue<>(AuthorizationPurpose.class);
    public final EnumValue<AuthType> authMethod = new EnumValue<>(AuthType.class);
    public final BooleanValue demo = new BooleanValue(false);
    public final BooleanValue useDefaultTitle = new BooleanValue(false);
    public final StringValue errorMessage = new StringValue();
    public final StringValue resultTitle = new StringValue();
    public final StringValue resultDescription = new StringValue();
    public final StringValue orderDescription = new StringValue();
    /** The state last shown; states are enums, so they travel as Serializable. */
    public final BindableValue<NamedItem> state = new BindableValue<NamedItem>() {
        @Override
        public void readFromParcel(Parcel in) {
            value = (NamedItem) in.readSerializable();
        }

        @Override
        public void writeToParcel(Parcel out) {
            out.writeSerializable((Serializable) value);
        }
    };
    public int[] finishActions;
    public Parcelable bsDialogParameters;
    public AuthorizationController authorization;

    public AuthorizationViewModel() {
    }

    public AuthorizationViewModel(Parcel in) {
        contextId.readFromParcel(in);
        purpose.readFromParcel(in);
        authMethod.readFromParcel(in);
        demo.readFromParcel(in);
        useDefaultTitle.readFromParcel(in);
        errorMessage.readFromParcel(in);
        resultTitle.readFromParcel(in);
        resultDescription.readFromParcel(in);
        orderDescription.readFromParcel(in);
        state.readFromParcel(in);
        finishActions = in.createIntArray();
        bsDialogParameters = in.readParcelable(getClass().getClassLoader());
        Integer id = contextId.getValue();
        authorization = id != null ? App.get(TransitionRunner.class).getTransition(id) : null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        contextId.writeToParcel(dest);
        purpose.writeToParcel(dest);
        authMethod.writeToParcel(dest);
        demo.writeToParcel(dest);
        useDefaultTitle.writeToParcel(dest);
        errorMessage.writeToParcel(dest);
        resultTitle.writeToParcel(dest);
        resultDescription.writeToParcel(dest);
        orderDescription.writeToParcel(dest);
        state.writeToParcel(dest);
        dest.writeIntArray(finishActions);
        dest.writeParcelable(bsDialogParameters, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
