package unnamed;

public class ErrorStateConsumer implements ThrowingConsumer2<Throwable> {
  public final BestSignAuthModel owner;

  public ErrorStateConsumer(BestSignAuthModel bestSignAuthModel) {
    this.owner = bestSignAuthModel;
  }

  @Override
  public void accept(Throwable error) throws Exception {
    // Publishes a copy of the current state with the cause's message and one field cleared to
    // null. An error without a cause supplies its own message instead.
    BestSignAuthModel bestSignAuthModel = this.owner;
    VoucherOverview state = bestSignAuthModel.getState();
    bestSignAuthModel.state.onNext(
        new VoucherOverview(5, true, (error.getCause() != null ? error.getCause() : error).getMessage(),
        state.paid, state.items, state.account,
        state.type, state.amount, state.fee,
        state.title, state.entries, null,
            state.limit, state.label,
            state.note, state.code));
  }
}
