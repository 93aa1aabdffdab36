package unnamed;

import de.welnezo.finanzassistent.core.BaseFragment;

/**
 * The base of the voucher screens (and the data export screen).
 */
public class BaseVoucherFragment extends BaseFragment {
}
