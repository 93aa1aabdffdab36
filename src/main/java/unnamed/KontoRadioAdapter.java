/*
 * Lists KontoValue items with an optional radio button and checks the item whose index equals
 * selectedPosition. The selector from createSelector builds one ViewHolder per item; the holder
 * picks one of two layouts by showRadio and sets the checked state in release.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RadioButton;

import de.welnezo.finanzassistent.model.bind.KontoValue;

import java.util.List;

public class KontoRadioAdapter extends ItemAdapter<KontoValue> {
    /**
     * -1 matches no index, so nothing is checked until a position is set.
     */
    public int selectedPosition = -1;

    @Override
    public ItemSelector<KontoValue> createSelector() {
        return new DefaultItemSelector<KontoValue>() {
            public ViewHolderBase<KontoValue> createHolder(boolean showRadio, int index) {
                return new ViewHolder(showRadio);
            }
        };
    }

    public KontoRadioAdapter(Context context, List<KontoValue> list) {
        super(LayoutInflater.from(context));
        addItems(list);
    }

    public class ViewHolder extends LayoutFragment<KontoValue> {
        public RadioButton radioButton;
        public final boolean showRadio;

        public ViewHolder(boolean showRadio) {
            this.showRadio = showRadio;
            inflateLayout(showRadio ? 2131493244 : 2131493245);
        }

        @Override
        public void onViewReady() {
            super.onViewReady();
            this.radioButton = (RadioButton) findViewByIdChecked(2131296343);
        }

        @Override
        public void release() {
            super.release();
            if (this.showRadio) {
                // Holders built without a radio skip this, so the checked state is touched only
                // when the button is shown.
                this.radioButton.setChecked(this.index == KontoRadioAdapter.this.selectedPosition);
            }
        }
    }
}
