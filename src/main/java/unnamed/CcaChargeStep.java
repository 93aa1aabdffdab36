/*
 * Two NamedItem constants, with init declared before trigger call.
 */
package unnamed;

public enum CcaChargeStep implements NamedItem {
  CCA_CHARGE_INIT,
  CCA_CHARGE_TRIGGER_CALL;

}
