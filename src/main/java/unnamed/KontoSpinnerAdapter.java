package unnamed;

import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.TextView;

import de.welnezo.finanzassistent.model.Konto;

/**
 * The accounts of a spinner (FilterEditFragment's account section), one row per account name,
 * with the radio button of the selected row checked.
 */
public class KontoSpinnerAdapter extends ItemAdapter<Konto> {

    public KontoSpinnerAdapter(final AdapterView view, LayoutInflater inflater) {
        super(inflater, new DefaultItemSelector<Konto>() {
            public ViewHolderBase<Konto> createHolder(boolean showRadio, int index) {
                return new KontoRowHolder(view);
            }
        });
    }

    public static class KontoRowHolder extends LayoutFragment<Konto> {
        public final AdapterView view;
        public TextView titleView;
        public RadioButton radioButton;

        public KontoRowHolder(AdapterView view) {
            this.view = view;
        }

        @Override
        public void onViewReady() {
            inflateLayout(2131493304);
            titleView = findViewById2(android.R.id.text1);
            radioButton = findViewById2(2131297075);
        }

        @Override
        public void release() {
            titleView.setText(item.getDisplayName());
            radioButton.setChecked(view.getSelectedItemPosition() == index);
        }
    }
}
