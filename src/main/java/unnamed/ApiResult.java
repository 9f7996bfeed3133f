/*
 * Carries a gateway response as received: state, result payload, timestamp, sign and error. It
 * also has two transient fields that the caller fills after processing, which Gson and Java
 * serialization skip.
 */
package unnamed;

/**
 * 网关返回的结果：state、result、ts、sign、error
 */
public class ApiResult {
    private String state;
    private Object result;
    private long ts;
    private String sign;
    private ApiError error;

    /**
     * stringResult and validSign are never read from the response; they stay null and false until
     * their setters are called.
     */
    private transient String stringResult;
    private transient boolean validSign;

    public boolean isSuccess() {
        // The comparison is case-sensitive and null-safe: only the exact state "SUCCESS" counts,
        // and a missing state means failure.
        return "SUCCESS".equals(state);
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public Object getResult() {
        return result;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public String getSign() {
        return sign;
    }

    public ApiError getError() {
        return error;
    }

    public void setError(ApiError error) {
        this.error = error;
    }

    public String getStringResult() {
        return stringResult;
    }

    public void setStringResult(String stringResult) {
        this.stringResult = stringResult;
    }

    public boolean isValidSign() {
        return validSign;
    }

    public void setValidSign(boolean validSign) {
        this.validSign = validSign;
    }
}
