package unnamed;

import androidx.fragment.app.Fragment;

import de.welnezo.finanzassistent.R;

/**
 * The page of the BestSign intro tour: what BestSign in the app does.
 */
public class IntroTourPageFragment extends Fragment {

    public IntroTourPageFragment() {
        super(R.layout.fragment_bs_intro_tour_page);
    }
}
