/*
 * Turns a RequestParams into a signed, optionally encrypted HTTP call and an ApiResult. init must
 * first supply the HttpUtils sender and the JsonConvertor. request then stamps the method and
 * version, signs through signParams (which calls encodeParams when encrypting), finalises the
 * params, sends them to base URL plus path, and parses the reply with parseResponse, which
 * decrypts it and checks the response signature. SdkExceptions from sending become FAILURE results
 * instead of being thrown.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 对请求参数签名、加密并发送请求
 */
public class YopClient {

    private static final String tag = YopClient.class.getSimpleName();

    /**
     * Both are set only by init and read by every request; being static, one configuration serves
     * all callers.
     */
    private static JsonConvertor jsonConvertor = null;
    private static HttpUtils httpUtils = null;

    /**
     * 初始化SDK配置.
     */
    public static void init(HttpUtils httpUtils, JsonConvertor jsonConvertor) {
        Preconditions.checkNotNull(httpUtils, "httpUtils cannot be null!");
        Preconditions.checkNotNull(jsonConvertor, "jsonConvertor cannot be null!");
        YopClient.httpUtils = httpUtils;
        YopClient.jsonConvertor = jsonConvertor;
    }

    /**
     * 执行请求.
     *
     * @param methodOrUri 请求路径或者接口编号
     * @param params      请求参数
     * @return 请求结果
     */
    public static ApiResult request(String methodOrUri, RequestParams params) {
        YopLogger.logInfo(tag, "methodOrUri: " + methodOrUri);

        Preconditions.checkNotNull(methodOrUri, "methodOrUri must be specified");

        params.setMethod(methodOrUri);
        // The version is characters 7 to 9 of the path, so the path must be at least 10 characters
        // long; a path such as /rest/v1.0/user/query gives 1.0.
        params.setVersion(methodOrUri.substring(7, 10));

        // Signing must precede finalizeParams and sending. The signature covers the parameters as
        // they stand, and when encrypting, signParams also replaces plain parameters with the
        // encrypt value.
        signParams(params);
        params.finalizeParams();

        ApiResult result;
        try {
            if (httpUtils != null) {
                String responseText = httpUtils.execute(params.getBaseUrl() + methodOrUri, params);
                result = parseResponse(responseText, params);
                // A response parsed as successful still becomes a failure when signature checking
                // is on and parseResponse did not mark the signature valid.
                if (params.isValidateSign() && result != null && result.isSuccess()
                        && result.getStringResult() != null && !result.isValidSign()) {
                    result = buildFailure(new SdkException("响应签名校验失败"));
                }
            } else {
                throw new ConfigurationException("httpUtils cannot be null!");
            }
        } catch (SdkException e) {
            // Other exceptions, such as the RuntimeException that signParams throws on encryption
            // errors, are not caught here.
            result = buildFailure(e);
        }
        return result;
    }

    /**
     * Signs every plain parameter plus each ParamSet key, whose values are joined in sorted order,
     * using the request's algorithm, secret key and format, and stores the result as sign. A blank
     * appKey is removed and customerNo stands in for it. When encrypting, method and v are covered
     * by the signature but then removed before encodeParams runs.
     */
    public static void signParams(RequestParams params) {
        Preconditions.checkNotNull(params.getSecretKey(), "secretKey must be specified");
        String appKey = params.getParam("appKey");
        if (StringUtils.isBlank(appKey)) {
            params.removeParam("appKey");
            appKey = StringUtils.orEmpty(params.getParam("customerNo"));
        }

        Preconditions.checkNotNull(appKey, "appKey 与 customerNo 不能同时为空");

        Map<String, String> signParams = new LinkedHashMap<String, String>();
        signParams.putAll(params.getParams());
        if (!params.getParamSet().isEmpty()) {
            ParamSet paramSet = params.getParamSet();
            for (String key : paramSet.keys()) {
                String value = joinSorted(paramSet.get(key));
                signParams.put(key, value);
            }
        }

        String sign = SignUtil.sign(signParams, params.getSignAlgorithm(), params.getSecretKey(), params.getSignFormat());
        YopLogger.logInfo(tag, "sign : " + sign);
        params.putParam("sign", sign);

        if (params.isEncrypt()) {
            try {
                params.removeParam("method");
                params.removeParam("v");
                encodeParams(params);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Sorts the given list in place, then joins it with commas, so [b, a, c] becomes a,b,c; null
     * or empty input gives an empty string.
     */
    protected static String joinSorted(List<String> values) {
        String result = "";
        if (values == null || values.isEmpty()) {
            return result;
        }
        Collections.sort(values);
        StringBuilder builder = new StringBuilder();
        boolean first = true;
        for (String item : values) {
            if (first) {
                builder.append(item);
                first = false;
            } else {
                builder.append(",").append(item);
            }
        }
        result = builder.toString();
        return result;
    }


    /**
     * Builds one URL query string from every non-reserved plain parameter and every value of each
     * non-reserved ParamSet key. It removes those plain keys (except idCardImage) from the map
     * returned by getParams, then stores the encrypted string as encrypt. For example, amount=1 0
     * and name=a&b yield amount=1+0&name=a%26b, and appKey stays in place. Only values are
     * URL-encoded; keys are appended raw.
     */
    protected static void encodeParams(RequestParams params) {
        StringBuilder toEncryptBuilder = new StringBuilder();
        Map<String, String> paramMap = params.getParams();

        boolean first = true;

        List<String> encodeKeys = new ArrayList<String>();
        Iterator<String> keyIterator = paramMap.keySet().iterator();

        String key;
        while (keyIterator.hasNext()) {
            key = keyIterator.next();
            if (!ReservedParams.isReservedKey(key)) {
                if (first) {
                    first = false;
                } else {
                    toEncryptBuilder.append("&");
                }

                try {
                    toEncryptBuilder.append(key).append("=").append(URLEncoder.encode(paramMap.get(key), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                encodeKeys.add(key);
            }
        }

        ParamSet paramSet = params.getParamSet();
        if (!paramSet.isEmpty()) {
            Iterator<String> setKeyIterator = paramSet.keys().iterator();
            // The labelled loop ends only through break paramSetLoop, once the key iterator runs
            // out. The do-while skips reserved keys, and each value of a multi-valued key becomes
            // its own pair, so tag with [x, y] gives tag=x&tag=y.
            paramSetLoop:
            while (true) {
                while (true) {
                    String outerKey;
                    do {
                        if (!setKeyIterator.hasNext()) {
                            break paramSetLoop;
                        }

                        outerKey = setKeyIterator.next();
                    } while (ReservedParams.isReservedKey(outerKey));

                    Iterator<String> valueIterator = paramSet.get(outerKey).iterator();

                    while (valueIterator.hasNext()) {
                        String value = valueIterator.next();
                        if (first) {
                            first = false;
                        } else {
                            toEncryptBuilder.append("&");
                        }

                        try {
                            toEncryptBuilder
                                    .append(outerKey).append("=")
                                    .append(URLEncoder.encode(value, "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }

                    encodeKeys.add(outerKey);
                }
            }
        }

        // Plain keys are removed only after iteration, because removing them inside the keySet
        // loop above would invalidate its iterator.
        keyIterator = encodeKeys.iterator();

        while (keyIterator.hasNext()) {
            key = keyIterator.next();
            if (!key.equals("idCardImage")) {//身份证图片不删除
                paramMap.remove(key);
            }
        }

        if (params.isEncrypt()) {
            Preconditions.checkNotNull(params.getSecretKey(), "secretKey 为空");

            YopLogger.logInfo(tag, "encryptKeys: " + encodeKeys);
            String encryptRet;
            // AES is used when an encryption algorithm is set on the params, otherwise RSA; both
            // are keyed with the secret key.
            if (StringUtils.isNotEmpty(params.getEncryptAlgo())) {
                encryptRet = AesCrypto.encrypt(toEncryptBuilder.toString(), params.getSecretKey());
            } else {
                encryptRet = RsaCrypto.encrypt(toEncryptBuilder.toString(), params.getSecretKey());
            }
            YopLogger.logInfo(tag, "encryptRet: " + encryptRet);
            params.putParam("encrypt", encryptRet);
        }

    }

    /**
     * Returns content unchanged unless encryption is on and content is non-empty; AES is chosen if
     * an appKey parameter remains, RSA otherwise.
     */
    protected static String decryptResponse(RequestParams params, String content) {
        if (params.isEncrypt() && StringUtils.isNotEmpty(content)) {
            if (StringUtils.isNotEmpty(params.getParam("appKey"))) {
                content = AesCrypto.decrypt(content, params.getSecretKey());
            } else {
                content = RsaCrypto.decrypt(content, params.getSecretKey());
            }
        }

        return content;
    }

    private static ApiResult parseResponse(String json, RequestParams params) {
        ApiResult result;
        // Null, empty, or the literal text null all count as a connection error rather than a
        // parse failure.
        if (json != null && !json.isEmpty() && !json.equals("null")) {
            if (jsonConvertor != null) {
                result = jsonConvertor.fromJson(json, ApiResult.class);
                YopLogger.logInfo(tag, "result:" + json);
                // Only a successful result with a body is unpacked; anything else is returned as
                // parsed, with no string result set.
                if (result != null && result.isSuccess() && result.getResult() != null) {
                    String content;
                    // A string body is used as is, while an object body is re-serialised to JSON,
                    // so both branches below work on text.
                    if (result.getResult() instanceof String) {
                        content = (String) result.getResult();
                    } else {
                        content = jsonConvertor.toJson(result.getResult());
                    }

                    if (params.isEncrypt()) {
                        String decryptResult = decryptResponse(params, content);
                        result.setStringResult(decryptResult);
                        if (params.isValidateSign()) {
                            // The stored string result keeps its whitespace. Only the copy used
                            // for verification has spaces, tabs and newlines stripped, and the
                            // signed text is state, then body, then ts.
                            decryptResult = decryptResult.replaceAll("[ \t\n]", "");
                            if (SignUtil.verify(result.getState() + decryptResult + result.getTs(), params.getSecretKey(), "SHA-256", result.getSign())) {
                                result.setValidSign(true);
                            }
                        }
                    } else {
                        result.setStringResult(content);
                        if (params.isValidateSign()) {
                            content = content.replaceAll("[ \t\n]", "");
                            if (SignUtil.verify(result.getState() + content + result.getTs(), params.getSecretKey(), "SHA-256", result.getSign())) {
                                result.setValidSign(true);
                            }
                        }
                    }
                }
            } else {
                throw new ConfigurationException("jsonConvertor cannot be null!");
            }
        } else {
            result = buildFailure(new SdkException("网络连接错误，请检查URL是否正确！"));
        }
        return result;
    }

    /**
     * Every locally built failure has state FAILURE, the current time as ts and error code
     * 99999999, with the exception's message or a default network-error text.
     */
    private static ApiResult buildFailure(SdkException e) {
        ApiResult result = new ApiResult();
        result.setState("FAILURE");
        result.setTs(System.currentTimeMillis());
        if (e != null) {
            result.setError(new ApiError("99999999", e.getMessage()));
        } else {
            result.setError(new ApiError("99999999", "网络连接异常"));
        }

        return result;
    }
}
