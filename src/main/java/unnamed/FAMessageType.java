/*
 * Message types, each with a fixed integer code. The codes are not consecutive (Konto has ordinal
 * 1 but code 5), so ordinal() cannot stand in for code.
 */
package unnamed;

public enum FAMessageType {
    FAMessageTypStart(0),
    FAMessageTypKonto(5),
    FAMessageTypBestSign(7),
    FAMessageTypNewFeature(9),
    FAMessageTypSyncBox(10),
    FAMessageTypSwitchToBestSign(11),
    FAMessageTypVoucher(12),
    FAMessageTypSupportEnd(13);

    public int code = 0;

    FAMessageType(int code) {
        this.code = code;
    }
}
