package unnamed;

public class ReservedParams {
    public static final String[] RESERVED_KEYS = new String[]{
            "appKey", "v", "sign", "method", "format", "locale",
            "sessionId", "customerNo", "encrypt", "signRet", "ts"};

    public static boolean isReservedKey(String key) {
        boolean result = false;
        String[] keys = RESERVED_KEYS;
        int count = keys.length;

        for (int i = 0; i < count; ++i) {
            String reservedKey = keys[i];
            if (reservedKey.equals(key)) {
                result = true;
                break;
            }
        }

        return result;
    }
}
