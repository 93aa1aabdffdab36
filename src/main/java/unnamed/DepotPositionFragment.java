/*
 * Shows the details of one depot position. createArguments packs the position into a Bundle, and
 * onCreate reads it back and sets the layout, title and progress. onRestoreExtraState then looks
 * up the five text views and fills them from that position.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import de.welnezo.finanzassistent.core.BaseFragment;

public final class DepotPositionFragment extends BaseFragment implements DepotPositionScreen, Labeled {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public Companion() {
        }
    }

    /** The arguments that open this screen for one position. */
    public static Bundle createArguments(DepotPosition position) {
        Bundle bundle = new Bundle();
        // The key must match the one read in onCreate, and the position travels as a Parcelable.
        bundle.putParcelable("ARG_POSITION", position);
        return bundle;
    }

    public TextView descriptionText;
    public TextView isinText;
    public TextView nameText;
    public DepotPosition position;
    public TextView typeDepotText;
    public TextView valueText;

    @Override
    public void onRestoreExtraState(Bundle bundle) {
        // Relies on position having been read in onCreate; if it is still null, the first field
        // access below throws.
        this.typeDepotText = (TextView) findTypedViewInRoot(R.id.typeDepotText);
        this.nameText = (TextView) findTypedViewInRoot(R.id.nameText);
        this.descriptionText = (TextView) findTypedViewInRoot(R.id.descriptionText);
        this.isinText = (TextView) findTypedViewInRoot(R.id.isinText);
        this.valueText = (TextView) findTypedViewInRoot(R.id.valueText);
        this.typeDepotText.setText(this.position.productType);
        this.nameText.setText(this.position.name);
        this.descriptionText.setText(this.position.fullName);
        this.isinText.setText(this.position.isin);
        Double d = this.position.value;
        // The value is formatted together with the position's own currency, not a fixed one.
        this.valueText.setText(AmountFormatter.formatAmountWithCurrency(d, this.position.currency));
    }

    @Override // de.welnezo.finanzassistent.core.BaseFragment
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.layoutResId = R.layout.fragment_depot_position;
        setTitleRes(R.string.KeyID_depot_fund_details);
        setProgress(1);
        // The arguments are expected to come from createArguments; if none were set, getArguments
        // returns null and the next line throws.
        Bundle arguments = getArguments();
        Parcelable parcelable = arguments.getParcelable("ARG_POSITION");
        this.position = (DepotPosition) parcelable;
    }
}
