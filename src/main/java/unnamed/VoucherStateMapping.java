package unnamed;

/**
 * Maps state ids from StatusMapper to the case numbers used in the detail screen's switch. Ids not
 * assigned keep 0. Each assignment is guarded separately, so one missing state does not stop the
 * others.
 */
public class VoucherStateMapping {
    public static final int [] stateOrdinalMap;
    static {
        stateOrdinalMap = new int[MiscUtils.newStateIds().length];
        try {
            stateOrdinalMap[StatusMapper.mapStateId(1)] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            stateOrdinalMap[StatusMapper.mapStateId(2)] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            stateOrdinalMap[StatusMapper.mapStateId(3)] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            stateOrdinalMap[StatusMapper.mapStateId(5)] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            stateOrdinalMap[StatusMapper.mapStateId(4)] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            stateOrdinalMap[StatusMapper.mapStateId(6)] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            stateOrdinalMap[StatusMapper.mapStateId(7)] = 7;
        } catch (NoSuchFieldError e) {
        }
    }
}
