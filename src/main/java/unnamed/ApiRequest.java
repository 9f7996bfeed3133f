/*
 * Chainable request carrying an id, method, parameters, headers and a cancel flag that the sender
 * checks before delivering results.
 */
package unnamed;

public interface ApiRequest {
    ApiRequest addParam(String key, String value);
    ApiRequest addParamOption(String key, String value, boolean needEncrypt);
    ApiRequest addHeader(String key, String value);
    String getMethod();
    String getId();
    RequestParams getParams();
    boolean isCancelled();
    void setCancelled(boolean cancelled);
}
