/*
 * Activity whose behaviour comes wholly from its single-fragment host base class.
 */
package de.welnezo.finanzassistent.features.map;

import de.welnezo.finanzassistent.core.SingleFragmentHostActivity;

public class CashMachineActivity extends SingleFragmentHostActivity {
    public static final int defaultValue = 0;
}
