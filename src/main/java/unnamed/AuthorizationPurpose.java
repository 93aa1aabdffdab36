package unnamed;

/**
 * What an authorization runs for; TransitionRunner tags each controller with it.
 */
public enum AuthorizationPurpose {
    MONEY_TRANSFER,
    VOUCHER_PURCHASE,
    CCA_CHARGE,
    RETURN_DEBIT
}
