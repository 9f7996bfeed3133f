/*
 * Sends a request built from RequestParams to a URL and returns the response as a string,
 * signalling failure with SdkException.
 */
package unnamed;

public interface HttpUtils {
    String execute(String url, RequestParams params) throws SdkException;
}
