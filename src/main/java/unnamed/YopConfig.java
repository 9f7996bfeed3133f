/*
 * Static SDK defaults. getBaseUrl lets the yop.baseUrl system property override the built-in URL,
 * and getCustomerNo returns an empty string whenever appKey is null or blank.
 */
package unnamed;

public class YopConfig {
    private static String baseUrl = "https://open.paygate.example/yop-center";

    // 连接超时时间
    private static int CONNECT_TIMEOUT = 30 * 1000;
    // 读取超时时间
    private static int READ_TIMEOUT = 60 * 1000;

    private static String appKey;
    private static String customerNo;

    public static String getAppKey() {
        return appKey;
    }

    public static String getBaseUrl() {
        return System.getProperty("yop.baseUrl", baseUrl);
    }


    public static String getCustomerNo() {
        if (appKey == null || appKey.trim().length() <= 0) {
            return "";
        }
        return customerNo;
    }

}
