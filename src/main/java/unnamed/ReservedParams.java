/*
 * Parameter names that encodeParams leaves in plain form; isReservedKey matches them exactly and
 * case-sensitively, and returns false for null.
 */
package unnamed;

public class ReservedParams {
    public static final String[] RESERVED_KEYS = new String[]{
            "appKey", "v", "sign", "method", "format", "locale",
            "sessionId", "customerNo", "encrypt", "signRet", "ts"};

    public static boolean isReservedKey(String key) {
        boolean result = false;

        for (String reservedKey : RESERVED_KEYS) {
            if (reservedKey.equals(key)) {
                result = true;
                break;
            }
        }

        return result;
    }
}
