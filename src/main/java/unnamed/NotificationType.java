package unnamed;

/**
 * The different notification types.
 */
public enum NotificationType
{
    StartWelcome(16, StartMessage.class),

    AccountLastImport(17, AccountLastImportMessage.class),
    Bestsign( 18, BestsignMessage.class),
    FinanceMonth( 19, StartMessageItem.class),
    ThirtySecondsSession( 20, NewFeatureMessage.class),
    CCACharged( 22, CcaChargedMessage.class),
    SyncBox( 23, SyncBoxMessage.class),
    SwitchToBestSign(24, BestSignIntroItem.class),
    Voucher(25, VoucherFAMessage.class),
    SupportEnd(26, SupportEndMessage.class);

    //add new values only at the end. Make sure, you do not use old values from this enum.

    public final int index;
    public final Class<?> notificationClass;

    <T extends BaseMessage> NotificationType(int index, Class<T> clazz)
    {
        // indexes up to 15 belong to old, deprecated notification types
        if (index <= 15) {
            // Thrown while the enum is initialised, so using a reserved index makes the whole type
            // unusable.
            throw new IllegalArgumentException("Trying to use an index that is reserved for an old, deprecated notifcation type!");
        }
        this.index = index;
        this.notificationClass = clazz;
    }

    /**
     * Matches the exact runtime class, so a subclass of a listed message class finds nothing;
     * returns null when no value matches.
     */
    public static NotificationType fromNotification(BaseMessage oldSchoolNotificationClass){
        for (NotificationType enumValue : NotificationType.values()){
            if (enumValue.notificationClass.equals(oldSchoolNotificationClass.getClass())){
                return enumValue;
            }
        }
        return null;
    }
}
