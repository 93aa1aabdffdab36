package unnamed;

/**
 * Events of a money transfer (TransferContext) before its authorization.
 */
public enum TransferEvent implements StatusEvent {
    onStartUeb,
    onUebStartNoNetwork
}
