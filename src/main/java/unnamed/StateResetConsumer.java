/*
 * Consumer that, on each call, publishes a new voucher detail state to the store. The new state
 * has 4, false and null in its first three fields and copies every other field from the current
 * state.
 */
package unnamed;

public class StateResetConsumer implements ThrowingConsumer2 {
  public final DiscountSelection store;

  public StateResetConsumer(final DiscountSelection voucherDetailsStore) {
    super();
    this.store = voucherDetailsStore;
  }

  @Override
  public void accept(final Object o) throws Exception {
    // The argument is only cast; a value that is not Resettable throws ClassCastException before
    // the state is touched.
    final Resettable resettable = (Resettable) o;
    final DiscountSelection voucherDetailsStore = this.store;
    final VoucherDetailState currentState = voucherDetailsStore.currentState();
    voucherDetailsStore.state.onNext(new VoucherDetailState(4, false, null, currentState.customAmount, currentState.voucher, currentState.selectedVariant, currentState.caseDiscount, currentState.discountText, currentState.flagText, currentState.disclaimerText, currentState.giftFlow));
  }
}
