/*
 * Builds and checks hex digest signatures. sign concatenates the secret, each param name and its
 * value in ascending name order, and the secret again, then hashes the result. verify hashes
 * secret + data + secret and compares case-insensitively. The algorithm name goes straight to
 * MessageDigest, and an unknown name becomes SdkException.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * 签名：密钥 + 按参数名排序的参数名和值 + 密钥，取摘要的十六进制小写
 */
public class SignUtil {

    public static String sign(Map<String, String> params, String algorithm, String secret, String signFormat) {
        StringBuilder builder = new StringBuilder(secret);
        // TreeMap orders names by natural String order, so {v=1.0, appKey=k} hashes secret +
        // "appKeyk" + "v1.0" + secret, whatever the insertion order was.
        Map<String, String> sorted = new TreeMap<String, String>(params);
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            builder.append(entry.getKey()).append(entry.getValue());
        }
        builder.append(secret);
        return digest(builder.toString(), algorithm);
    }

    public static boolean verify(String data, String secret, String algorithm, String sign) {
        // A null sign returns false instead of throwing.
        return sign != null && sign.equalsIgnoreCase(digest(secret + data + secret, algorithm));
    }

    private static String digest(String text, String algorithm) {
        try {
            byte[] bytes = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                // Each byte becomes two lowercase hex digits, so SHA-256 gives 64 characters and
                // MD5 gives 32.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new SdkException("不支持的签名算法: " + algorithm);
        }
    }
}
