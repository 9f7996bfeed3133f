/*
 * Builds a request whose method equals its id. It is preloaded with fixed credentials, 10-second
 * timeouts, SHA-256 signing and encryption, or instead with a bearer token that turns encryption
 * and response-signature checks off. The chaining methods write straight into the RequestParams
 * that YopClient later signs and sends.
 */
package unnamed;

import com.calmeto.alliance.util.AtestUtil;
import com.calmeto.alliance.util.MapFormatter;

public class ApiRequestImpl implements ApiRequest {
    private String id;
    private boolean cancelled;
    private RequestParams params;
    private String method;

    public ApiRequestImpl(String id, String token) {
        this.id = id;
        // The id doubles as the request path, and YopClient reads characters 7 to 9 of it as the
        // version, so the id must be at least 10 characters long.
        method = "" + id;
        params = new RequestParams("YOUR_APP_KEY",
                AtestUtil.mB("!%0%16&1134#$\"5&#\"%#!$92382\"33$74$\"0!898$8!&89%3091$&4&!2016526\""),
                AtestUtil.mB("\"%280$613%1!7$#6\"74#\"!!\"#%7$76&#%!846827$498#0$1\"4761650%97!!2!26$13&!85!72!1#4$0$323$98934&6$2&"));
        params.setConnectTimeout(10 * 1000);
        params.setReadTimeout(10 * 1000);
        params.setEncrypt(true);
        params.setValidateSign(true);
        params.setSignAlgorithm("SHA-256");

        //认证token的存在，与，appKey 验签 二者互斥
        if (token != null) {
            // Token requests skip encryption and response-signature checks, so YopClient neither
            // encrypts non-reserved parameters nor decrypts or verifies the reply.
            params.setAuthorization("Bearer " + token);
            params.setValidateSign(false);
            params.setEncrypt(false);
        }
    }

    @Override
    public ApiRequest addParam(String param, String value) {
        params.putParam(param, value);
        return this;
    }

    @Override
    public ApiRequest addParamOption(String param, String value, boolean needEncrypt) {
        params.putParamOption(param, value, needEncrypt, false);
        return this;
    }

    @Override
    public ApiRequest addHeader(String key, String value) {
        params.addHeader(key, value);
        return this;
    }

    @Override
    public String getMethod() {
        return method;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public RequestParams getParams() {
        return params;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    @Override
    public String toString() {
        if (params != null) {
            return MapFormatter.mapToString(params.getParams());
        }
        return super.toString();
    }
}
