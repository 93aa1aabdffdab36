package unnamed;

import android.os.Bundle;

import de.welnezo.finanzassistent.core.BaseFragment;

/**
 * One page of the four-page conversion tour that {@link ReleaseTourFragment} pages through; the
 * page index comes from {@link #ARG_POSITION}.
 */
public class ConversionTourFragment extends BaseFragment {
    public static final String ARG_POSITION = StringJoiner.appendClassName(ConversionTourFragment.class, new StringBuilder(), "_ARG_POSITION");

    /** Kind of conversion; {@code code} is the value stored under EXTRA_CONVERSION_TOUR_TYPE. */
    public enum TourType {
        SINGLE_WITH_PID(0), SINGLE_WITHOUT_PID(1), MULTIPLE(2);

        public final int code;

        TourType(int code) {
            this.code = code;
        }
    }

    public int position;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            position = args.getInt(ARG_POSITION, 0);
        }
        layoutResId = R.layout.fragment_tour_text_page;
    }
}
