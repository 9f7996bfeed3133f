/*
 * Gathers what one gateway request needs: the secret and the gateway public key, params in
 * insertion order, and headers with several values per name. It also holds flags for request
 * encryption, response sign validation and the sign algorithm. The constructor stores appKey as a
 * param, and setMethod and setVersion store "method" and "v" the same way. That puts these three
 * beside the caller's own params.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 请求参数：发送的参数表、签名与加密的设置
 */
public class RequestParams {
    private String secretKey;
    private String yopPublicKey;
    /**
     * The LinkedHashMap keeps insertion order, and a later putParam with the same key replaces the
     * earlier value in its original position.
     */
    private Map<String, String> params = new LinkedHashMap<String, String>();
    private ParamSet paramSet = new ParamSet();
    /**
     * Each header name maps to a list, so adding the same name twice keeps both values in the
     * order they were added.
     */
    private Map<String, List<String>> headers = new LinkedHashMap<String, List<String>>();

    private boolean encrypt;
    private boolean validateSign;
    private String signAlgorithm;
    /**
     * Neither the sign format nor the encryption algorithm has a setter, so they stay "hex" and
     * "AES" for every request.
     */
    private String signFormat = "hex";
    private String encryptAlgo = "AES";
    private String authorization;
    private int connectTimeout;
    private int readTimeout;

    public RequestParams(String appKey, String secretKey, String yopPublicKey) {
        this.secretKey = secretKey;
        this.yopPublicKey = yopPublicKey;
        // This goes through putParam, so a null appKey leaves no appKey entry at all.
        putParam("appKey", appKey);
    }

    /**
     * The base URL is not stored per request; every instance returns the current global YopConfig
     * value.
     */
    public String getBaseUrl() {
        return YopConfig.getBaseUrl();
    }

    public String getSecretKey() {
        return secretKey;
    }

    /**
     * A null value is not put: it would be neither signed nor sent.
     */
    public void putParam(String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
    }

    /**
     * The value is stored exactly as putParam would store it; needEncrypt and ignoreSign change
     * nothing here.
     */
    public void putParamOption(String key, String value, boolean needEncrypt, boolean ignoreSign) {
        putParam(key, value);
    }

    public String getParam(String key) {
        return params.get(key);
    }

    public void removeParam(String key) {
        params.remove(key);
    }

    /**
     * This returns the map field itself, so a caller's changes alter this request's params.
     */
    public Map<String, String> getParams() {
        return params;
    }

    public ParamSet getParamSet() {
        return paramSet;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public void addHeader(String key, String value) {
        // The list is created the first time a name is used; later values for that name are
        // appended to it.
        if (!headers.containsKey(key)) {
            headers.put(key, new ArrayList<String>());
        }
        headers.get(key).add(value);
    }

    public void setMethod(String method) {
        putParam("method", method);
    }

    public void setVersion(String version) {
        putParam("v", version);
    }

    public void finalizeParams() {
        // the sign is in place; nothing is added after it
    }

    public boolean isEncrypt() {
        return encrypt;
    }

    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }

    public boolean isValidateSign() {
        return validateSign;
    }

    public void setValidateSign(boolean validateSign) {
        this.validateSign = validateSign;
    }

    public String getSignAlgorithm() {
        return signAlgorithm;
    }

    public void setSignAlgorithm(String signAlgorithm) {
        this.signAlgorithm = signAlgorithm;
    }

    public String getSignFormat() {
        return signFormat;
    }

    public String getEncryptAlgo() {
        return encryptAlgo;
    }

    public String getAuthorization() {
        return authorization;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }
}
